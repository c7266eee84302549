package logging

import timber.log.Timber

/** The app's log calls under the names its files use, handed on to Timber. */
object Logger {
    @JvmStatic fun tag(tag: String): Timber.Tree = Timber.tag(tag)

    @JvmStatic fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun d(t: Throwable?, message: String?, vararg args: Any?) = Timber.d(t, message, *args)
    @JvmStatic fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)

    @JvmStatic fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun warning(message: String?, t: Throwable?) = Timber.w(t, message)
    @JvmStatic fun exception(t: Throwable?, message: String?) = Timber.e(t, message)

    /** Plain debug lines. */
    @JvmStatic fun log(message: String?) = Timber.d(message)
    @JvmStatic fun log(message: String?, tag: String) = Timber.tag(tag).d(message)
    @JvmStatic fun c(message: String?) = Timber.d(message)
    @JvmStatic fun node(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun start(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun end(message: String?, vararg args: Any?) = Timber.d(message, *args)

    /** The logger itself, for callers that write Logger.tree.x(...). */
    @JvmStatic val tree: Logger get() = this
    @JvmStatic val instance: Logger get() = this
    @JvmStatic val logger: Logger get() = this
    @JvmStatic fun warn(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
    /** Tag for the next log call only, as Timber.tag. */
    @JvmStatic fun setTag(tag: String) { Timber.tag(tag) }
    @JvmStatic fun logFormatted(message: String?, vararg args: Any?) = Timber.d(message, *args)

    /** The holder Java callers reach the plain log through. */
    object LogHolder {
        @JvmStatic fun log(message: String?) = Timber.d(message)
        @JvmStatic fun logError(message: String?) = Timber.e(message)
    }
}

/** A debug line, as the screens write log("..."). */
fun log(message: String?) = Logger.log(message)

/** A debug line under [tag], as the screens write "...".logThis(tag). */
fun String.logThis(tag: String) = Logger.log(this, tag)
