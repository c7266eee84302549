/*
 * Empty class whose private constructor is reachable through an overload that ignores its marker
 * argument.
 */
package kotlin.jvm.internal;

public final class h0_2 {
    public h0_2(DefaultConstructorMarker marker) {
        this();
    }

    private h0_2() {
    }
}
