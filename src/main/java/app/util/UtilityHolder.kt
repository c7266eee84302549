/*
 * Declares a member-less class whose private constructor prevents instantiation elsewhere.
 */
package app.util

class UtilityHolder private constructor()
