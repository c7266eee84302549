/*
 * Logs a status message for an ad event through ViewUtils.logMessage. The message is the stored
 * prefix text plus a suffix chosen by the kind code.
 */
package app.listeners;

import app.primitives.UnitValue;
import app.ui.ViewUtils;

import kotlin.jvm.functions.Function0;

import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;

public final class MessageAction implements Function0 {
    public final int kind;
    public final BaseLocationActivity activity;
    public final String message;

    public MessageAction(BaseLocationActivity baseLocationActivity, String str, int i) {
        this.kind = i;
        this.activity = baseLocationActivity;
        this.message = str;
    }

    @Override
    public final Object invoke() {
        StringBuilder sb;
        // Kind 0 appends " Back Inter Loaded", kind 1 appends " Banner Loaded", and any other kind
        // appends " Banner Shown". For example, prefix "Home" with kind 1 logs "Home Banner
        // Loaded". Each suffix starts with a space, so the prefix needs none.
        switch (this.kind) {
            case 0:
                sb = new StringBuilder();
                sb.append(this.message);
                sb.append(" Back Inter Loaded");
                break;
            case 1:
                sb = new StringBuilder();
                sb.append(this.message);
                sb.append(" Banner Loaded");
                break;
            default:
                sb = new StringBuilder();
                sb.append(this.message);
                sb.append(" Banner Shown");
                break;
        }
        ViewUtils.logMessage(this.activity, sb.toString());
        return UnitValue.INSTANCE;
    }
}
