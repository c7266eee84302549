package app.ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/*
 * Holds the path, paints and blended colors used to draw a shadow.
 */
public final class ShadowPainter {

  private static final int KEY_SHADOW_ALPHA = 68;
  private static final int AMBIENT_SHADOW_ALPHA = 20; // 8%

  public static final float[] spotPositions = new float[] {
    0f, 0f, 0.5f, 1f };

  /**
   * These three stops line up with the three entries of ambientColors.
   */
  public static final float[] ambientPositions = new float[] { 0f, 0.5f, 1f};

  // Paints used for drawing.
  public final Path path = new Path();
  public final Paint outlinePaint = new Paint();
  public final Paint shadowPaint = new Paint();
  public final Paint blurPaint;
  public final Paint clearPaint;

  // Blended shadow colors.
  public int keyColor;
  public int penumbraColor;
  public int umbraColor;
  /**
   * Both color arrays are static, so every instance shares them.
   */
  public static final int[] spotColors = new int[4];

  
  public static final int[] ambientColors = new int[3];

  public ShadowPainter() {
    // Initialize shadow color.
    setShadowColor(Color.BLACK);

    // The outline paint is transparent, so it draws no visible color.
    outlinePaint.setColor(Color.TRANSPARENT);

    blurPaint = new Paint(Paint.DITHER_FLAG);
    blurPaint.setStyle(Paint.Style.FILL);

    // The clear paint copies the dither flag and fill style from blurPaint, so blurPaint has to be
    // configured first.
    clearPaint = new Paint(blurPaint);

  }

  // Derives the blended shadow colors from the given base color.
  public final void setShadowColor(final int shadowColor) {
    // The key color uses alpha 68, the penumbra uses 20, and the umbra uses 0 on the same base
    // color.
    keyColor = s4.a_2.d(shadowColor, KEY_SHADOW_ALPHA);
    penumbraColor = s4.a_2.d(shadowColor, AMBIENT_SHADOW_ALPHA);
    umbraColor = s4.a_2.d(shadowColor, 0);

    // Only the key color goes to shadowPaint; the other two are stored for callers.
    shadowPaint.setColor(keyColor);
  }
}
