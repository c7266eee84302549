package app.coroutines2

/**
 * A database connection pool as the timeout report reads it: its writer and reader pools (each can
 * write its state into a report) and what to do with the timeout error (1 rethrow, 2 print).
 */
interface ConnectionPoolInfo {
    val writerPool: Pool
    val readerPool: Pool
    val timeoutMode: Int

    interface Pool {
        fun dumpState(builder: StringBuilder)
    }
}
