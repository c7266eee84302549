/*
 * Declares an empty class whose private constructor blocks creating instances outside it.
 */
package app.support

internal class NonInstantiable private constructor()
