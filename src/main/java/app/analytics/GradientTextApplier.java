/*
 * Sets a left-to-right linear gradient shader on a text view's paint, running from the start color
 * to the end color across the view's current width. It then invalidates the view so the text
 * redraws. As a no-argument function it can be run once the view has been laid out.
 */
package app.analytics;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Paints the text of a laid-out view with a horizontal two-color gradient. */
public final class GradientTextApplier implements Function0 {

    public final int endColor;
    public final int startColor;

    public final TextView textView;

    public GradientTextApplier(TextView textView, int startColor, int endColor) {
        this.textView = textView;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final Object invoke() {
        TextView textView = this.textView;

        // Does nothing until the view has a positive width, so it is a no-op before layout.
        if (textView.getWidth() > 0) {
            Paint paint = textView.getPaint();
            float width = textView.getWidth();
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;

            int startColor = this.startColor;
            int endColor = this.endColor;
            paint.setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, startColor, endColor, tileMode));
            textView.invalidate();
        }
        return Unit.INSTANCE;
    }
}
