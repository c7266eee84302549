package app.sync

import kotlin.jvm.internal.Ref

/**
 * Takes the next version, writes [msgId] and, if [updateCaches] is set, puts it into the
 * store's cache under that version.
 */
class RefreshTask(
  private val version: Ref.IntRef,
  private val store: IncludedToolbarBinding,
  private val msgId: Any?,
  private val updateCaches: Boolean,
) : suspend (Any?) -> Any? {

  override suspend fun invoke(enqueueResult: Any?): Any? {
    val writeScope = enqueueResult as PurchaseRestoredEvent
    // The version is taken before the write, so the cache entry is tagged with the version of this
    // write.
    version.element = store.coordinator().incrementAndGetVersion()
    writeScope.writeData(msgId)
    if (updateCaches) {
      // A null msgId is cached with hash 0.
      store.cache.tryUpdate(CachedState(msgId?.hashCode() ?: 0, version.element, msgId))
    }
    return Unit
  }
}
