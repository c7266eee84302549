// Library-internal kinds of androidx/compose/runtime/z_2.kt, moved aside: copies of Compose runtime (Recomposer, SnapshotStateObserver) and kotlinx.coroutines (SafeCollector) code that no built class creates; the real library runs them. Not compiled.
            0 -> (b as g2.o_2).let { dispatcher ->
                if (p2 is m_2) {
                    // The pending holder is created on first use and stored back before p2 is
                    // added, so later calls reuse it.
                    var pending = dispatcher.h
                    if (pending == null) {
                        pending = d1.h0_2()
                        dispatcher.h = pending
                    }
                    pending.j(p2)
                    // p2 is handed to dispatcher.f.b only after it is recorded in pending.
                    dispatcher.f.b(p2)
                }
                // These checks are separate ifs, not else branches, so a value of several of these
                // types gets each treatment in turn.
                if (p2 is g3_2) {
                    dispatcher.d(p2)
                }
                if (p2 is s2_2) {
                    // s2_2 values only get d() here; nothing is recorded for them.
                    p2.d()
                }
                Unit
            }
            1 -> (b as e3_2).let { recomposer ->
                val changed = p1 as Set<*>
                var continuation: Any? = null
                // Every read or change of recomposer.g and recomposer.t in this kind happens under
                // the recomposer.b lock.
                synchronized(recomposer.b) {
                    // Changes are recorded only while the state is at or above Idle; in lower
                    // states the applied set is dropped.
                    if ((recomposer.t.value as a3_2) >= a3_2.Idle) {
                        // invalidations is recomposer.g; each recorded element is passed to its a
                        // method.
                        val invalidations = recomposer.g
                        // Both branches apply the same rule. The h_2 branch reads the backing
                        // ScatterSet arrays directly instead of iterating the set.
                        if (changed is a2.h_2) {
                            val scatterSet = changed.a
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // The final metadata word is never scanned. An array of one word gives
                            // -1 here, so nothing is visited.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // each metadata word holds 8 slots; a control byte below 0x80 marks a full slot
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // This is 8 for every word before lastIndex and 7 for the
                                        // word at lastIndex. For example, with lastIndex = 2, i =
                                        // 0 and 1 give 8 and i = 2 gives 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                // Slot j of word i maps to element index i * 8 + j.
                                                // For example, word 1, slot 3 gives element 11.
                                                val element = elements[(i shl 3) + j]
                                                if (element is i2.j0_2) {
                                                    // j0_2 elements are recorded only when e(1) is true;
                                                    // any other element is always recorded.
                                                    if (element.e(1)) {
                                                        invalidations.a(element)
                                                    }
                                                } else {
                                                    invalidations.a(element)
                                                }
                                            }
                                            // Shifting brings the next slot's control byte into
                                            // the low 8 bits.
                                            slot = slot shr 8
                                        }
                                        // Only the word at lastIndex has fewer than 8 slots, so a
                                        // short count means the scan is done.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    // The loop ends after the word at lastIndex, even when that
                                    // word held no full slot and was skipped.
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            // Generic sets get the same filter through ordinary iteration: a j0_2
                            // is skipped when e(1) is false.
                            for (element in changed) {
                                if (element is i2.j0_2 && !element.e(1)) {
                                    continue
                                }
                                invalidations.a(element)
                            }
                        }
                        // The continuation is taken while holding the lock but resumed after the
                        // synchronized block, so resumed work never runs under the lock.
                        continuation = recomposer.t()
                    }
                }
                (continuation as Continuation<Unit>?)?.resumeWith(Result.success(Unit))
                // Kind 1 returns Unit whether or not the state allowed recording.
                Unit
            }
            2 -> (b as gk.e_2).let { appliedChanges ->
                val changed = p1 as Set<*>
                // Both paths call r at most once, with the original set rather than a filtered
                // one.
                if (changed is a2.h_2) {
                    val scatterSet = changed.a
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // each metadata word holds 8 slots; a control byte below 0x80 marks a full slot
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // As in kind 1, this is 8 for words before lastIndex and 7 for the
                                // word at lastIndex.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // Only full slots, whose control byte is below 128, are
                                    // examined.
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // One qualifying element is enough. r then gets the whole
                                        // set once, and the scan stops.
                                        if (element !is i2.j0_2 || element.e(4)) {
                                            appliedChanges.r(changed)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                // A short count means the word at lastIndex was just scanned, so
                                // the walk ends.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // Reaching here means no element qualified, so r is not called for this set.
                    return Unit
                }
                // This is the same rule for sets that are not h_2: r is called once if any element
                // is not a j0_2 or passes e(4).
                if (changed.any { it !is i2.j0_2 || it.e(4) }) {
                    appliedChanges.r(changed)
                }
                Unit
            }
            // a collector may only emit from the coroutine that collects it
            10 -> (b as hk.u_2).let { collector ->
                var count = p1 as Int
                // collectElement is what collector.b.f returns for this element's key, and the
                // element is compared against it.
                val element = p2 as hj.g_2
                val key = element.key
                val collectElement = collector.b.f(key)
                // For the job key, the emitting job's chain is walked upward past ik.r_2 jobs
                // until it reaches the collecting job or a job of another type.
                if (key === ek.t_2.b) {
                    // collectJob may be null. The check below then passes only if the walk also
                    // ends with null. The walk starts at the emitting job itself, so a non-ik.r_2
                    // emitter, or the collector's own job, ends it at once.
                    val collectJob = collectElement as ek.b1_2?
                    var current: ek.b1_2? = element as ek.b1_2
                    var emissionParent: ek.b1_2? = null
                    // If every job on the chain is an ik.r_2 and the chain runs out,
                    // emissionParent stays null.
                    while (current != null) {
                        if (current === collectJob || current !is ik.r_2) {
                            emissionParent = current
                            break
                        }
                        // The parent is read through ek.i1_2.b.get; a null handle ends the walk.
                        val parentHandle = ek.i1_2.b.get(current) as ek.k?
                        current = parentHandle?.parent
                    }
                    // A different first ancestor means the emission came from another coroutine,
                    // and IllegalStateException is thrown.
                    check(emissionParent === collectJob) {
                        ("Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                    }
                    // A matching job chain adds one to count only when the collector has a job.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any other context element that differs from the collector's makes the count
                    // Int.MIN_VALUE, marking a mismatch.
                    count = Int.MIN_VALUE
                } else {
                    // An identical element adds one. For example, count 3 becomes 4.
                    count++
                }
                // The count, or Int.MIN_VALUE after a mismatch, is the result of kind 10.
                count
            }
            // adds the applied set to the pending changes without locking
            11 -> (b as i2.e0_2).let { observer ->
                val changes = p1 as Set<*>
                // pending is only updated through compareAndSet here, so each concurrent caller
                // retries until its own swap succeeds.
                val pending = observer.b
                while (true) {
                    // old is read fresh on every pass of the outer loop, so the combined value
                    // always builds on the latest holder.
                    val old = pending.get()
                    // A null holder takes the new set directly; a held Set or List is combined
                    // with it; any other value is treated as an error.
                    val updated: Any? = when (old) {
                        // For a Set, d8.i0_2.F gets old and changes, in that order. For a List,
                        // the result of d8.i0_2.E on changes is combined with old by ej.p_2.C0.
                        // Any other value goes to a0_2.d with the message "Unexpected
                        // notification".
                        null -> changes
                        is Set<*> -> d8.i0_2.F(arrayOf<Set<*>>(old, changes))
                        is List<*> -> ej.p_2.C0(d8.i0_2.E(changes), old)
                        else -> a0_2.d("Unexpected notification")
                    }
                    // The CAS is retried while the holder still holds old. If another thread
                    // replaced it, the outer loop rebuilds from the new value.
                    do {
                        // After a successful swap, observer.a receives a DispatchLambda of kind 8
                        // built around observer, but only when observer.b() is true.
                        if (pending.compareAndSet(old, updated)) {
                            // Only a successful swap reaches this check, so DispatchLambda is sent
                            // at most once per applied set.
                            if (observer.b()) {
                                (observer.a as (Any?) -> Any?).invoke(DispatchLambda(observer, 8))
                            }
                            // Returning right after the swap keeps later passes from adding the
                            // same set again.
                            return Unit
                        }
                    } while (pending.get() === old)
                }
                Unit
            }
