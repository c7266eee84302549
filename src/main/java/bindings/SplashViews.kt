/*
 * Holds the place name dialog's views, and inflate builds the dialog by inflating
 * dialog_place_name and looking up the title, both inputs and both buttons by id. The caller
 * places rootLayout, reached through getRoot, in its dialog and reads the two EditTexts when
 * saving.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/** View binding of dialog_place_name.xml: the place name and address dialog (home location, saved places). */
class SplashViews(
    val rootLayout: LinearLayout,
    val titleText: TextView,
    val nameInput: EditText,
    val addressInput: EditText,
    val cancelButton: Button,
    val saveButton: Button
) : ViewBinding {
    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SplashViews {
            // A null parent means the root's XML layout parameters are not applied until the view
            // is put into a dialog or container; the cast needs the layout root to be a
            // LinearLayout.
            val root = inflater.inflate(R.layout.dialog_place_name, null, false) as LinearLayout
            // Each findViewById call infers its view type from the constructor parameter it fills,
            // so a layout view of another type fails with a ClassCastException.
            return SplashViews(
                root,
                root.findViewById(R.id.titleText),
                root.findViewById(R.id.nameInput),
                root.findViewById(R.id.addressInput),
                root.findViewById(R.id.cancelButton),
                root.findViewById(R.id.saveButton)
            )
        }
    }
}
