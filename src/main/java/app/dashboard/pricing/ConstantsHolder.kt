/*
 * An empty class whose private constructor keeps outside code from creating instances.
 */
package app.dashboard.pricing

class ConstantsHolder private constructor()
