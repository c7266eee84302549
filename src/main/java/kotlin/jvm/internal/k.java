/*
 * Abstract base that passes callable-reference metadata to j_2 in its own argument order. The
 * five-argument form supplies CallableReference.NO_RECEIVER as the receiver.
 */
package kotlin.jvm.internal;

public abstract class k extends j_2 {
    public k(int arity, Class owner, String name, String signature, int flags) {
        super(arity, flags, owner, CallableReference.NO_RECEIVER, name, signature);
    }

    public k(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, flags, owner, receiver, name, signature);
    }
}
