package com.dalbenix.nhealthywalk.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A trip note. [recordTime] is the date and time it is about, [createTime] identifies it (set when
 * it is added).
 */
data class ItineraryDataEntity(
    var title: String = "",
    var content: String = "",
    var recordTime: Long = 0L,
    var createTime: Long = 0L,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeLong(recordTime)
        dest.writeLong(createTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ItineraryDataEntity> {
        override fun createFromParcel(source: Parcel): ItineraryDataEntity = ItineraryDataEntity(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readLong(),
            source.readLong(),
        )

        override fun newArray(size: Int): Array<ItineraryDataEntity?> = arrayOfNulls(size)
    }
}
