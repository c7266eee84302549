package holders

import android.view.View
import app.camlist.SelectableCamViewHolder
import obraro.liveearthcam.livestreetview.data.response.CamerasObject

/** A long press on a recent row starts selection mode with that cam selected. */
class CamLongClickListener(private val holder: SelectableCamViewHolder, private val camera: CamerasObject) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.adapter.selectionMode = true
        holder.toggleCamSelection(camera.cam_id.orEmpty(), true)
        return true
    }
}
