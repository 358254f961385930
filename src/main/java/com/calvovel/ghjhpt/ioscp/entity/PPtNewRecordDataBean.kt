/*
 * Record-list payload: totals and counts, plus a list of PptRecordDataBean that is empty by
 * default.
 */
package com.calvovel.ghjhpt.ioscp.entity

class PPtNewRecordDataBean {
    var configNum:Long=0L
    var count=0
    var fileSizeTotal:Long=0L
    var pageCount=0
    var data:List<PptRecordDataBean> =ArrayList()
}
