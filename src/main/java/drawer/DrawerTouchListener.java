/*
 * Handles touches on the overlay view that DrawerDragCallback adds. A down event records its
 * position, and moves set r.f and are forwarded to the layout's p.b call. An up event within 300
 * pixels of the down point, on each axis, calls the layout's a(). Every event is consumed, and
 * none is processed while l is 2.
 */
package drawer;

import android.view.MotionEvent;
import android.view.View;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public final class DrawerTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public final DuoDrawerLayout drawer;

    public DrawerTouchListener(DuoDrawerLayout duoDrawerLayout) {
        this.drawer = duoDrawerLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        if (duoDrawerLayout.l == 2) {
            return true;
        }
        // Actions 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE. Any other
        // action is consumed without handling.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    duoDrawerLayout.r.f = true;
                    // the pointer index sits in the second byte of the action
                    duoDrawerLayout.p.b((motionEvent.getAction() & 0xff00) >> 8, duoDrawerLayout.s);
                    return true;
                }
            } else {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // only a tap that barely moved closes the drawer
                if (Math.abs(this.downX - x) > 300.0f || Math.abs(this.downY - y) > 300.0f) {
                    return true;
                }
                duoDrawerLayout.a();
                return true;
            }
        } else {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
        }
        return true;
    }
}
