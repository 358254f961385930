/*
 * Wraps an update reply: status code, message and an AppUpdateModel payload.
 */
package com.calvovel.ghjhpt.ioscp.entity

class AppUpdateResp {
    var code = 0
    var msg = ""
    var obj = AppUpdateModel()
}
