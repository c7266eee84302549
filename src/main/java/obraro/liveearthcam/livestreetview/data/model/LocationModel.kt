/*
 * A saved location row that is parcelable, so it can be put in an Intent and read back.
 */
package obraro.liveearthcam.livestreetview.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Row of the `locations` table; location is "latitude,longitude" text. Parcelable: screens hand it
 * back in their result intents.
 */
data class LocationModel(
    var id: Int = 0,
    var name: String = "",
    var location: String = "",
    var locationAddress: String = ""
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes id, name, location and address in this order; createFromParcel reads them back in the
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(location)
        dest.writeString(locationAddress)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationModel> {
            // Any null string read back becomes empty text.
            override fun createFromParcel(source: Parcel) =
                LocationModel(source.readInt(), source.readString() ?: "", source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<LocationModel>(size)
        }
    }
}
