package remoteconfig

import paywall3.SwitchFunction

/**
 * Wraps one snapshot; construction also runs the call in the init block.
 */
class SnapshotHolder(val snapshot: RemoteConfigSnapshot) {
    init {
        com.bumptech.glide.f_2.G(SwitchFunction(7))
    }
}
