package jl

import android.view.View
import app.livecams.CamsListCallback
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.AllCams

/**
 * The all-cams screen's listeners: kind 0 is told the shown list's size and shows the "no result
 * found" block for an empty list; kind 1 receives the cams of the Firebase node.
 */
class CamListener(private val fragment: AllCams, private val kind: Int) : CamsListCallback, (Any?) -> Any? {

    override fun invoke(size: Int) {
        fragment.noResultView?.visibility = if (size == 0) View.VISIBLE else View.GONE
    }

    override fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        fragment.showCams(value as? List<CamerasObject> ?: emptyList())
        return Unit
    }
}
