package gauges;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.hardware.SensorManager;

import obraro.liveearthcam.livestreetview.R;
import readings.SensorReading;

/**
 * Drawing state of the level meter dial: colours, scale and centre, the bubble's reading, and
 * the rim colour, which tells how much the accelerometer's accuracy can be trusted.
 */
public final class AccelerometerGauge {
    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final SensorReading reading = new SensorReading();
    public Point center = new Point();
    public float scale = 1.0F;
    public boolean initialized;
    public int accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
    public int bgColor1;
    public int bgColor2;
    public int bubbleColor;
    public int lineColor;
    public int circleColor;
    public int rimColor;

    public AccelerometerGauge(Context context) {
        this.context = context;
    }

    /** High accuracy draws the rim in the line colour; anything lower draws it red. */
    public void applyAccuracy() {
        rimColor = accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_HIGH
                ? context.getColor(R.color.level_meter_lines)
                : context.getColor(R.color.colorRed);
    }
}
