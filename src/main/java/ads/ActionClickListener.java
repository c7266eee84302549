/*
 * Runs a stored no-argument action when a view is clicked. The constructor takes a case index and
 * the action, and onClick switches on that index. Every branch, including the default for indexes
 * outside 0 to 23, invokes the same action once, so the index never changes what runs. Only case 0
 * also reads the PopupDialogFragment companion before invoking.
 */
package ads;

import android.view.View;

import app.functions.Function0;

/** Invokes a 0-arg lambda on click. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any int is accepted, and values outside 0 to 23 fall to the
     * default branch, which behaves like the others.
     */
    public final int caseIndex;
    /**
     * Invoked on every click whatever the index, so a null action makes each click throw
     * NullPointerException.
     */
    public final Function0 action;

    public ActionClickListener(int i, Function0 function0) {
        this.caseIndex = i;
        this.action = function0;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        Function0 function0 = this.action;
        // Each branch invokes the action exactly once and then breaks, so one click never runs it
        // twice.
        switch (i) {
            case 0:
                PopupDialogFragment.Companion companion = PopupDialogFragment.Companion;
                function0.invoke();
                break;
            case 1:
                function0.invoke();
                break;
            case 2:
                function0.invoke();
                break;
            case 3:
                function0.invoke();
                break;
            case 4:
                function0.invoke();
                break;
            case 5:
                function0.invoke();
                break;
            case 6:
                function0.invoke();
                break;
            case 7:
                function0.invoke();
                break;
            case 8:
                function0.invoke();
                break;
            case 9:
                function0.invoke();
                break;
            case 10:
                function0.invoke();
                break;
            case 11:
                function0.invoke();
                break;
            case 12:
                function0.invoke();
                break;
            case 13:
                function0.invoke();
                break;
            case 14:
                function0.invoke();
                break;
            case 15:
                function0.invoke();
                break;
            case 16:
                function0.invoke();
                break;
            case 17:
                function0.invoke();
                break;
            case 18:
                function0.invoke();
                break;
            case 19:
                function0.invoke();
                break;
            case 20:
                function0.invoke();
                break;
            case 21:
                function0.invoke();
                break;
            case 22:
                function0.invoke();
                break;
            case 23:
                function0.invoke();
                break;
            default:
                function0.invoke();
                break;
        }
    }
}
