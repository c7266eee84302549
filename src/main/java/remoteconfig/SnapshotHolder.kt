/*
 * Wraps a snapshot, and its constructor passes a Json builder to SwitchFunction(7).
 */
package remoteconfig

import paywall3.SwitchFunction

class SnapshotHolder(val snapshot: RemoteConfigSnapshot) {
    init {
        kotlinx.serialization.json.Json { SwitchFunction(7)(this) }
    }
}
