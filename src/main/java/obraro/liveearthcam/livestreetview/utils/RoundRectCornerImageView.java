/*
 * Clips the image to a rectangle with selected rounded corners. The constructor reads a radius and
 * a corner bitmask from XML attributes. onSizeChanged rebuilds the clip path for the new size, and
 * onDraw clips the canvas to that path before the image is drawn.
 */
package obraro.liveearthcam.livestreetview.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.startup2.ResourceIdLists;

/**
 * A ImageView that have rounded corners.
 */
public class RoundRectCornerImageView extends AppCompatImageView {

  /**
   * One bit per corner, in Path.addRoundRect radii order: 1 top-left, 2 top-right, 4 bottom-right,
   * 8 bottom-left; e.g. flags 5 round top-left and bottom-right.
   */
  public static final int[] CORNER_FLAGS = {1, 2, 4, 8};

  public final Path path;
  public final int cornerRadius;
  public final int cornerFlags;

  public RoundRectCornerImageView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    path = new Path();

    TypedArray ta = context.obtainStyledAttributes(attrs,
            ResourceIdLists.tintAttrIds);
    // Index 0 is read as a pixel size and index 1 as the flag mask, both defaulting to 0, which
    // leaves the path empty and turns clipping off.
    cornerRadius = ta.getDimensionPixelSize(0, 0);
    cornerFlags = ta.getInt(1, 0);
    ta.recycle();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    if (!path.isEmpty()) {
      canvas.clipPath(path);
    }
    super.onDraw(canvas);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    path.rewind();
    if (cornerRadius >= 1 && cornerFlags != 0) {
      float[] radii = new float[8];
      for (int i = 0; i < CORNER_FLAGS.length; i++) {
        int flag = CORNER_FLAGS[i];
        if ((cornerFlags & flag) == flag) {
          radii[i * 2] = cornerRadius;
          radii[i * 2 + 1] = cornerRadius;
        }
      }
      RectF rect = new RectF(0, 0, getWidth(), getHeight());
      path.addRoundRect(rect, radii, Path.Direction.CW);
    }
  }
}
