/*
 * LitePal-stored mind map header with a title, time, main theme and image string, which is also
 * Parcelable. writeToParcel and the Parcel constructor both use the order id, title, time,
 * mainTheme, img. CREATOR builds instances through that constructor.
 */
package com.calvovel.ghjhpt.ioscp.entity

import android.os.Parcel
import android.os.Parcelable
import org.litepal.crud.LitePalSupport

class MindMapModel() : LitePalSupport(), Parcelable {
    var id: Long = 0

    var title:String = ""
    var time: Long = System.currentTimeMillis()
    var mainTheme:String = ""
    var img:String = ""

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // A null string read from the Parcel falls back to empty, so title, mainTheme and img are
        // never null after unparceling.
        title = parcel.readString() ?: ""
        time = parcel.readLong()
        mainTheme = parcel.readString() ?: ""
        img = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeLong(time)
        parcel.writeString(mainTheme)
        parcel.writeString(img)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MindMapModel> {
        override fun createFromParcel(parcel: Parcel): MindMapModel {
            return MindMapModel(parcel)
        }

        override fun newArray(size: Int): Array<MindMapModel?> {
            return arrayOfNulls(size)
        }
    }
}
