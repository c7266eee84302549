/*
 * A text view that, when a text appearance is applied, also applies that appearance's line height
 * unless a theme flag turns this off. resolveDimensionPixelSize tries the given attribute indices
 * in order and returns the first size it finds, following theme attribute references.
 */
package app.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import obraro.liveearthcam.livestreetview.R;
import styles.Styleables;
import theme.ThemeAttributes;

public final class LineHeightTextView extends AppCompatTextView {
    /**
     * Returns -1 when no index yields a size; the loop stops at the first non-negative result, so
     * for indices 2 and 4, index 4 is read only if index 2 gives -1.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... iArr) {
        int i10 = -1;
        int i11 = 0;
        while (i11 < iArr.length && i10 < 0) {
            int i12 = iArr[i11];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, a reference to a theme attribute, so the size
            // is looked up in the theme instead.
            if (typedArray.getValue(i12, typedValue) && typedValue.type == 2) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                i10 = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                i10 = typedArray.getDimensionPixelSize(i12, -1);
            }
            i11++;
        }
        return i10;
    }

    @Override
    public final void setTextAppearance(Context context, int i10) {
        super.setTextAppearance(context, i10);
        // Goes ahead only when this theme boolean resolves true, with true passed as the fallback.
        if (ThemeAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(i10, Styleables.TEXT_APPEARANCE);
            // Indices 2 and 4 of the styleable hold the line height attributes.
            int resolveDimensionPixelSize = resolveDimensionPixelSize(getContext(), obtainStyledAttributes, 2, 4);
            obtainStyledAttributes.recycle();
            // A negative result means the appearance sets no line height, so the current one is
            // kept.
            if (resolveDimensionPixelSize >= 0) {
                setLineHeight(resolveDimensionPixelSize);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
    }
}
