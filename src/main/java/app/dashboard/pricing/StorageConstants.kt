/*
 * Returns the fixed relative folder path "Pictures/GPS-Images" from a singleton object.
 */
package app.dashboard.pricing

object StorageConstants {
    fun getDIRECTORY_NAME(): String {
        return "Pictures/GPS-Images"
    }
}
