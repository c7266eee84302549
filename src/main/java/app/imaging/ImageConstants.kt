/*
 * Empty internal singleton object; it declares no members or state.
 */
package app.imaging

internal object ImageConstants
