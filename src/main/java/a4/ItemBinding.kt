/*
 * A hand-built ViewBinding: the constructor takes the root plus the views callers need, and
 * getRoot hands back that root. inflate builds the live cams offline dialog from its layout and
 * fills the two button slots.
 */
package a4

import android.view.LayoutInflater
import android.view.View
import obraro.liveearthcam.livestreetview.R
import androidx.viewbinding.ViewBinding

/** Binding of a list screen (its root, the header held beside the list, the list as primaryView) or of a two-button dialog. */
class ItemBinding(
    private val rootView: View,
    val header: Any?,
    val primaryView: View,
    val variant: Int,
    val secondaryView: View? = null
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** The offline dialog of the live cams map: close (primaryView) and retry (secondaryView). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemBinding {
            // Inflated with no parent, so the dialog host attaches and sizes the root. The
            // instance gets no header and variant 0.
            val root = inflater.inflate(R.layout.livecams_retry_dialog, null, false)
            return ItemBinding(root, null, root.findViewById(R.id.btnRetryClose), 0, root.findViewById(R.id.btnRetry))
        }
    }
}
