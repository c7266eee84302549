/*
 * Handles a click on one row of a unit picker dialog. It passes that row's unit code to the
 * callback. Indexes 0 to 4 give km, m, cm, ft and yd. Any other index, including a negative one,
 * gives mi.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import kotlin.jvm.functions.Function1;

public final class UnitPickerListener implements View.OnClickListener {
    public final int index;
    public final Dialog dialog;
    public final Function1 callback;

    public UnitPickerListener(Dialog dialog, Function1 callback, int index) {
        this.index = index;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // Each branch dismisses the dialog before calling the callback, so the callback
                // runs after the dismiss request.
                dialog.dismiss();
                callback.invoke("km");
                break;
            case 1:
                dialog.dismiss();
                callback.invoke("m");
                break;
            case 2:
                dialog.dismiss();
                callback.invoke("cm");
                break;
            case 3:
                dialog.dismiss();
                callback.invoke("ft");
                break;
            case 4:
                dialog.dismiss();
                callback.invoke("yd");
                break;
            default:
                dialog.dismiss();
                callback.invoke("mi");
        }
    }
}
