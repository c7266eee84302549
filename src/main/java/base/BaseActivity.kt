package base

/** The app's base activity under the name these callers use. */
typealias BaseActivity = obraro.liveearthcam.livestreetview.ui.activities.BaseActivity
