package remoteconfig

/** Why a fetch runs; a SESSION_START fetch runs only while the app is in the foreground. */
enum class FetchTrigger { SESSION_START }
