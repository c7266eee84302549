/*
 * An empty holder whose constructor takes one object and ignores it.
 */
package activity.backpress;

/**
 * BackInvokeConfig's companion object; it declares no members.
 */
public final class BackInvokeConfigCompanion {
    public BackInvokeConfigCompanion(Object marker) {
    }
}
