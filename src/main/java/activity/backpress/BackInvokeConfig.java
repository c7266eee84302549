/*
 * Immutable bundle of three integer resource identifiers (title, body, icon) and a one-argument
 * dismiss callback, each set once by the constructor and exposed as public final fields.
 */
package activity.backpress;

import kotlin.jvm.functions.Function1;

public final class BackInvokeConfig {
    public static final BackInvokeConfigCompanion Companion = new BackInvokeConfigCompanion(null);
    public final int titleRes;
    public final int bodyRes;
    public final int iconRes;
    public final Function1 onDismiss;

    public BackInvokeConfig(int titleRes, int bodyRes, int iconRes, Function1 onDismiss) {
        this.titleRes = titleRes;
        this.bodyRes = bodyRes;
        this.iconRes = iconRes;
        this.onDismiss = onDismiss;
    }
}
