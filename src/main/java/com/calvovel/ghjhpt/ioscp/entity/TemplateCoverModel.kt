package com.calvovel.ghjhpt.ioscp.entity

/**
 * Cover details nested inside TemplateModel.cover.
 */
class TemplateCoverModel {
    var imgUrl = "" //略缩图
    var ufUrl = "" //服务器
    var pptType = "" //tgqk, swzh...

}
