/*
 * Closeable contract for running a suspending callback inside a transaction, with a flag that asks
 * for read-only access.
 */
package app.coroutines2;

import app.coroutine.InterceptedContinuation;

import functions.SuspendFunction2;

public interface TransactionRunner extends AutoCloseable {

    Object runInTransaction(
            boolean readOnly,
            SuspendFunction2 callback,
            InterceptedContinuation cont
    );
}
