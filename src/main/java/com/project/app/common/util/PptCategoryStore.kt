/*
 * Keeps process-wide mutable lists of PPT data, four preset category names, and the currently
 * selected categories and tags.
 */
package com.project.app.common.util

import com.calvovel.ghjhpt.ioscp.entity.PptData

object PptCategoryStore {

    val templatePpts = mutableListOf<PptData>()
    val coursePpts = mutableListOf<PptData>()
    val categories = arrayListOf("总结汇报", "节日节气", "项目策划", "教育教学")
    val selectedCategories = arrayListOf<String>()
    val selectedTags = arrayListOf<String>()
}
