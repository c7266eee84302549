// Library-internal kinds of androidx/compose/runtime/q_2.kt, moved aside: copies of Compose runtime (Composer, slot-table trace) and WorkManager (WorkProgressUpdater) code that no built class creates; the real library runs them. Not compiled.
    /**
     * Builds the opcode 0 block from a composer, change list and slot table. The reference
     * argument is not stored, so the block never reads it.
     */
    constructor(composer: w_2, changes: ChangeList, slots: k3_2, reference: q1_2) : this(composer, changes, slots, 0)
            0 -> {
                // The three stored arguments are cast back to composer, change list and slot
                // table, in the order the constructor passed them.
                val composer: w_2 = this.first as w_2
                val changes: ChangeList = this.second as ChangeList
                val slots: k3_2 = this.third as k3_2
                // O is the composer's change writer. Its changeList and enabled flag are both
                // swapped in for the length of the block.
                val changeWriter = composer.O
                // Each piece of state is saved before its try, so the finally blocks put
                // everything back in reverse order even though the innermost step throws.
                val previousChanges = changeWriter.changeList
                try {
                    changeWriter.changeList = changes
                    // I, p and x are saved together before any of them changes, so the middle
                    // finally can restore all three.
                    val previousSlots = composer.I
                    val previousP = composer.p
                    val previousX = composer.x
                    // p and x are cleared before the slots are swapped in, so the inner step runs
                    // with neither of them set.
                    composer.p = null
                    composer.x = null
                    try {
                        composer.I = slots
                        val previousEnabled: Boolean = changeWriter.enabled
                        try {
                            changeWriter.enabled = false
                            // always fails here; the saved state is restored by the finally blocks
                            throw NullPointerException()
                        } finally {
                            changeWriter.enabled = previousEnabled
                        }
                    } finally {
                        // All three fields are restored in one finally block, so a throw from the
                        // inner try still puts each one back.
                        composer.I = previousSlots
                        composer.p = previousP
                        composer.x = previousX
                    }
                } finally {
                    changeWriter.changeList = previousChanges
                }
            }
            22 -> {
                val updater: ProgressUpdater = this.first as ProgressUpdater
                val id: UUID = this.second as UUID
                val progress: ProgressData = this.third as ProgressData
                // The UUID's string form is the work spec id, used both for the lookup and for the
                // stored progress row.
                val workSpecId = id.toString()
                val logger = WorkLogger.get()
                val tag = ProgressUpdater.TAG
                logger.debug(tag, "Updating progress for $id ($progress)")
                // The updater's work database is used both for the outer calls and to reach the
                // two DAOs below.
                val database = updater.workDatabase
                // g() sits in the finally below, so it runs on every path. t() is reached only
                // when no exception was thrown.
                database.c()
                try {
                    // The spec is looked up by the string id through database.A().
                    val workSpec = database.A().getWorkSpec(workSpecId)
                    // A missing work spec is an error, not a no-op. It is caught at 395, logged,
                    // and rethrown.
                    if (workSpec == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // Per the warning below, any state other than 2 counts as not running.
                    // Progress is then dropped with a warning, not an error.
                    if (workSpec.state == 2) {
                        // The progress row pairs the spec id with the progress data passed in.
                        val workProgress = WorkProgress(workSpecId, progress)
                        val progressDao = database.z()
                        val progressDatabase = progressDao.database as WorkDatabase_Impl
                        // The progress DAO's own database gets b() and c() before the insert,
                        // inside the outer sequence.
                        progressDatabase.b()
                        progressDatabase.c()
                        // The inner g() always runs. Its t() is skipped if insert throws, and the
                        // outer catch then logs and rethrows.
                        try {
                            (progressDao.insertAdapter as ProgressInsertAdapter).insert(workProgress)
                            progressDatabase.t()
                        } finally {
                            progressDatabase.g()
                        }
                    } else {
                        WorkLogger.get().warning(
                            tag,
                            "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state."
                        )
                    }
                    // t() runs after both the running branch and the not-running branch, so a
                    // dropped update still reaches it.
                    database.t()
                } catch (e: Throwable) {
                    // Any throwable is logged as an error and then rethrown unchanged, including
                    // the missing-spec error and insert failures.
                    WorkLogger.get().error(tag, "Error updating Worker progress", e)
                    throw e
                } finally {
                    database.g()
                }
                // This always returns null. Failures surface only as the rethrown exception.
                return null
            }
            else -> {
                // The first argument may be null. The second is the writer, and the third supplies
                // the parent frames.
                val anchor = this.first as a_2?
                val writer: p3_2 = this.second as p3_2
                val frameSource: FrameSource = this.third as FrameSource
                // Without an anchor, the writer is left where it is before the trace is built.
                if (anchor != null) {
                    // a() gets the distance from writer.t to c(anchor). For example, an anchor at
                    // 12 with t at 5 passes 7.
                    writer.a(writer.c(anchor) - writer.t)
                }
                // The trace is built from the writer at its current t, with null for the other two
                // arguments.
                val frames = TraceBuilder.buildTrace(writer, null, writer.t, null)
                // The last frame's offset links this trace to its parent frames. If there are no
                // frames, groupOffset is null and the parent list is used unchanged.
                val lastFrame: TraceFrame? = ListOps.pickOrNull(frames)
                val groupOffset: Int? = lastFrame?.offset
                var parentFrames = frameSource.framesFor(groupOffset)
                // The parent frames are rebuilt to end with a frame carrying groupOffset, but only
                // when both the offset and parent frames exist.
                if (groupOffset != null && !parentFrames.isEmpty()) {
                    ListOps.pick(parentFrames)
                    val remaining = ListOps.trimmed(parentFrames)
                    // The new final frame carries only groupOffset, with null in its first field.
                    parentFrames = ListOps.concat(remaining, Lists.of(TraceFrame(null, groupOffset)))
                }
                // Parent frames come first, followed by the frames built from the writer.
                return ListOps.concat(parentFrames, frames)
            }
