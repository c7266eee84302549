/*
 * Defers a favourite or permission action, running it when a pulse animation or prompt calls
 * invoke. The public constructor used decides the mode and the types stored in the untyped target
 * and payload fields. Mode 0 is built from a row holder and a cam; it calls setFavorite on
 * MainActivity and shows an "added" or "removed" toast. Mode 1 is built from an activity and a
 * callback. When isFavorite is true it opens the app settings; otherwise it asks PermissionHelper
 * for a request and hands over the callback.
 */
package adapters

import androidx.fragment.app.FragmentActivity
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import location.LocationUtils
import camera.capture.PermissionHelper

/**
 * Private, so mode always matches the types stored in target and payload; invoke casts on that
 * assumption.
 */
class FavoriteToggleAction private constructor(
    @JvmField val mode: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val isFavorite: Boolean
) : Function0<Unit> {

    /**
     * Mode 0: target is the row holder and payload is the cam.
     */
    constructor(
        holder: SearchViewHolder,
        cam: CamerasObject,
        isFavorite: Boolean
    ) : this(0, holder, cam, isFavorite)

    /**
     * Mode 1: target is the activity and payload is the callback.
     */
    constructor(
        isFavorite: Boolean,
        activity: FragmentActivity,
        callback: () -> Unit
    ) : this(1, activity, callback, isFavorite)

    override fun invoke() {
        when (mode) {
            0 -> {
                val holder = target as SearchViewHolder
                val cam = payload as CamerasObject
                // Requires the row's context to be a MainActivity.
                val activity = holder.binding.tvCountry.context as MainActivity
                activity.setFavorite(cam.cam_id, isFavorite)
                holder.binding.tvCountry.context?.let { ctx ->
                    ViewUtils.showToastSafely(
                        ctx,
                        ctx.getString(
                            when (isFavorite) {
                                // true shows the "added" string and false shows the "removed" one.
                                true -> R.string.added_to_favorite
                                else -> R.string.removed_from_favorite
                            }
                        )
                    )
                }
            }

            else -> {
                val activity = target as FragmentActivity
                // An unchecked cast, which holds because only the mode 1 constructor stores a
                // function here.
                val callback = payload as () -> Unit
                if (isFavorite) {
                    LocationUtils.openAppSettings(activity, null)
                } else {
                    // The callback is passed into PermissionHelper's lambda rather than called
                    // directly here.
                    PermissionHelper.request(activity) { callback() }
                }
            }
        }
    }
}
