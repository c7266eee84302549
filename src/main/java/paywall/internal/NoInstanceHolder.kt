/*
 * Declares a class that outside code cannot construct; it has no members.
 */
package paywall.internal

class NoInstanceHolder private constructor()
