/*
 * Draws a circular bubble level: a rimmed, gradient-filled dial with cross-hair lines, a small
 * centre ring, and a bubble offset by the roll and pitch in the AccelerometerGauge's
 * SensorReading. The gauge holds the paint, path, colours, scale and centre, and onDraw refreshes
 * the scale and centre from the view size on each frame. A task is posted to the handler while the
 * view is attached. onMeasure sizes the view from the available width, and makes it narrower on
 * screens that are not tall.
 */
package obraro.liveearthcam.livestreetview.utils.sensor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.compose.ui.platform.g0_2;

import obraro.liveearthcam.livestreetview.R;

import gauges.AccelerometerGauge;
import readings.SensorReading;

public class AccelerometerView extends View {

    public final Handler handler = new Handler();
    /**
     * Posted in onAttachedToWindow and removed in onDetachedFromWindow, so it is queued only while
     * the view is in a window.
     */
    public final g0_2 redrawTask = new g0_2(AccelerometerView.this, 21);

    public final AccelerometerGauge gauge;
    public final boolean isTallScreen;

    public AccelerometerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenRatio = dm.heightPixels / (float) dm.widthPixels;
        // A height-to-width ratio above 1.4 counts as tall, e.g. 2400 by 1080 gives about 2.22. It
        // is fixed at construction from the display, not from the view.
        isTallScreen = screenRatio > 1.4f;
        gauge = new AccelerometerGauge(context);
    }

    public SensorReading getSensorValue() {
        // Returns the gauge's own reading object, the same one onDraw reads pitch and roll from.
        return gauge.reading;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(redrawTask);
    }

    @Override
    public final void onDetachedFromWindow() {
        handler.removeCallbacks(redrawTask);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AccelerometerGauge gauge = this.gauge;
        Paint paint = gauge.paint;
        // Drawing uses a 1000-unit design box, e.g. a 500 px short side gives scale 0.5. The view's
        // own size, not the canvas's: a software canvas is the whole window.
        gauge.scale = Math.min(getWidth(), getHeight()) / 1000.0F;
        gauge.center = new Point(getWidth() / 2, getHeight() / 2);
        Context context = gauge.context;
        // colours are read once, until a size change clears the flag
        if (!gauge.initialized) {
            gauge.applyAccuracy();
            context.getColor(R.color.colorRed);
            gauge.bgColor1 = context.getColor(R.color.level_meter_bg1);
            gauge.bgColor2 = context.getColor(R.color.level_meter_bg2);
            gauge.bubbleColor = context.getColor(R.color.colorRed);
            gauge.lineColor = context.getColor(R.color.level_meter_lines);
            context.getColor(R.color.colorRed);
            gauge.circleColor = context.getColor(R.color.level_meter_lines);
            paint.setStrokeCap(Paint.Cap.ROUND);
            gauge.initialized = true;
        }
        // The outer disc radius is 470 design units, e.g. 235 px at scale 0.5; the gradient disc
        // inside it is 30 px smaller.
        float radius = 470 * gauge.scale;
        int[] backgroundColors = {gauge.bgColor1, gauge.bgColor2};
        int[] bubbleColors = {Color.parseColor("#FA8B9F"), Color.parseColor("#FF475D")};
        float[] stops = {0.0F, 1.0F};
        Point center = gauge.center;
        paint.setColor(gauge.rimColor);
        Paint.Style fill = Paint.Style.FILL;
        paint.setStyle(fill);
        canvas.drawCircle(center.x, center.y, radius, paint);
        paint.setColor(gauge.bgColor1);
        int centerX = center.x;
        int centerY = center.y;
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // The gradient radius is half the shorter side in pixels, centred on the dial, and the
        // colour is clamped beyond it.
        paint.setShader(new RadialGradient(centerX, centerY, Math.min(centerX, centerY), backgroundColors, stops,
                tileMode));
        paint.setStyle(fill);
        paint.setStrokeWidth(15.0F);
        canvas.drawCircle(center.x, center.y, radius - 30.0F, paint);
        // The shader is cleared so that the strokes after it use plain lineColor.
        paint.setShader(null);

        // cross hair lines around the centre
        Path path = gauge.path;
        path.reset();
        path.moveTo(center.x - 75, center.y);
        path.lineTo(center.x - 190, center.y);
        path.moveTo(center.x + 75, center.y);
        path.lineTo(center.x + 190, center.y);
        path.moveTo(center.x, center.y + 75);
        path.lineTo(center.x, center.y + 190);
        path.moveTo(center.x, center.y - 75);
        path.lineTo(center.x, center.y - 190);
        paint.setColor(gauge.lineColor);
        // The stroke width scales with the design box, e.g. 5 px at scale 0.5.
        paint.setStrokeWidth(10.0F * gauge.scale);
        Paint.Style stroke = Paint.Style.STROKE;
        paint.setStyle(stroke);
        canvas.drawPath(path, paint);
        paint.setColor(gauge.circleColor);
        paint.setStyle(stroke);
        canvas.drawCircle(center.x, center.y, 40.0F * gauge.scale, paint);

        // bubble position follows the sensor angles
        paint.setColor(gauge.bubbleColor);
        paint.setStyle(fill);
        SensorReading reading = gauge.reading;
        float pitch = reading.pitch;
        // cos(90° - roll) equals sin(roll), so the bubble moves 265 units times sin(roll). At roll
        // 30° and scale 0.5 it sits about 66 px left of centre; at roll 0 it stays centred.
        float rollCos = (float) Math.cos(Math.toRadians(90.0F - reading.roll));
        float offsetX = gauge.scale * 265.0F * rollCos;
        float pitchCos = (float) Math.cos(Math.toRadians(90.0F - pitch));
        // Pitch works the same way through sin(pitch); a positive pitch moves the bubble down,
        // e.g. 90° puts it 265 units below centre.
        float offsetY = 265.0F * gauge.scale * pitchCos;
        paint.setShader(new RadialGradient(center.x - offsetX, center.y + offsetY, 30.0F * gauge.scale, bubbleColors,
                stops, tileMode));
        canvas.drawCircle(center.x - offsetX, center.y + offsetY, 30.0F * gauge.scale, paint);
        // Cleared again so that the next frame's rim fill starts without a shader.
        paint.setShader(null);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When the width is not constrained, it is the full width on tall screens and 80 percent
        // otherwise, and the height is 86 percent of the width. For example, 1000 gives 1000 by
        // 860 or 800 by 860.
        float factor = isTallScreen ? 1f : 0.8f;
        int width = (int) (factor * widthSize);
        int height = (int) (0.86f * widthSize);
        // EXACTLY takes the given size, and AT_MOST caps the default at it.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces onDraw to rerun applyAccuracy and reread the colours on the next frame.
        gauge.initialized = false;
    }

    public void setAccuracy(int accuracy) {
        gauge.accuracy = accuracy;
        // applyAccuracy runs at once, and invalidate schedules a redraw so that the new accuracy
        // shows.
        gauge.applyAccuracy();
        invalidate();
    }
}
