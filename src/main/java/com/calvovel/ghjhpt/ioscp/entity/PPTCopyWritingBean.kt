package com.calvovel.ghjhpt.ioscp.entity

/**
 * id starts at -1 until assigned; wordCount is a text description, not a number.
 */
class PPTCopyWritingBean {
    var id:Long=-1L
    var title=""//标题
    var describe=""//描述
    var content=""//内容
    var wordCount=""//内容字数描述
}
