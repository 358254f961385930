/*
 * Stores one PPT entry as a LitePal row: file name, size in KB, server URL and template type.
 */
package com.calvovel.ghjhpt.ioscp.entity

import org.litepal.crud.LitePalSupport

class PptData: LitePalSupport() {
    var id = 0
    var isCollect = 0
    var name = "" //原始文件名
    var imgSrcList = "" //规划pptlist,收藏要用
    var fileSize:Long = 0//文件大小KB为单位

    var ufUrl = "" //服务器
    var mobanType = ""//模板类型参考PptType
    var pptType = ""
}
