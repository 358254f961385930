package com.calvovel.ghjhpt.ioscp.entity

class UserOssFileSizeBean {
    /**
     * Backticks are needed because object is a Kotlin keyword.
     */
    var `object` = 0L //已使用空间，单位为 B 字节
    var msg = ""
    /**
     * Defaults to -1, unlike the 0 used by other models.
     */
    var code = -1
}
