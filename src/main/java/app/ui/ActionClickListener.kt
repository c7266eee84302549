/*
 * Handles a click on one of a location dialog's two actions. Type 0 dismisses the dialog and
 * copies the location through copyLocationToClipboard with no extra text. Any other value
 * dismisses it and opens a share chooser carrying a maps link.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.gms.maps.model.LatLng
import obraro.liveearthcam.livestreetview.R

class ActionClickListener(
    private val dialog: Dialog,
    private val activity: Activity,
    private val location: LatLng,
    private val actionType: Int // 0 = Copy, 1 = Share
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                dialog.dismiss()
                activity.copyLocationToClipboard(location, null)
            }
            else -> {
                dialog.dismiss()
                val context: Context = activity
                val loc = location
                val link = "http://maps.google.com/maps?q=" + loc.latitude + "," + loc.longitude
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.here_is_my_loc))
                intent.putExtra(Intent.EXTRA_TEXT, link)
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)))
            }
        }
    }
}
