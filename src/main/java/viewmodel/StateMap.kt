/*
 * Sealed state of a map point's address look-up, so a when over it needs only these three cases.
 */
package viewmodel

/** The address look-up of a map point: loading, its address text, or an error message. */
sealed class StateMap {
    object Loading : StateMap()
    class Success(val data: String) : StateMap()
    class Error(val message: String) : StateMap()
}
