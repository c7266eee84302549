/*
 * Error subtype, so catch blocks for Exception do not catch it.
 */
package app.primitives;

public final class NotImplementedError extends Error {
    public NotImplementedError() {
        super("An operation is not implemented.");
    }

    public NotImplementedError(String str) {
        super(str);
    }
}
