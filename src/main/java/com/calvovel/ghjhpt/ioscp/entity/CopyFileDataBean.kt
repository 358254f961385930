/*
 * Holds the URL and name of a copied file, both empty by default.
 */
package com.calvovel.ghjhpt.ioscp.entity

class CopyFileDataBean {
    var newFileUrl=""
    var newFileName=""
}
