/*
 * Click listener that closes a dialog and then runs a follow-up action. The kind code is stored,
 * but every case does the same two steps in the same order, so the dialog has already been
 * dismissed when the action runs.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 action;
    public final Dialog dialog;

    /**
     * Arguments come in this order: the dialog, then the action, then the kind code.
     */
    public DismissClickListener(Dialog dialog, Function0 function0, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.action = function0;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                this.action.invoke();
                break;
            case 1:
                this.dialog.dismiss();
                this.action.invoke();
                break;
            case 2:
                this.dialog.dismiss();
                this.action.invoke();
                break;
            case 3:
                this.dialog.dismiss();
                this.action.invoke();
                break;
            default:
                this.dialog.dismiss();
                this.action.invoke();
                break;
        }
    }
}
