package app.ppt

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime
import app.common.base.core.utils.PptCache
import com.project.app.common.util.PptCategoryStore
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity

/**
 * Opens the type list for "PPT课件", taking its entries from PptCache.
 */
class PptCourseTypeClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptHomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (clickTarget.lastClickTime.let {
                now - it > intervalMs || clickTarget is Checkable
            }) {
            // Stored only for accepted clicks, so the interval counts from the last accepted one.
            clickTarget.lastClickTime = now
            val name = "PPT课件"
            // The activity reads these shared lists: "全部" comes first, and selectedTags starts as a
            // copy of selectedCategories.
            PptCategoryStore.selectedTags.clear()
            PptCategoryStore.selectedCategories.clear()
            PptCategoryStore.selectedCategories.add("全部")
            PptCategoryStore.selectedCategories.addAll(PptCache.findMobanTypes(name))
            PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
            PptTypeListActivity.start(
                fragment.mContext,
                name
            )
        }
    }
}
