/*
 * Presentation singleton with no fields, declared as a plain object rather than a data object.
 */
package paywall3

object NoPresentation : Presentation()
