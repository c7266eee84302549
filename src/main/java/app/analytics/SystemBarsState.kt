package app.analytics

/** Activity window bar state saved by ImmersiveSystemBars.hide and put back by restore. */
data class SystemBarsState(
    val statusBarVisible: Boolean,
    val navBarVisible: Boolean,
    val systemBarsBehavior: Int,
)
