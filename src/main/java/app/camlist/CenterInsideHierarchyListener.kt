/*
 * Forces every ImageView added directly to the watched ViewGroup to scale with CENTER_INSIDE;
 * NativeAdViewHolder attaches it to the ad's MediaView.
 */
package app.camlist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class CenterInsideHierarchyListener : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) {
            child.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
