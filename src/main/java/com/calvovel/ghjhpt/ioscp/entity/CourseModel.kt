/*
 * LitePal-stored course entry whose type, title and file id default to empty.
 */
package com.calvovel.ghjhpt.ioscp.entity

import org.litepal.crud.LitePalSupport

class CourseModel : LitePalSupport() {
    var id: Long = 0

    var type:String = ""
    var title:String = ""
    var fileId:String = ""
}
