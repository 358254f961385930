/*
 * Wraps SwitchSetData with a status code and message; data starts non-null.
 */
package com.calvovel.ghjhpt.ioscp.entity

class SwitchSetModel {
    var code = 0
    var msg = ""
    var data = SwitchSetData()
}
