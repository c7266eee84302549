/*
 * A hand-written ViewBinding: inflate creates the popup view with no parent, and the two text
 * views are looked up once when the binding is built.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/** The GPS cam gallery's "more" popup (SwitchClickListener kind 6): select, delete all. */
class GalleryMenuBinding private constructor(private val rootView: View) : ViewBinding {
    val filterButton: TextView = rootView.findViewById(R.id.galleryMenuSelect)
    val commentButton: TextView = rootView.findViewById(R.id.galleryMenuDelete)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call GalleryMenuBinding.inflate without going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = GalleryMenuBinding(inflater.inflate(R.layout.gpscam_gallery_popup_menu, null, false))
    }
}
