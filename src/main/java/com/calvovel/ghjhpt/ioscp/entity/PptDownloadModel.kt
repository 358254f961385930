/*
 * Records a downloaded PPT as a LitePal row, tying pptId to an absolute local savePath plus the
 * entry's metadata.
 */
package com.calvovel.ghjhpt.ioscp.entity

import org.litepal.crud.LitePalSupport

class PptDownloadModel: LitePalSupport() {
    var pptId = 0

    var id = 0
    var isCollect = 0
    var imgSrcList = "" //规划pptlist,收藏要用
    var fileSize:Long = 0//文件大小KB为单位


    var ufUrl = "" //服务器
    var mobanType = ""//模板类型参考PptType
    var pptType = ""

    var savePath = "" //绝对路径
}
