package app.ppt

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime
import com.project.app.common.util.PptCategoryStore
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity

/**
 * Template counterpart of PptCourseLoadClickListener: reads fragment.templateTitles and, when
 * empty, fetches on a new thread with PptTitlesLoadTask.
 */
class PptTemplateLoadClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptHomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (clickTarget.lastClickTime.let {
                now - it > intervalMs || clickTarget is Checkable
            }) {
            clickTarget.lastClickTime = now
            val name = "PPT模板"
            // Copy of templateTitles; the reload task receives this copy, not the fragment's list.
            val titles: MutableList<String> = java.util.ArrayList()
            titles.addAll(fragment.templateTitles)
            PptCategoryStore.selectedTags.clear()
            PptCategoryStore.selectedCategories.clear()
            PptCategoryStore.selectedCategories.add("全部")
            // With no titles, selectedCategories keeps only "全部", selectedTags stays empty and
            // nothing is launched here.
            if (titles.isEmpty()) {
                // Titles not available yet: load them in the background first
                fragment.showLoading("准备数据中")
                Thread(PptTitlesLoadTask(titles, name, fragment)).start()
            }else{
                PptCategoryStore.selectedCategories.addAll(titles)
                PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                PptTypeListActivity.start(
                    fragment.mContext,
                    name
                )
            }
        }
    }
}
