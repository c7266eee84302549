package hn

import timber.log.Timber

/** Timber's Tree under the name its subclasses use: each log call goes to [g]. */
abstract class d_2 : Timber.Tree() {
    abstract fun g(priority: Int, tag: String?, message: String)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        g(priority, tag, message)
    }
}
