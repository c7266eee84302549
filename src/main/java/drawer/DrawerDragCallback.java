/*
 * Responds to drag events on the given DuoDrawerLayout. It clamps horizontal movement and fixes
 * the vertical position, rescales two child views as the dragged view moves, and on release calls
 * either the layout's a() or d(). Almost all state lives in the layout's fields, which every
 * method reads and writes directly. The callback's own state is only the dragging flag: D sets it,
 * U requires it, and H clears it, so U refuses the view after a release until D runs again.
 */
package drawer;

import android.view.View;

import obraro.liveearthcam.livestreetview.R;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public final class DrawerDragCallback extends ab.a_2 {
    public final DuoDrawerLayout drawer;
    /**
     * Set by D and cleared by H. While it is false, U returns false for every view.
     */
    public boolean dragging;

    public DrawerDragCallback(DuoDrawerLayout duoDrawerLayout) {
        this.drawer = duoDrawerLayout;
        this.dragging = false;
    }

    /**
     * Sets dragging first, so U's dragging check always passes here. U still requires l to be 0 or
     * 2 and the view to be the layout's s. When that holds and the first argument is 1, the second
     * argument and s are forwarded to the layout's p.b call.
     */
    @Override
    public final void D(int i, int i2) {
        this.dragging = true;
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        if (U(i2, duoDrawerLayout.s) && i == 1) {
            duoDrawerLayout.p.b(i2, duoDrawerLayout.s);
        }
    }

    /**
     * Takes no action for this event.
     */
    @Override
    public final void E(int i, View view) {
    }

    /**
     * Reads the layout's i field, not the int argument, for its thresholds. For argument 0 it
     * hides the overlay when i is exactly 0.0 and creates or shows it when i is exactly 1.0; other
     * values of i leave the overlay as it is. The argument is then stored in m.
     */
    @Override
    public final void F(int i) {
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        int i2 = duoDrawerLayout.getContext().getResources().getConfiguration().orientation;
        float f = duoDrawerLayout.i;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. There a value of 0.6 or more, for
        // example 0.75, is forced to 1.0, so the 1.0 branch below can run for argument 0.
        if (i2 == 2 && f >= 0.6f) {
            duoDrawerLayout.i = 1.0f;
        }
        // j and k are refreshed from s's left and top on every call, whatever the argument, before
        // the branch on it.
        duoDrawerLayout.j = duoDrawerLayout.s.getLeft();
        duoDrawerLayout.k = duoDrawerLayout.s.getTop();
        if (i == 0) {
            float f2 = duoDrawerLayout.i;
            // Exact float comparisons: only 0.0 and 1.0 themselves match, so a value such as 0.99
            // takes neither branch.
            if (f2 == 0.0f) {
                if (duoDrawerLayout.findViewWithTag("overlay") != null) {
                    // Visibility 4 is View.INVISIBLE. The overlay stays in the hierarchy and is
                    // found again by its tag later.
                    duoDrawerLayout.findViewWithTag("overlay").setVisibility(4);
                }
                DuoDrawerLayout.e(duoDrawerLayout.t, false);
            } else if (f2 == 1.0f) {
                // The overlay is inflated at most once, because later calls find it by the
                // "overlay" tag, which is set before addView. Its touches go to a
                // DrawerTouchListener on this layout, and translationZ 100 draws it over siblings
                // with a lower Z.
                if (duoDrawerLayout.findViewWithTag("overlay") == null) {
                    View inflate = duoDrawerLayout.q.inflate(R.layout.duo_overlay, duoDrawerLayout, false);
                    inflate.setTag("overlay");
                    inflate.setOnTouchListener(new DrawerTouchListener(duoDrawerLayout));
                    inflate.setTranslationZ(100.0f);
                    duoDrawerLayout.addView(inflate);
                }
                if (duoDrawerLayout.s == null) {
                    duoDrawerLayout.s = duoDrawerLayout.findViewWithTag("content");
                }
                // The inner c call takes s's left offset against width times g, with 0 and 1 as
                // its last two arguments. The outer c call maps that result with 1, a and h. The
                // overlay is then moved to s's left and top and given this scale, so it lies over
                // s.
                float fC = DuoDrawerLayout.c(DuoDrawerLayout.c(duoDrawerLayout.s.getLeft(), duoDrawerLayout.getWidth() * duoDrawerLayout.g, 0.0f, 1.0f), 1.0f, duoDrawerLayout.a, duoDrawerLayout.h);
                View viewFindViewWithTag = duoDrawerLayout.findViewWithTag("overlay");
                if (viewFindViewWithTag != null) {
                    viewFindViewWithTag.setTranslationX(duoDrawerLayout.s.getLeft());
                    viewFindViewWithTag.setTranslationY(duoDrawerLayout.s.getTop());
                    viewFindViewWithTag.setScaleX(fC);
                    viewFindViewWithTag.setScaleY(fC);
                    // Visibility 0 is View.VISIBLE.
                    viewFindViewWithTag.setVisibility(0);
                }
                DuoDrawerLayout.e(duoDrawerLayout.t, true);
            }
        }
        // m is written only when the argument differs from its current value.
        if (i == duoDrawerLayout.m) {
            return;
        }
        duoDrawerLayout.m = i;
    }

    /**
     * Receives the moved view and its new left and top. The layout's i field is recomputed from
     * the left via c against width times g. Three more c calls then map i, with 1 and the field
     * pairs a/b, c/d and e/f, to s's scale, t's scale and t's alpha. Because i is stored here, F
     * and H see the value from the latest move.
     */
    @Override
    public final void G(View view, int i, int i2) {
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        duoDrawerLayout.i = DuoDrawerLayout.c(i, duoDrawerLayout.getWidth() * duoDrawerLayout.g, 0.0f, 1.0f);
        float fC = DuoDrawerLayout.c(duoDrawerLayout.i, 1.0f, duoDrawerLayout.a, duoDrawerLayout.b);
        duoDrawerLayout.s.setScaleX(fC);
        duoDrawerLayout.s.setScaleY(fC);
        float fC2 = DuoDrawerLayout.c(duoDrawerLayout.i, 1.0f, duoDrawerLayout.c, duoDrawerLayout.d);
        duoDrawerLayout.t.setScaleX(fC2);
        duoDrawerLayout.t.setScaleY(fC2);
        float fC3 = DuoDrawerLayout.c(duoDrawerLayout.i, 1.0f, duoDrawerLayout.e, duoDrawerLayout.f);
        duoDrawerLayout.t.setAlpha(fC3);
    }

    @Override
    public final void H(View view, float f, float f2) {
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        // d() runs when the first float is positive, or when it is exactly 0 and i is above 0.5;
        // otherwise a() runs. Examples: (-50, i 0.9) gives a(), (0, i 0.6) gives d(), and (0, i
        // 0.5) gives a().
        if (!(f > 0.0f) && (f != 0.0f || !(duoDrawerLayout.i > 0.5f))) {
            duoDrawerLayout.a();
        } else {
            duoDrawerLayout.d();
        }
        this.dragging = false;
    }

    /**
     * Accepts only the layout's s, only while dragging is set, and only when l is 0 or 2; any
     * other l value refuses.
     */
    @Override
    public final boolean U(int i, View view) {
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        int i2 = duoDrawerLayout.l;
        return (i2 == 0 || i2 == 2) && view == duoDrawerLayout.s && this.dragging;
    }

    /**
     * Clamps the first argument to the range from 0 to g times the layout width, with the upper
     * bound truncated to int. For example, with width 1080 and g 0.5, 900 becomes 540 and -20
     * becomes 0.
     */
    @Override
    public final int g(int i, View view) {
        if (i < 0) {
            return 0;
        }
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        if (i > duoDrawerLayout.g * duoDrawerLayout.getWidth()) {
            return (int) (duoDrawerLayout.g * duoDrawerLayout.getWidth());
        }
        return i;
    }

    /**
     * Ignores the requested value. It returns the status-bar height when s has fitsSystemWindows
     * and the system dimension resource exists, and 0 otherwise.
     */
    @Override
    public final int h(int i, View view) {
        DuoDrawerLayout duoDrawerLayout = this.drawer;
        if (duoDrawerLayout.s.getFitsSystemWindows()) {
            // keep the content below the status bar
            int identifier = duoDrawerLayout.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists, and that case falls through to
            // return 0.
            if (identifier > 0) {
                return duoDrawerLayout.getResources().getDimensionPixelSize(identifier);
            }
        }
        return 0;
    }

    /**
     * Measured width is read fresh on every call.
     */
    @Override
    public final int y(View view) {
        return this.drawer.getMeasuredWidth();
    }
}
