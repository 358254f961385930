/*
 * Holds one app update's name, download URL, version, notes and renew flag.
 */
package com.calvovel.ghjhpt.ioscp.entity

class AppUpdateModel {
    var appName = ""
    var apkUrl = ""
    var versionName = ""
    var renewContent = ""
    var isRenew = 1
}
