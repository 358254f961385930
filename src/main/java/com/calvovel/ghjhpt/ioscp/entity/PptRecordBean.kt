/*
 * Wraps a paged server reply: status code, message, record list and totals.
 */
package com.calvovel.ghjhpt.ioscp.entity

class PptRecordBean {
    var code = 0
    var msg = ""
    var data = mutableListOf<PptRecordDataBean>()
    var count = 0
    var pageCount = 0
}
