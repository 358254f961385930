package app.ppt

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime
import app.common.base.core.utils.PptCache
import com.project.app.common.util.PptCategoryStore
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity

/**
 * Same as the course type listener, but for "PPT模板": entries come from PptCache.findMobanTypes
 * with that name.
 */
class PptTemplateTypeClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptHomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (clickTarget.lastClickTime.let {
                now - it > intervalMs || clickTarget is Checkable
            }) {
            clickTarget.lastClickTime = now
            val name = "PPT模板"
            // Cleared first so entries from a previous category never remain; "全部" is always the
            // first filter entry, and selectedTags then copies selectedCategories.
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
