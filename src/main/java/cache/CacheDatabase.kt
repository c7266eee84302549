package cache

import android.content.Context

/** The SDK container's cache singleton (IndexedFunction slot 16); its callers only build it from the app context. */
class CacheDatabase(val context: Context)
