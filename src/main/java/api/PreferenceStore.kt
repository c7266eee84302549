package api

/** The feedback form service, built by Retrofit in the app's modules. */
interface PreferenceStore
