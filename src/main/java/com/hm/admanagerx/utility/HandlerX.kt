/*
 * Posts an optional runnable once, after a delay that defaults to 1000 ms, and lets the caller
 * cancel it before it runs.
 */
package com.hm.admanagerx.utility

import android.os.Handler

class HandlerX(
    mPauseOffset: Long = 1000,
    private var mRunnable: Runnable? = null
) {
    var mHandler: Handler? = null

    init {
        // The no-argument Handler binds to the constructing thread's Looper.
        mHandler = Handler()
        if (mRunnable != null) {
            mHandler!!.postDelayed(mRunnable!!, mPauseOffset)
        }
    }

    fun destroyHandler() {
        if (mRunnable != null && mHandler != null) {
            mHandler!!.removeCallbacks(mRunnable!!)
        }
    }
}
