package app.paywall

/**
 * States of a billing query: still loading, failed with a message, or succeeded with data.
 */
sealed class QueryState<out T> {
    /**
     * The flag defaults to true; the resolver only tests the type, not the value.
     */
    data class Loading(val isLoading: Boolean = true) : QueryState<Nothing>()
    data class Error(val message: String) : QueryState<Nothing>()
    /**
     * The data type is erased at runtime, so readers cast data without a check.
     */
    data class Success<T>(val data: T) : QueryState<T>()
}
