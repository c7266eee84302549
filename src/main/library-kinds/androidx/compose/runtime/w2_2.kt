// Library-internal kinds of androidx/compose/runtime/w2_2.kt, moved aside: copies of androidx.collection (kind 0 ScatterSet walk), a library CharSequence consumer (kind 1, bk.q_2: no app class), Compose runtime (kind 15 slot-table lookup), kotlinx.serialization (kinds 18, 20, 21, 24 descriptors/JSON names) and CameraX (else: stream use cases) code that no built class creates; the real library runs them. Not compiled.
            0 -> {
                val set = b as d1.h0_2
                val consumer = c as f0_2
                // keys holds one element per slot and is indexed below as group * 8 + slot, while
                // meta holds one 64-bit control word per group of eight slots.
                val keys = set.b
                val meta = set.a
                // The final metadata word is never scanned. With meta.size 3, last is 1 and groups
                // 0 and 1 are visited; an array of one word gives -1 and nothing is visited.
                val last = meta.size - 2
                // Walks the metadata words and hands every occupied slot to the consumer.
                if (last >= 0) {
                    var group = 0
                    while (true) {
                        // word is a local Long copy, so shifting it below never changes the stored
                        // metadata.
                        var word = meta[group]
                        // A group is skipped only when every byte has its high bit set and the
                        // byte is not the all-ones sentinel pattern, i.e. the whole group holds no
                        // occupied slot.
                        if (((word.inv() shl 7) and word and 0x8080808080808080uL.toLong()) != 0x8080808080808080uL.toLong()) {
                            // Every group but the final one yields 8 slots; the final group yields
                            // fewer, since (group - last).inv() ushr 31 is 1 only while group <
                            // last.
                            val slots = 8 - ((group - last).inv() ushr 31)
                            for (slot in 0 until slots) {
                                // A control byte below 0x80 marks a full slot; bytes with the high
                                // bit set are empty or deleted.
                                val valid = (word and 0xFF) < 0x80
                                if (valid) {
                                    // The key index is group * 8 + slot, because each metadata
                                    // word packs eight one-byte slots.
                                    consumer.z(keys[group shl 3 or slot])
                                }
                                // The next slot's control byte is shifted into the low byte, so
                                // the check above always reads the current slot.
                                word = word shr 8
                            }
                            // A short group can only be the final one, so the walk stops after it.
                            if (slots != 8) break
                        }
                        // The loop stops after the group at index last is handled, even when that
                        // group was skipped as empty.
                        if (group == last) break
                        group++
                    }
                }
                Unit
            }
            /**
             * Kind 1 only casts its two arguments and returns whatever bk.q_2.a gives for the
             * CharSequence.
             */
            1 -> (b as bk.q_2).a(c as CharSequence)
            15 -> {
                val query = b as j2.c_2
                // key stays untyped because it is compared only by identity, never by equals.
                val key = c
                val owned = query.a
                val table = owned.d
                var found: j2.h_2? = null
                // fromKeys doubles as the result, so an empty list is returned when owned.E is
                // false or when no group or slot holds the key.
                var fromKeys: Any? = emptyList<Any?>()
                // When owned.E is false, the result stays the empty list.
                if (owned.E) {
                    // Finds the first group whose node, or one of whose slots, holds the key.
                    val reader1 = table.i()
                    try {
                        var i = 0
                        // Groups are visited in index order from 0 up to table.b, so the first
                        // match in that order wins.
                        matched@ while (i < table.b) {
                            // Only groups for which reader1.l(i) is true have their stored key
                            // read and compared; the group's slots are scanned either way.
                            if (reader1.l(i)) {
                                val storedKey = reader1.n(i)
                                // A match is by identity, either directly or through the wrapped
                                // value a of a g3_2 holder.
                                if (storedKey === key || (storedKey as? g3_2)?.a === key) {
                                    // A null slot index records that the group key itself matched,
                                    // not one of its slots.
                                    found = j2.h_2(i, null)
                                    // This unlabelled break leaves the matched loop directly,
                                    // because the slot loop has not started yet.
                                    break
                                }
                            }
                            val groups = reader1.b
                            val dataIdx = n3_2.c(i, groups)
                            val next = i + 1
                            // A group's slot count is the next group's data start (field 4 of its
                            // 5-int record) minus this group's start; the last group ends at
                            // reader1.e.
                            val slotCount = (if (next < reader1.c) groups[next * 5 + 4] else reader1.e) - dataIdx
                            var j = 0
                            while (j < slotCount) {
                                val value = reader1.h(i, j)
                                if (value === key || (value as? g3_2)?.a === key) {
                                    found = j2.h_2(i, j)
                                    // The labelled break leaves both the slot loop and the group
                                    // loop, keeping the first slot that matches.
                                    break@matched
                                }
                                j++
                            }
                            // i always advances by one, so every group below table.b is checked
                            // until a match is found.
                            i = next
                        }
                    } finally {
                        // The reader is closed in finally so an early break or an exception does
                        // not leave it open.
                        reader1.c()
                    }
                    found?.let { fs ->
                        val groupIndex = fs.a
                        // slotIndex is null when the match was on the group key rather than on a
                        // slot.
                        val slotIndex = fs.b
                        // owned.E is checked again and a fresh reader is opened, because the first
                        // reader is already closed here.
                        val groupRef: Any? = if (owned.E) {
                            val reader2 = table.i()
                            try {
                                // The value returned by w2.f_2.V for the matched group and slot
                                // becomes groupRef.
                                w2.f_2.V(reader2, groupIndex, slotIndex)
                            } finally {
                                reader2.c()
                            }
                        } else fromKeys
                        // The result of ej.p_2.C0 over owned.F() and groupRef replaces the empty
                        // list and is what kind 15 returns.
                        fromKeys = ej.p_2.C0(owned.F() as Iterable<*>, groupRef as Collection<*>)
                    }
                }
                fromKeys
            }
            18 -> {
                val name = b as String
                val descriptor = c as nk.g_2
                // Kind 18 passes the name, pk.c_2.i, an empty array and an nk.f_2 built from the
                // descriptor and 0 to w2.f_2.k, and returns its result.
                w2.f_2.k(name, pk.c_2.i, emptyArray<pk.g_2>(), nk.f_2(descriptor, 0))
            }
            20 -> {
                val holder = b as nk.a_2
                val key = c as String
                // The cached value in holder.c is reused; a new one is built from the enum
                // constants only when none exists.
                var existing: rk.d1_2? = holder.c as rk.a0_2?
                if (existing == null) {
                    val values = holder.b as Array<out Enum<*>>
                    // A fresh rk.a0_2 is built from key and the number of enum constants.
                    existing = rk.a0_2(key, values.size)
                    for (value in values) {
                        // Each constant's name is passed to k with false, in the array's order.
                        existing.k(value.name, false)
                    }
                }
                existing
            }
            21 -> {
                val key = b as String
                val holder = c as nk.a_2
                // Kind 21 follows kind 18 with pk.k.k and a g0_2 built from holder and 11.
                w2.f_2.k(key, pk.k.k, emptyArray<pk.g_2>(), kotlin.jvm.internal.g0_2(holder, 11))
            }
            24 -> {
                val descriptor = b as pk.g_2
                val json = c as sk.c_2
                // map goes from a suggested name to the index of the element that declared it;
                // LinkedHashMap keeps insertion order.
                val map = LinkedHashMap<Any?, Int>()
                val configuration = json.a
                // tk.l.n runs before any element is read; an exception from it propagates, and
                // kind 24 returns no map.
                tk.l.n(descriptor, json)
                val elementsCount = descriptor.e()
                for (i in 0 until elementsCount) {
                    // Only the sk.u_2 entries of descriptor.g(i) are kept; other entries are
                    // ignored.
                    val names = descriptor.g(i) as Iterable<*>
                    val targetList = ArrayList<Any?>()
                    for (it in names) {
                        if (it is sk.u_2) {
                            targetList.add(it)
                        }
                    }
                    // Names are taken only from exactly one sk.u_2 annotation on the element; zero
                    // or several give none.
                    val jsonNames = (if (targetList.size == 1) targetList[0] else null) as sk.u_2?
                    if (jsonNames != null) {
                        val suggestedNames = jsonNames.names
                        // A null names array adds nothing for the element.
                        if (suggestedNames != null) {
                            for (str in suggestedNames) {
                                // t only picks the word used in the error message: "enum value"
                                // when descriptor.d() is pk.j_2.h, "property" otherwise.
                                val t = if (descriptor.d() == pk.j_2.h) "enum value" else "property"
                                // A suggested name shared by two elements is rejected, and the
                                // message names both elements.
                                if (map.containsKey(str)) {
                                    // The index returned by ej.b0_2.W for str names the earlier
                                    // element. For example, if element 2 suggests "id" already
                                    // taken by element 0, the message names f(2) and f(0).
                                    throw nk.l("The suggested name '${str}' for ${t} ${descriptor.f(i)} is already one of the names for ${t} ${descriptor.f((ej.b0_2.W(str, map) as Number).toInt())} in ${descriptor}")
                                }
                                // Because a repeat throws first, each name maps to exactly one
                                // element index; a name listed twice in one element's own list
                                // also throws.
                                map[str] = i
                            }
                        }
                    }
                }
                // An empty map is replaced with the shared empty map instead of keeping the
                // allocated one.
                if (map.isEmpty()) emptyMap<Any?, Int>() else map
            }
            else -> {
                val device = b as w.p1_2
                val eligible = c as List<*>
                val charsList = device.m
                // Stream use cases are read only on API 33 and above; older versions always give
                // false.
                if (Build.VERSION.SDK_INT < 33) {
                    return false
                }
                // A missing or empty capability list means no use case is supported, so the result
                // is false.
                val longArray = charsList.a(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES) as LongArray? ?: return false
                if (longArray.isEmpty()) {
                    return false
                }
                // Copying into a HashSet makes each membership check below a hash lookup, and
                // duplicate capability values collapse into one.
                val supported = HashSet<Long>()
                for (u in longArray) {
                    supported.add(u)
                }
                // Every requested use case has to be supported by the camera.
                val it = eligible.iterator()
                while (it.hasNext()) {
                    // Each entry's c.a value is looked up in the supported set; an entry that is
                    // not an i0.o2_2 makes the cast throw ClassCastException.
                    val entry = it.next() as i0.o2_2
                    // One unsupported use case makes the whole list ineligible; an empty list
                    // gives true.
                    if (!supported.contains(entry.c.a)) {
                        return false
                    }
                }
                // true is reached only on API 33 and above, with a non-empty capability list that
                // covers every requested use case.
                true
            }
