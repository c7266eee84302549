/*
 * Unchecked IllegalArgumentException subtype that carries only a message, so callers need not
 * declare it.
 */
package pager;

public final class InvalidPagerArgumentException extends IllegalArgumentException {
    public InvalidPagerArgumentException(String str) {
        super(str);
    }
}
