package app.sync

/** State holding the exception thrown while reading. */
class ReadFailure(val readException: Throwable, version: Int) :
    StoreState(version)
