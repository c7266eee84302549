package extensions

import android.app.Activity
import android.view.View
import android.view.WindowManager

/** Keeps the screen's content out of screenshots and recents thumbnails. */
fun View.disableScreenShot(activity: Activity) =
    activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
