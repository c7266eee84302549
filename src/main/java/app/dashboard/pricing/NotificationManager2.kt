package app.dashboard.pricing

import android.content.Context
import app.ui.AdsManager

/** Notifications of the place search: the app context and the settings store it reads. */
class NotificationManager2(val context: Context, val prefs: AdsManager)
