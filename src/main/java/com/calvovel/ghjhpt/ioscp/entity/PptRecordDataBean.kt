/*
 * Describes one record from the server: source and new file URLs, new file path, name, size,
 * photo, status and timestamps.
 */
package com.calvovel.ghjhpt.ioscp.entity

class PptRecordDataBean {
    var id = 0
    var userId = 0
    var appid = ""
    var resourceFileUrl = ""
    var newFileUrl = ""
    var newFilePath = ""

    var fileName = ""
    var fileSize = 0L
    var photoUrl = ""
    var status = 0
    var createTime = ""
    var lastUpdateTime = ""
    /**
     * Prints all twelve fields for logging, with appid placed before userId.
     */
    override fun toString(): String {
        return "PptRecordDataBean(id=$id, appid='$appid', userId=$userId, resourceFileUrl='$resourceFileUrl', newFileUrl='$newFileUrl', newFilePath='$newFilePath', fileName='$fileName', fileSize='$fileSize', photoUrl='$photoUrl', status=$status, createTime='$createTime', lastUpdateTime='$lastUpdateTime')"
    }
}
