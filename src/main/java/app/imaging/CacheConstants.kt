/*
 * Empty internal-visibility singleton with no members or state.
 */
package app.imaging

object CacheConstants
