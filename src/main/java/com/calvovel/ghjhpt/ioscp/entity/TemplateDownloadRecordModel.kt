/*
 * LitePal row for a downloaded template: model id, local path, title, cover, URL.
 */
package com.calvovel.ghjhpt.ioscp.entity

import org.litepal.crud.LitePalSupport

class TemplateDownloadRecordModel: LitePalSupport() {
    var id: Long = 0
    var modelId: Long = 0
    var path = ""
    var title = ""
    var cover = ""
    var url = ""
}
