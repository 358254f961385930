/*
 * Holds the VIP configuration for the whole process; it stays null until something assigns it.
 */
package com.project.app.common.util

import com.calvovel.ghjhpt.ioscp.loginAndVip.model.VipConfigModel

object AppVipHolder {
    @JvmStatic
    var vipConfig: VipConfigModel? = null
}
