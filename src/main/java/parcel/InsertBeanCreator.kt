/*
 * Rebuilds InsertBean objects from a Parcel by calling InsertBean's Parcel constructor, and gives
 * back null-filled arrays of the requested size.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable

import com.pelsavel.android.me.repository.model.InsertBean

/**
 * Parcelable
 * 从序列化后的对象中创建原始对象
 */
class InsertBeanCreator : Parcelable.Creator<InsertBean?> {
    override fun createFromParcel(source: Parcel): InsertBean {
        return InsertBean(source)
    }

    override fun newArray(size: Int): Array<InsertBean?> {
        return arrayOfNulls(size)
    }
}
