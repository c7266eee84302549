// Library-internal kinds of androidx/compose/runtime/j2_2.kt, moved aside: copies of Compose runtime code (the composer's pending key map: groups k2_2 entries by key) that no built class creates; the real library runs them. Not compiled.

import multimap.MapHolder
import collection.ObjectIndexMap
import collection.ValueList
// ...
        0 -> {
            // Group the entries by key; entries sharing a key are collected into one list
            val entries = (source as k2_2).a
            // The map is sized to the entry count, which is an upper bound on the number of
            // distinct keys.
            val map = ObjectIndexMap(entries.size)
            // Iterates by index over entries, so an empty list yields an empty map inside the
            // holder.
            for (i in 0 until entries.size) {
                val entry = entries[i] as h1_2
                // value starts as the entry itself. It becomes a ValueList once the key already
                // holds one entry or more.
                var value: Any = entry
                // Entries with a non-null b are keyed by the pair (a, b); otherwise a alone is the
                // key, so two entries with equal a but different b land in separate groups.
                val key: Any = if (entry.b != null) g1_2(entry.a, entry.b) else entry.a
                // A negative result means the key is absent and encodes the free slot as its
                // bitwise inverse; a non-negative one is the slot already holding the key.
                val index = map.findInsertIndex(key)
                val isNew = index < 0
                // values[index] is read only for a key that was found. A new key starts with no
                // existing value.
                val existing = if (isNew) null else map.values[index]
                // The first entry for a key is stored bare; only a second one promotes the slot to
                // a ValueList, so single-entry keys never allocate a list.
                if (existing != null) {
                    // A ValueList already in the slot is appended to in place, keeping entries in
                    // input order.
                    if (existing is ValueList) {
                        existing.add(value)
                        value = existing
                    } else {
                        // Capacity 2 fits exactly the existing entry plus the one being added.
                        val list = ValueList(2)
                        list.add(existing)
                        list.add(value)
                        value = list
                    }
                }
                if (isNew) {
                    // Inverting the negative index recovers the slot, for example -4 inverted
                    // gives 3.
                    val slot = index.inv()
                    // For a new slot both key and value are written. A found slot keeps its key
                    // and gets only the new value.
                    map.keys[slot] = key
                    map.values[slot] = value
                } else {
                    map.values[index] = value
                }
            }
            // The filled map is wrapped in a MapHolder. For example, entries keyed A, B, A give A
            // mapped to a two-entry list and B mapped to its bare entry.
            MapHolder(map)
        }
