/*
 * LitePal-stored mind map item that can also be passed as a Parcelable. The Parcel constructor and
 * writeToParcel move the same four fields in the same order. CREATOR rebuilds items through that
 * constructor, which overwrites the creation-time timestamps.
 */
package com.calvovel.ghjhpt.ioscp.entity

import android.os.Parcel
import android.os.Parcelable
import org.litepal.crud.LitePalSupport

class MindMapItemModel() : LitePalSupport(),Parcelable {
    var id: Long = 0

    var time: Long = System.currentTimeMillis()
    var secondaryTheme: String=""
    var mindMapTime : Long = System.currentTimeMillis()

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        time = parcel.readLong()
        secondaryTheme = parcel.readString() ?: ""
        mindMapTime = parcel.readLong()
    }

    /**
     * The write order must match the read order (id, time, secondaryTheme, mindMapTime), or values
     * land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(time)
        parcel.writeString(secondaryTheme)
        parcel.writeLong(mindMapTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MindMapItemModel> {
        override fun createFromParcel(parcel: Parcel): MindMapItemModel {
            return MindMapItemModel(parcel)
        }

        override fun newArray(size: Int): Array<MindMapItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
