package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

@Keep
data class CountryflagsObject(
    var name: String? = "",
    var flag: String? = ""
) {
    /**
     * Two objects with the same name are equal even if their flags differ, so sets keep only one
     * per name.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CountryflagsObject) {
            return other.name == name
        }
        return false
    }

    // Equality is by name only, so the hash must be too
    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }
}
