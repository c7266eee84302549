/*
 * Builds one shared AsyncDifferConfig, so every differ of CamerasObject compares rows the same
 * way. The callback is private and reachable only through ALL_CAMS.
 */
package adapters

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.response.CamerasObject

/** Diff configurations of the cam lists: a cam is the same row by cam_id, unchanged when all its fields are equal. */
object AdapterDefaults {
    private val CAM_DIFF = object : DiffUtil.ItemCallback<CamerasObject>() {
        // Matching cam_id lets an edited cam rebind in place instead of being removed and
        // re-added.
        override fun areItemsTheSame(oldItem: CamerasObject, newItem: CamerasObject) = oldItem.cam_id == newItem.cam_id
        override fun areContentsTheSame(oldItem: CamerasObject, newItem: CamerasObject) = oldItem == newItem
    }

    @JvmField
    val ALL_CAMS: AsyncDifferConfig<CamerasObject> = AsyncDifferConfig.Builder(CAM_DIFF).build()
}
