/*
 * Stores plan entries in an insertion-ordered map keyed by class name, qualifier and scope, so a
 * later entry with the same key replaces the earlier one in its original position. Two instances
 * are equal only when their sessionId, taken from UUID2.random() at construction, matches.
 */
package app.registry

import app.crypto.UUID2
import ext.EventProcessor
import factory.PlanEntry
import kotlin.reflect.KClass
import qualifier.Qualifier

class KoinModule {
    val sessionId: String = UUID2.random().toString()

    val keys = LinkedHashSet<Any>()
    val mappingsByKey = LinkedHashMap<String, PlanEntry>()
    val seen = LinkedHashSet<Any>()
    val list = ArrayList<Any>()

    fun register(entry: PlanEntry) {
        mappingsByKey[mapKeyOf(entry.definition.clazz, entry.definition.qualifier, entry.definition.scope)] = entry
    }

    // Key format: "<class name>:<qualifier value or empty>:<scope>"
    private fun mapKeyOf(clazz: KClass<*>, qualifier: Qualifier?, scope: Qualifier?): String {
        // A null qualifier leaves the middle field empty, while scope is interpolated as is, so a
        // null scope appears as "null".
        return "${EventProcessor.nameOf(clazz)}:${qualifier?.value ?: ""}:$scope"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KoinModule) return false

        return sessionId == other.sessionId
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

}
