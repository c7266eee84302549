// Library-internal kinds of app/tasks/SwitchThunk.kt, moved aside: copies of Compose runtime (Recomposer frame-clock awaiter), Lifecycle (y0_2.c on q1_2), WorkManager (WorkContinuation enqueue, force-stop reschedule) and Room (transaction check, shared statement, in-memory/open-request driver) code, and RevenueCat offerings text parsing, a builder DSL, an enum-ordinal when-mapping, the Kotlin array iterator and the view ready-state default (kinds 5, 7, 17, 19, else) that no built class creates; the real library runs them. Not compiled.

import androidx.compose.runtime.a3_2
import androidx.compose.runtime.e3_2
// ...
import androidx.lifecycle.q1_2
import androidx.lifecycle.y0_2
// ...
import checks.WorkChecks
// ...
import concurrency.CancellationErrors
// ...
import driver.OpenRequest
// ...
import enqueue.EnqueueRunner
// ...
import jobs.JobSchedulers
import jobs.SystemJobs
// ...
import persistence.SharedStatement
import persistence.TransactionCheck
// ...
import storage.DatabaseDriver
// ...
            1 -> {
                // Kind 1 takes at most one pending frame-clock awaiter from the recomposer, using
                // b as the lock that guards both that awaiter and the state t.
                val recomposer = target as e3_2
                val awaiter = synchronized(recomposer.b) {
                    val pending = recomposer.t()
                    // The state is read and checked inside the same lock that took the pending
                    // awaiter. So a shutdown that lands between the two steps cannot leave an
                    // awaiter handed out that nothing will resume. ShuttingDown and every state
                    // ordered before it fail here.
                    if ((recomposer.t.value as a3_2).compareTo(a3_2.ShuttingDown) <= 0) {
                        // Throwing leaves the synchronized block, so no awaiter is returned and
                        // none is resumed.
                        throw CancellationErrors.create(
                            "Recomposer shutdown; frame clock awaiter will never resume",
                            recomposer.d
                        )
                    }
                    // pending becomes the block's value and may be null.
                    pending
                }
                // Resuming happens after the lock is released, so whatever the awaiter runs next
                // does not run while the lock is held. A null result means nothing was waiting,
                // and then this does nothing.
                awaiter?.resume(Unit)
                Unit
            }
            /**
             * Kind 2 passes the q1_2 target straight to y0_2.c and returns its result.
             */
            2 -> y0_2.c(target as q1_2)
            3 -> {
                // Kind 3 enqueues a work continuation. It rejects cycles, writes the work inside
                // one database transaction, and then schedules only if the write asks for it.
                val continuation = target as androidx.work.impl.p_2
                val workManager = continuation.b
                val ids = HashSet<String>()
                ids.addAll(continuation.d)
                // The ids are copied into a fresh set first, so the continuation's own list is
                // never changed by the loop or by removeAll.
                val prerequisites = androidx.work.impl.p_2.X(continuation)
                // a cycle exists when one of the continuation's own ids is also among its prerequisites
                var hasCycles = true
                val iterator = ids.iterator()
                // The loop stops at the first id found among the prerequisites. If the iterator
                // runs out with no match, no cycle exists. Example: ids {a, b} with prerequisites
                // {c} exhaust the iterator and clear hasCycles; with prerequisites {b, c} the loop
                // stops on b and the throw follows.
                while (true) {
                    if (!iterator.hasNext()) {
                        // This removeAll only runs on the no-cycle path, and the set is not read
                        // after it.
                        ids.removeAll(continuation.d)
                        hasCycles = false
                        break
                    }
                    if (prerequisites.contains(iterator.next())) break
                }
                if (hasCycles) {
                    // The message includes the continuation's string form, so the failing
                    // continuation can be identified.
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                val database = workManager.d
                val configuration = workManager.c
                // Validation and insertion share one transaction, so a failed check leaves nothing
                // half-written. database.t() is reached only if both succeed. database.g() in the
                // finally block always closes the transaction, whether or not it succeeded.
                database.c()
                // needsScheduling starts false and only addToDatabase can set it.
                var needsScheduling = false
                try {
                    WorkChecks.validate(database, configuration, continuation)
                    needsScheduling = EnqueueRunner.addToDatabase(continuation)
                    database.t()
                } finally {
                    database.g()
                }
                // Scheduling waits until the transaction has been closed, and it is skipped when
                // addToDatabase reports that nothing needs scheduling.
                if (needsScheduling) {
                    androidx.work.impl.h_2.b(configuration, workManager.d, workManager.f)
                }
                Unit
            }
            4 -> {
                // Kind 4 cancels the app's scheduled jobs, runs one update statement inside a
                // transaction, and then reschedules.
                val workManager = target as androidx.work.impl.t_2
                val database = workManager.d
                val context = workManager.b
                // On SDK 34 and above, jobs reached through JobSchedulers.get(context) are
                // cancelled wholesale first. The per-job loop below then covers the context's own
                // scheduler on every version.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulers.get(context).cancelAll()
                }
                // The scheduler is found by the system service name "jobscheduler". A null or
                // differently typed service fails this cast.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
                val pendingJobs = SystemJobs.getPendingJobs(context, jobScheduler)
                // A null or empty pending list skips cancellation and goes on to the database
                // update.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs) {
                        // Each entry is cast to JobInfo, so a list holding any other type fails
                        // here.
                        SystemJobs.cancelJob(jobScheduler, (info as JobInfo).id)
                    }
                }
                // database.A() supplies the query object, which holds both the Room database and
                // its reusable update statement.
                val queries = database.A()
                val roomDatabase = queries.db
                // checkAccess runs before the statement is taken from the pool.
                roomDatabase.checkAccess()
                val statementHolder = queries.updateStatement
                // The acquired statement must always go back through release in the outer finally,
                // even when the transaction throws. Otherwise the holder keeps it checked out.
                val statement = statementHolder.acquire()
                try {
                    // The transaction begins only after the statement is acquired, so the outer
                    // finally releases it even when beginTransaction throws.
                    roomDatabase.beginTransaction()
                    try {
                        // setTransactionSuccessful is reached only if executeUpdate returns, so a
                        // thrown update is rolled back when endTransaction runs.
                        statement.executeUpdate()
                        roomDatabase.setTransactionSuccessful()
                    } finally {
                        // endTransaction commits only if setTransactionSuccessful ran before it.
                        // Otherwise it rolls back.
                        roomDatabase.endTransaction()
                    }
                } finally {
                    statementHolder.release(statement)
                }
                // Scheduling runs only after the update has been committed and the statement
                // released. It runs even when there were no pending jobs to cancel.
                androidx.work.impl.h_2.b(workManager.c, database, workManager.f)
                Unit
            }
