/*
 * A class with only a private constructor, so nothing outside it can create an instance.
 */
package adapters

class ConstantsHolder private constructor()
