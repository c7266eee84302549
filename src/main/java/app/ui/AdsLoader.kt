package app.ui

import android.content.Context

/** Ad loading for the place search screen, on the app context. */
class AdsLoader(val context: Context)
