/*
 * Focus listener whose kind code picks the target type: 0 for a MainActivity, 1 for a
 * MenuPresenter, and anything else for a PopupMenuController. The target is cast on each callback,
 * so a kind that does not match its target fails with ClassCastException.
 */
package app.listeners;

import android.view.View;

import obraro.liveearthcam.livestreetview.ui.activities.MainActivity;

import menus.MenuPresenter;
import menus.PopupMenuController;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj;
                MainActivity.Companion companion = MainActivity.Companion;
                // Only gaining focus schedules work, posted 200 ms later on the view's message
                // queue; losing focus does nothing.
                if (z) {
                    view.postDelayed(new com.google.firebase.remoteconfig.e_2(19, mainActivity, view), 200L);
                    return;
                }
                return;
            case 1:
                MenuPresenter menuPresenter = (MenuPresenter) obj;
                menuPresenter.updateIcon(menuPresenter.shouldShowIcon());
                return;
            default:
                PopupMenuController popupMenuController = (PopupMenuController) obj;
                // Focus is recorded before refresh so the refresh sees the new state. On focus
                // loss the popup is also collapsed and its dirty flag cleared.
                popupMenuController.hasFocus = z;
                popupMenuController.refresh();
                if (z) {
                    return;
                }
                popupMenuController.setExpanded(false);
                popupMenuController.dirty = false;
                return;
        }
    }
}
