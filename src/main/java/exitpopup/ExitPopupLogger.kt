package exitpopup

// Logging hooks for the exit popup flow; they currently do nothing.
object ExitPopupLogger {
    /**
     * Every call, including those with format arguments, has no effect.
     */
    fun node(message: String, vararg args: Any?) {
    }
    fun start(label: String, vararg args: Any?) {
    }
    fun end(label: String, vararg args: Any?) {
    }
}
