// Library-internal kinds of androidx/compose/runtime/u2_2.kt, moved aside: copies of Compose runtime/text, MediatorLiveData, Kotlin standard library (collection toString) and obfuscated-library (d8/m8/n8 task) code that no built class creates; the real library runs them. Not compiled.
import java.util.concurrent.Callable
import kotlinx.coroutines.CancellationException

    /**
     * Secondary constructor fixes the selector at 4, the edit-command formatter. The h argument is
     * never stored, so only b, the current command, survives.
     */
    constructor(b: androidx.compose.ui.text.input.g_2, h: androidx.compose.ui.text.input.h_2) : this(b, 4)


        /**
         * Kind 0 passes o to c on the f0_2 held in b and returns Unit.
         */
        0 -> {
            (b as f0_2).c(o)
            Unit
        }

        // Completion handler for the effect job. Under the lock on recomposer.b, with a runner job
        // present, the state goes to ShuttingDown, the runner is cancelled with the cause, and a
        // second completion handler is attached. With no runner job, the cancellation is kept in
        // recomposer.d and the state goes straight to ShutDown.
        1 -> {
            val recomposer = b as e3_2
            val cause = o as Throwable?
            val cancellation = CancellationException("Recomposer effect job completed", cause)
            // The runner check and every change to the state happen under this lock, so they are
            // seen together.
            synchronized(recomposer.b) {
                val runnerJob = recomposer.c
                if (runnerJob != null) {
                    // On recomposer.t, j moves the state to ShuttingDown before the runner job
                    // gets the cancellation.
                    recomposer.t.j(null, a3_2.ShuttingDown)
                    runnerJob.a(cancellation)
                    // The field is cleared before the completion handler is attached, while the
                    // lock is still held.
                    recomposer.q = null
                    // The handler is a v2_2 of kind 1 that holds the recomposer and the original
                    // cause, not the wrapping CancellationException.
                    runnerJob.t(v2_2(1, recomposer, cause))
                } else {
                    recomposer.d = cancellation
                    recomposer.t.j(null, a3_2.ShutDown)
                }
            }
            Unit
        }

        // Records a read into the set in b. An object of type i2.j0_2 gets g(4) called on it
        // before it is added to the set.
        2 -> {
            // b must be an h0_2. A read that is not an i2.j0_2 is added without calling g.
            val readSet = b as d1.h0_2<Any?>
            if (o is i2.j0_2) {
                o.g(4)
            }
            readSet.a(o)
            Unit
        }

        // Loads through the resolver with a copy of the request whose first field is replaced by
        // null, keeping fields b to e. The result is the .value of what a() returns.
        3 -> {
            val resolver = b as androidx.compose.ui.text.font.v_2
            val request = o as androidx.compose.ui.text.font.x0_2
            // Only the first field of the request changes, so two requests that differ only there
            // resolve the same way.
            resolver.a(
                androidx.compose.ui.text.font.x0_2(null, request.b, request.c, request.d, request.e)
            ).value
        }

        // Formats one line of an edit-command dump. The command equal by identity to b gets a " >
        // " marker, and every other command gets three spaces, so the lines stay aligned.
        4 -> {
            val current = b as androidx.compose.ui.text.input.g_2
            val command = o as androidx.compose.ui.text.input.g_2
            // Commit and set-composing commands print only the text length, not the text itself.
            val builder = StringBuilder(if (current === command) " > " else "   ")
            // a_2 and e0_2 are checked before the when so that their text is reduced to its
            // length. Every other listed type prints through its own toString.
            val text = if (command is androidx.compose.ui.text.input.a_2) {
                "CommitTextCommand(text.length=" + command.a.b.length + ", newCursorPosition=" + command.b + ')'
            } else if (command !is androidx.compose.ui.text.input.e0_2) {
                when (command) {
                    is androidx.compose.ui.text.input.d0_2 -> command.toString()
                    is androidx.compose.ui.text.input.e_2 -> command.toString()
                    is androidx.compose.ui.text.input.f_2 -> command.toString()
                    is androidx.compose.ui.text.input.f0_2 -> command.toString()
                    is androidx.compose.ui.text.input.k -> "FinishComposingTextCommand()"
                    is androidx.compose.ui.text.input.d_2 -> "DeleteAllCommand()"
                    else -> {
                        // An anonymous class has no simpleName, so a fixed placeholder is printed
                        // in its place.
                        val simpleName = command::class.simpleName
                        "Unknown EditCommand: " + (simpleName ?: "{anonymous EditCommand}")
                    }
                }
            } else {
                "SetComposingTextCommand(text.length=" + command.a.b.length + ", newCursorPosition=" + command.b + ')'
            }
            builder.append(text).toString()
        }


        /**
         * Kind 6 passes the callable in b and the m8.a_2 in o to d8.e_2.a and returns what it
         * returns.
         */
        6 -> d8.e_2.a(b as Callable<*>, o as m8.a_2)

        7 -> {
            (b as d8.z_2).h = o as n8.c_2
            Unit
        }

        8 -> (b as d8.g0_2).f(o as d8.g_2)


        // When c is null, the result is true.
        22 -> {
            val handler = (b as h2.e_2).c
            // When c is set, its b decides the result for o.
            if (handler != null) handler.b(o) else true
        }

        // Records a read for the scope being observed, under the lock on observer.g. observer.i
        // and its scope must be set while observing.
        23 -> {
            val observer = b as i2.e0_2
            synchronized(observer.g) {
                // Both !! checks throw a NullPointerException when this runs while no scope is
                // being observed.
                val scopeMap = observer.i!!
                val scope = scopeMap.b!!
                // d is read under the lock and passed as the token with each recorded read.
                val token = scopeMap.d
                var reads = scopeMap.c
                // The per-scope read set is created lazily and registered in f on first use, so
                // later reads reuse it.
                if (reads == null) {
                    reads = d1.a0_2()
                    scopeMap.c = reads
                    scopeMap.f.m(scope, reads)
                }
                // The read object, the token, the scope and its read set all go to c on the scope
                // map, still under the lock.
                scopeMap.c(o, token, scope, reads)
            }
            Unit
        }

        24 -> {
            (b as j0.m_2).k(o)
            Unit
        }

        // Kotlin standard library (AbstractCollection / AbstractMap toString), moved aside later:
        // Prints elements for a collection's toString. An element that is the collection itself
        // prints a placeholder, which avoids endless recursion.
        15 -> if (o === b) "(this Collection)" else o.toString()

        // Map-entry form of the same guard: a key or value that is the map itself prints "(this
        // Map)".
        16 -> {
            val map = b
            val entry = o as Map.Entry<*, *>
            val sb = StringBuilder()
            val key = entry.key
            // Key and value are checked against the map in the same way. For example, an entry
            // with key a whose value is the map itself prints a=(this Map).
            sb.append(if (key === map) "(this Map)" else key.toString()).append('=')
            val value = entry.value
            sb.append(if (value !== map) value.toString() else "(this Map)").toString()
        }

