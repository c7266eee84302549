/*
 * A single-method interface, so a Kotlin lambda can implement it.
 */
package search

/** Told that a search field's text changed (DispatchingTextWatcher kinds above 11). */
fun interface SearchCallback {
    fun onQueryChanged()
}
