package app.ppt

import android.view.View
import android.widget.Checkable
import app.ppt.util.ClickUtils
import app.common.base.core.utils.PptCache
import app.ppt.util.PptCategoryStore
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * Opens the type list for "PPT课件", taking its entries from PptCache.
 */
class PptCourseTypeClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptCourseFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val count = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (ClickUtils.getLastClickTime(clickTarget).let {
                count - it > intervalMs || clickTarget is Checkable
            }) {
            // Stored only for accepted clicks, so the interval counts from the last accepted one.
            ClickUtils.setLastClickTime(clickTarget, count)
            val target =clickTarget as QMUIAlphaTextView
            val name = "PPT课件"
            // The activity reads these shared lists: "全部" comes first, and displayList starts as a
            // copy of filterList.
            PptCategoryStore.displayList.clear()
            PptCategoryStore.filterList.clear()
            PptCategoryStore.filterList.add("全部")
            PptCategoryStore.filterList.addAll(PptCache.searchByName(name))
            PptCategoryStore.displayList.addAll(PptCategoryStore.filterList)
            PptTypeListActivity.launcher.launch(
                fragment.appContext,
                name
            )
        }
    }
}
