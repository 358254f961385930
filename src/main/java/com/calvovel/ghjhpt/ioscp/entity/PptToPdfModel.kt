/*
 * Holds a reply with a status code, a message and one string in data.
 */
package com.calvovel.ghjhpt.ioscp.entity

class PptToPdfModel {
    var code = 0
    var msg = ""
    var data = ""
}
