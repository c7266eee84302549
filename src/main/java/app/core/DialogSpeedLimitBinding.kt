package app.core

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.revenuecat.purchases.Offerings
import androidx.viewbinding.ViewBinding as RootViewBinding

/**
 * Shared holder whose behaviour depends on [type]; [target] and [extra] hold the
 * objects the selected role works with.
 */
class DialogSpeedLimitBinding : RootViewBinding {

    @JvmField
    var type: Int = 0

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    constructor(type: Int, target: Any?, extra: Any?) {
        this.type = type
        this.target = target
        this.extra = extra
    }


    override fun getRoot(): View {
        // Only type 3 holds a ConstraintLayout. Every other type must hold a FrameLayout in
        // target, or the cast throws.
        return when (type) {
            3 -> target as ConstraintLayout
            else -> target as FrameLayout
        }
    }


    /**
     * The buttons are not stored; only the root and the text field are kept.
     */
    constructor(root: ConstraintLayout, button: Button, secondButton: Button, editText: EditText) {
        type = 3
        target = root
        extra = editText
    }


    constructor(offerings: Offerings) {
        type = 12
        extra = offerings
        // The current offering is read only on first access of target.
        target = lazy { offerings.current }
    }


    /** The dashboard list's native-ad frame (DashboardAdapter): the frame is the root. */
    constructor(root: FrameLayout, frame: FrameLayout) {
        target = root
        extra = frame
    }

    /** The native-ad frame of the dashboard list's ad row. */
    val adContainer: FrameLayout get() = extra as FrameLayout
}
