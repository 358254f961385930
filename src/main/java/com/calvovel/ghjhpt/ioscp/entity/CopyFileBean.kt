/*
 * Reply to a file copy: status code, message and the new file's data.
 */
package com.calvovel.ghjhpt.ioscp.entity

class CopyFileBean {
    var code=0
    var msg=""
    var data=CopyFileDataBean()
}
