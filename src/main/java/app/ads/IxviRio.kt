/*
 * Carries one video entry across a Parcel. It has six string fields and a duration.
 */
package app.ads

import android.os.Parcel
import android.os.Parcelable

data class IxviRio(
    val url: String,
    val name: String,
    val image: String,
    val id: String,
    val server: String,
    val position: String,
    val duration: Long

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly: the six strings in
     * declared order, then the long. Any change to one side needs the same change to the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(name)
        dest.writeString(image)
        dest.writeString(id)
        dest.writeString(server)
        dest.writeString(position)
        dest.writeLong(duration)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IxviRio> {
            // Each string is read with !!, so a null string in the parcel throws
            // NullPointerException here.
            override fun createFromParcel(source: Parcel) = IxviRio(
                source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
                source.readString()!!, source.readString()!!, source.readLong()
            )

            // The array is created empty, and the Parcel framework fills it.
            override fun newArray(size: Int) = arrayOfNulls<IxviRio>(size)
        }
    }
}
