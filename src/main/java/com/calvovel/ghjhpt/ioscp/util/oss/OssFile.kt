package com.calvovel.ghjhpt.ioscp.util.oss

/**
 * One object of a listed OSS folder: its name (the last part of the key) and its whole key.
 */
class OssFile {
    var fileName = ""
    var fileId = ""
}