// ...
            8 -> {
                // Kind 8 reads isOpen first, so inTransaction is asked only of an open database.
                val check = target as TransactionCheck
                // The result is false only when the database is open and not in a transaction. A
                // closed database, or one already in a transaction, gives true.
                if (check.database.isOpen() && !check.database.inTransaction()) false else true
            }
// ...
            11 -> (target as SharedStatement).createStatement()
// ...
            // The name ":memory:" asks the driver for an in-memory database, which is not stored
            // in a file.
            27 -> (target as DatabaseDriver).open(":memory:")
            /**
             * Kind 28 opens the database named in the request through the request's own opener,
             * passing the name unchanged.
             */
            28 -> {
                val request = target as OpenRequest
                request.opener.open(request.name)
            }
// ...
import config.ConfigBuilder
import errors.NoMatchingBranchException
import modes.ModeHolder
import parsing.TextParser
import viewsupport.ConfigBlock
import viewsupport.ReadyState
// ...
            5 -> {
                // Kind 5 returns whatever TextParser.parse produces from the offerings' text.
                val offerings = target as Offerings
                // Parsing works on the string form of the offerings, not on their fields.
                TextParser.parse(offerings.toString())
            }
            7 -> {
                // Kind 7 applies a configuration block to a new ConfigBuilder.
                val block = target as ConfigBlock
                val builder = ConfigBuilder()
                // The block fills a fresh builder, and that builder is returned, not the block's
                // own result.
                block.invoke(builder)
                builder
            }
            17 -> {
                // the mode's ordinal maps onto the same index; any other value is rejected
                val ordinal = (target as ModeHolder).currentMode().ordinal
                // Ordinals 0 through 3 map to the same index, for example ordinal 2 gives 2. An
                // ordinal of 4 or above throws NoMatchingBranchException.
                var index = 1
                // Each nested test narrows the ordinal, and index is preset to the value kept if
                // the next test fails. Example: ordinal 1 passes the first check, fails ordinal !=
                // 1, and returns the preset 1. Ordinal 3 steps index to 2, then to 3, and stops.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        index = 2
                        if (ordinal != 2) {
                            index = 3
                            if (ordinal != 3) {
                                throw NoMatchingBranchException()
                            }
                        }
                    }
                } else {
                    // Only ordinal 0 reaches this branch, replacing the preset 1 with 0.
                    index = 0
                }
                index
            }
            /**
             * Kind 19 passes the target as an array to n_2.m and returns its result. A target that
             * is not an array fails the cast.
             */
            19 -> kotlin.jvm.internal.n_2.m(target as Array<Any?>)
            else -> {
                // Every kind not listed above lands here, so an unexpected kind with a non-View
                // target throws ClassCastException.
                ReadyState.setReady(target as View)
                // Like kinds 1, 3 and 4, the default kind returns Unit.
                Unit
            }
