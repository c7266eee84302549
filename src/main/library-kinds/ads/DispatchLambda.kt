// Library-internal kinds of ads/DispatchLambda.kt, moved aside: copies of Compose (saveable, snapshot observer, text shader), kotlinx.serialization, loader, Kotlin reflection and androidx.sqlite code that no built class creates; the real library runs them. Not compiled.
// Kinds 4, 5, 8, 11, 15, 16, 17, 19, 24 as the first commit had them (the offers helper had taken them out of the hub).
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.os.bundleOf
import builders.DescriptorBuilders
import descriptors.ContextAwareDescriptor
import descriptors.DescriptorKinds
import descriptors.DescriptorType
import app.serial.GeneratedSerialDescriptor
import geometry.PackedSize
import java.io.File
import kotlin.jvm.internal.g0_2
import loader.LoadRequest
import loader.Loaders
import observation.ScopeMap
import observation.StateObserver
import reflection.TypeRef
import saveable.SaveableRegistryHolder
import saveable.ValueHolder
import app.serialization.cache.SerializerSupport
import serializers.PolymorphicBaseSerializer
import sqlite.DatabaseRef
import sqlite.OpenHelper
import sqlite.OpenHelperConfig
import text.ShaderSpan

            /**
             * Kind 4 returns whatever the holder's saver returns for the holder and its current
             * value.
             */
            4 -> {
                val holder = target as ValueHolder
                // Saving before a value is set fails here with this message rather than passing
                // null to the saver.
                val value = requireNotNull(holder.value) { "Value should be initialized" }
                holder.saver.save(holder, value)
            }

            5 -> {
                val provider = target as SaveableRegistryHolder
                // A new Bundle is made on each call, so entries from an earlier save never carry
                // over.
                val bundle = bundleOf()
                provider.registry.writeTo(bundle)
                // An empty registry yields null, so nothing is stored for it.
                if (!bundle.isEmpty) bundle else null
            }


            /**
             * Kind 8 reports each invalidated element of each scope map to that map's onChanged,
             * then repeats the whole pass while drainChanges returns true.
             */
            8 -> {
                val observer = target as StateObserver
                do {
                    // Delivery runs while holding observer.lock, so a second thread waits for the
                    // lock rather than interleaving its callbacks with this one.
                    synchronized(observer.lock) {
                        // Guards against re-entry: a notification that triggers another drain on
                        // this thread skips delivery instead of recursing, and the outer loop
                        // picks up the rest.
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val scopeMaps = observer.scopeMaps
                                val content = scopeMaps.content
                                // Only the first size entries of content are visited, whatever the
                                // length of the backing array.
                                val size = scopeMaps.size
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as ScopeMap
                                    val invalidated = scopeMap.invalidated
                                    val onChanged = scopeMap.onChanged
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // Metadata holds one word per group of eight slots plus a
                                    // trailing word, so an empty table gives a negative lastGroup
                                    // and nothing is scanned.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            // A metadata byte below 0x80 marks a filled slot; skip groups with none.
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Full groups give 8 slots; the last group gives 7,
                                                // since (group - lastGroup).inv() ushr 31 is 1 only
                                                // when group equals lastGroup.
                                                val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slots) {
                                                    // Each slot's metadata sits in the low byte of the
                                                    // word; shifting by 8 moves to the next slot.
                                                    if ((word and 0xffL) < 128L) {
                                                        // An element's index is its group times eight plus
                                                        // its slot; for group 2, slot 3 this reads
                                                        // elements[19].
                                                        onChanged(elements[(group shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }
                                                // Only the last group has fewer than 8 slots, so a
                                                // short group ends the scan.
                                                if (slots != 8) {
                                                    break
                                                }
                                            }
                                            // A group with no filled slot skips the slot loop
                                            // entirely, so this check is what stops the scan when
                                            // the last group is empty.
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Cleared after every callback for this scope has run, so each
                                    // invalidated element is reported once per drain.
                                    invalidated.clear()
                                }
                            } finally {
                                // Reset in finally so an exception from onChanged does not leave
                                // the observer stuck refusing later notifications.
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                // Unit is the case's value once drainChanges reports nothing more.
                Unit
            }


            /**
             * Kind 11 passes the request to Loaders.load and returns that call's result.
             */
            11 -> Loaders.load(target as LoadRequest)


            /**
             * Kind 15 builds a polymorphic descriptor with no type parameters and wraps it
             * together with the serializer's base class, so the returned descriptor carries both.
             */
            15 -> {
                val serializer = target as PolymorphicBaseSerializer
                val descriptor = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    DescriptorKinds.POLYMORPHIC,
                    emptyArray<DescriptorType>(),
                    g0_2(serializer, 5),
                )
                ContextAwareDescriptor(descriptor, serializer.baseClass)
            }

            // Only the first element of the list is used.
            16 -> ((target as ArrayList<*>)[0] as TypeRef).resolve()


            /**
             * Kind 17 builds an SQLite open helper from the config and returns it without opening
             * a database, since no database call is made in this case.
             */
            17 -> {
                val config = target as OpenHelperConfig
                val context = config.context
                val name = config.name
                val helper: SQLiteOpenHelper
                // Only a named database is placed in the no-backup directory; a null name keeps
                // the helper's own handling of the name.
                if (name != null && config.useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    // For example, the name "notes.db" with the flag set becomes an absolute path
                    // to notes.db inside noBackupFilesDir.
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = OpenHelper(context, absolutePath, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                } else {
                    // Here config.name is passed unchanged, which covers both a null name and a
                    // named database with the flag off.
                    helper = OpenHelper(context, config.name, DatabaseRef(), config.callback, config.allowDataLossOnRecovery)
                }
                // Applied after construction on whichever helper was built, so both branches share
                // the same logging mode.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }


            /**
             * Kind 19 passes the descriptor and its element count to SerializerSupport.compute and
             * returns the result.
             */
            19 -> {
                val desc = target as GeneratedSerialDescriptor
                SerializerSupport.compute(desc, desc.elementsCount)
            }


            /**
             * Kind 24 returns the span brush's shader for the current packed size, or null.
             */
            24 -> {
                val span = target as ShaderSpan
                val sizeState = span.sizeState
                // No shader for the sentinel size or an empty size.
                if (sizeState.value.packed != 9205357640488583168L && !PackedSize.isEmpty(sizeState.value.packed)) {
                    // The size is read from the state at call time, so the shader matches the
                    // latest size value.
                    span.shaderBrush.createShader_uvyYCjk(sizeState.value.packed)
                } else {
                    null
                }
            }


// Kinds 12, 13, 22, 23, 25 as the first commit had them: nothing in the tree creates them (12, 13, 22, 23 name classes that do not exist; 25 is the remote-config foreground fetch, whose manager stays out).
private fun noCreatorKinds(kind: Int, target: Any?): Any? = when (kind) {
            // Kinds 12, 13 and 22 only mark the target fragment done, and kind 23 marks the card
            // style applied. Each yields Unit, repeating one changes nothing, and any kind not
            // listed yields null.
            12 -> {
                (target as SurfaceFragment).done = true
                Unit
            }

            13 -> {
                (target as OfferFragment).done = true
                Unit
            }

            22 -> {
                (target as PlanListFragment).done = true
                Unit
            }

            23 -> {
                (target as DefaultCardStyle).applied = true
                Unit
            }

            // Kind 25 logs under the RemoteConfigSdk tag, then launches the fetch task with this
            // manager on its scope.
            25 -> {
                (target as RemoteConfigManager).apply {
                    val logger = Logger.instance
                    // The tag is set on the logger before the message, so the log line goes out
                    // under it.
                    logger.tag("RemoteConfigSdk")
                    logger.log("foreground trigger fired — app reached ON_START, requesting fetch(SESSION_START)")
                    // The fetch runs on the manager's scope; this callback returns without waiting
                    // for it.
                    scope.launch(block = ForegroundFetchTask(this, null, 1))
                }
                Unit
            }

    else -> null
}
