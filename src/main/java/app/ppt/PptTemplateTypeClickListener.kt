package app.ppt

import android.view.View
import android.widget.Checkable
import app.ppt.util.ClickUtils
import app.common.base.core.utils.PptCache
import app.ppt.util.PptCategoryStore
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * Same as the course type listener, but for "PPT模板": entries come from PptCache.searchByName with
 * that name.
 */
class PptTemplateTypeClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptCourseFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val count = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (ClickUtils.getLastClickTime(clickTarget).let {
                count - it > intervalMs || clickTarget is Checkable
            }) {
            ClickUtils.setLastClickTime(clickTarget, count)
            val target =clickTarget as QMUIAlphaTextView
            val name = "PPT模板"
            // Cleared first so entries from a previous category never remain; "全部" is always the
            // first filter entry, and displayList then copies filterList.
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
