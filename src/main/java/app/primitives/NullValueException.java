/*
 * NullPointerException subtype, so existing NullPointerException handlers also catch it.
 */
package app.primitives;

public final class NullValueException extends NullPointerException {
    public NullValueException() {
    }

    public NullValueException(String str) {
        super(str);
    }
}
