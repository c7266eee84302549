/*
 * A Runnable that, for kind 21, invalidates an AccelerometerView and reposts itself on the view's
 * handler; other kinds do nothing.
 */
package androidx.compose.ui.platform;

import obraro.liveearthcam.livestreetview.utils.sensor.view.AccelerometerView;

/**
 * Kind 21: the level meter's redraw task; it redraws the view and runs again about 30 times a
 * second while the view is attached.
 */
public final class g0_2 implements Runnable {
    private final Object target;
    private final int kind;

    public g0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 21) {
            AccelerometerView view = (AccelerometerView) target;
            view.invalidate();
            // 33 ms gives about 30 redraws a second. The loop continues until this callback is
            // removed from the handler.
            view.handler.postDelayed(this, 33L);
        }
    }
}
