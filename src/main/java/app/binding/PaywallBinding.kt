/*
 * Inflates the paywall layout and looks up its five controls when the private constructor runs.
 * They are exposed as plain Java fields for the paywall's Java callers.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import obraro.liveearthcam.livestreetview.R

/** The variant paywall (paywall): close, payment note, the get-it button, restore and terms. */
class PaywallBinding private constructor(@JvmField val root: ConstraintLayout) : ViewBinding {
    @JvmField val btnCross: ImageView = root.findViewById(R.id.btnCross)
    @JvmField val tvPayment: TextView = root.findViewById(R.id.tvPayment)
    @JvmField val btnGetIt: MaterialButton = root.findViewById(R.id.btnGetIt)
    @JvmField val tvRestore: TextView = root.findViewById(R.id.tvRestore)
    @JvmField val tvTerms: TextView = root.findViewById(R.id.tvTerms)

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            PaywallBinding(inflater.inflate(R.layout.paywall, null, false) as ConstraintLayout)
    }
}
