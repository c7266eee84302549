/*
 * Declares a class that nothing outside it can instantiate.
 */
package adapters

class EmptyStaticHolderAlt private constructor()
