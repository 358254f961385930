/*
 * Pairs a template id and title with its TemplateCoverModel cover details.
 */
package com.calvovel.ghjhpt.ioscp.entity

class TemplateModel {
    var id: Long = 0
    var title = ""
    var cover = TemplateCoverModel()
}
