/*
 * Handles taps in MainActivity, with kind choosing the action: going back, opening a small popup
 * menu next to the tapped view, confirming deletion of selected cams, deleting all recent cams, or
 * clearing the selection. Deletions go through activity.viewModel with a MainActivityTask as the
 * follow-up. The popup's two buttons both use ClearHistoryClickListener with the same dialog,
 * distinguished by kind.
 */
package app.listeners

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.ui.ViewUtils
import camera.capture.ActionBarBinding
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

class MainActivityClickListener(
    val activity: MainActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                activity.handleBackPress()
            }

            1 -> {
                // The popup is positioned from the tapped view, so a null view throws here before
                // anything is shown.
                view!!
                val binding = ActionBarBinding.inflate(activity.layoutInflater)

                val popupDialog = Dialog(activity)
                popupDialog.setContentView(binding.rootLayout)

                val width = (ViewUtils.getScreenWidthFraction(activity, 0.35f))

                popupDialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

                popupDialog.window?.setBackgroundDrawable(
                    activity.getDrawable(R.drawable.popup_menu_background)
                )

                val location = IntArray(2)
                view.getLocationOnScreen(location)

                // Shifts the popup left by 72% of its width and up by 25 px from the view's
                // corner. On a 1080 px screen the width is 378, so a view at x 1000 gives 1000 -
                // 272 = 728.
                val x = location[0] - (width * 0.72).toInt()
                val y: Int = location[1] - 25

                binding.selectText.text = activity.getString(R.string.select)
                binding.clearText.text = activity.getString(R.string.clear_all)

                binding.selectButton.setOnClickListener( ClearHistoryClickListener(  popupDialog,  activity, 0))

                binding.clearButton.setOnClickListener( ClearHistoryClickListener(popupDialog,  activity, 1))

                val window = popupDialog.window!!
                val params = window.attributes
                // TOP or START gravity makes x and y offsets from the top-left of the screen.
                params.gravity = Gravity.TOP or Gravity.START
                params.x = x
                params.y = y
                popupDialog.show()
            }

            2 -> {
                val items = activity.viewModel.selectedCamIds

                // Confirmation is asked only when something is selected; otherwise the user is
                // told to select items.
                if (items.isNotEmpty()) {
                    val message = activity.getString(R.string.delete_history_msg)
                    ViewUtils.showConfirmDialog(
                        activity,
                        message,
                        MainActivityTask(activity,  7)
                    )
                } else {
                    val toastMsg = activity.getString(R.string.please_select_items_to_delete)
                    ViewUtils.showToastSafely(activity, toastMsg)
                }
            }

            3 -> {
                val viewModel = activity.viewModel
                // recentCamsFragment may be null, in which case null is passed on as the list.
                val items = activity.recentCamsFragment?.recentCams
                viewModel.deleteAllRecentCams(items,  MainActivityTask(activity, 5))
            }

            else -> {
                activity.clearSelection()
            }
        }
    }
}
