// Stand-in for Firebase's FirebaseApp (Firebase is not served here). The app is made by
// initializeApp (or on first getInstance) and holds the application context; no Firebase project
// or server is behind it.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile private var default: FirebaseApp? = null

        /**
         * This always makes the app without any project options, whereas the real
         * initializeApp(Context) gives null when it finds no default options.
         */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp =
            default ?: FirebaseApp(context.applicationContext ?: context).also { default = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.")

        @JvmStatic
        fun getApps(context: Context): List<FirebaseApp> = listOfNotNull(default)
    }
}
