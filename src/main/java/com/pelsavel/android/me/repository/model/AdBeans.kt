/*
 * Server ad records: FeedBean and VideoBean are plain data, while InsertBean can also travel in a
 * Parcel through CREATOR. @Keep stops shrinking from renaming them.
 */
package com.pelsavel.android.me.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.csks.healthysteps.R
import parcel.InsertBeanCreator

/**
 * A local feed ad from the server: the two images ([topUrl] above, [url] below), the texts and
 * button (text, colours) of its template, and the ad network it names ([adPlatform]: "1", "3", "5" or "7").
 */
@Keep
data class FeedBean(
    val url: String? = null,
    val topUrl: String? = null,
    val intro: String? = null,
    val title: String? = null,
    val buttonText: String? = null,
    val buttonTextColor: String? = null,
    val buttonColor: String? = null,
    val adPlatform: String? = null,
) {
    /** The layout the template's texts and button are bound in. */
    val layoutRes: Int get() = R.layout.layout_local_feed_template
}

/** A local reward video from the server: the video, its cover, and where a tap leads. */
@Keep
data class VideoBean(
    val videoUrl: String? = null,
    val jumpType: Int = 0,
    val jumpUrl: String? = null,
    val imgUrl: String? = null,
)

/** A local interstitial: its image and where a tap leads. */
@Keep
data class InsertBean(
    val imgUrl: String?,
    val jumpType: Int,
    val jumpUrl: String?,
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes (string, int, string); changing one means changing
     * both.
     */
    constructor(source: Parcel) : this(source.readString(), source.readInt(), source.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imgUrl)
        dest.writeInt(jumpType)
        dest.writeString(jumpUrl)
    }

    /**
     * 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsertBean?> = InsertBeanCreator()
    }
}
