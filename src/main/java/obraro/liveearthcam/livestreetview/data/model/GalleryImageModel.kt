/*
 * A gallery picture record that can travel in an Intent, written to a Parcel and read back field
 * by field.
 */
package obraro.liveearthcam.livestreetview.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One picture of the GPS cam gallery: its file, the place it was taken, its row type (0 a picture,
 * 1 a date heading), its media store address, name, date (ms) and EXIF orientation. Handed to the
 * image screen as the "gallery_image" extra.
 */
data class GalleryImageModel(
    var imagePath: String = "",
    var imageLocation: String? = null,
    var viewType: Int = 0,
    var imageUri: Uri? = null,
    var imageName: String = "",
    var date: Long = 0L,
    var exifValue: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel; adding or moving a field
     * means changing both together, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imagePath)
        dest.writeString(imageLocation)
        dest.writeInt(viewType)
        dest.writeParcelable(imageUri, flags)
        dest.writeString(imageName)
        dest.writeLong(date)
        dest.writeInt(exifValue)
    }

    /**
     * A companion named CREATOR gives the class the static CREATOR field that Android looks up to
     * rebuild it.
     */
    companion object CREATOR : Parcelable.Creator<GalleryImageModel> {
        /**
         * Null strings read back as empty text for the non-null fields; imageLocation and imageUri
         * stay nullable.
         */
        override fun createFromParcel(source: Parcel) = GalleryImageModel(
            source.readString() ?: "", source.readString(), source.readInt(),
            source.readParcelable(Uri::class.java.classLoader, Uri::class.java), source.readString() ?: "",
            source.readLong(), source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<GalleryImageModel>(size)
    }
}
