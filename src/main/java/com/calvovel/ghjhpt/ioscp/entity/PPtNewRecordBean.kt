/*
 * Record-list reply: message, a code that starts at -1, and a PPtNewRecordDataBean payload.
 */
package com.calvovel.ghjhpt.ioscp.entity

class PPtNewRecordBean {
    var msg=""
    var code=-1
    var data=PPtNewRecordDataBean()
}
