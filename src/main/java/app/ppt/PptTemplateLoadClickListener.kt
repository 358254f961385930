package app.ppt

import android.view.View
import android.widget.Checkable
import app.ppt.util.ClickUtils
import app.ppt.util.PptCategoryStore
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * Template counterpart of PptCourseLoadClickListener: reads fragment.templateTitles and, when
 * empty, fetches on a new thread with PptTitlesReloadTask.
 */
class PptTemplateLoadClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptCourseFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val count = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (ClickUtils.getLastClickTime(clickTarget).let {
                count - it > intervalMs || clickTarget is Checkable
            }) {
            ClickUtils.setLastClickTime(clickTarget, count)
            val target =clickTarget as QMUIAlphaImageButton
            val name = "PPT模板"
            // Copy of templateTitles; the reload task receives this copy, not the fragment's list.
            val titles: MutableList<String?> = java.util.ArrayList()
            titles.addAll(fragment.templateTitles)
            PptCategoryStore.displayList.clear()
            PptCategoryStore.filterList.clear()
            PptCategoryStore.filterList.add("全部")
            // With no titles, filterList keeps only "全部", displayList stays empty and nothing is
            // launched here.
            if (titles.isEmpty()) {
                // Titles not available yet: load them in the background first
                fragment.showLoadingTip("准备数据中")
                Thread(PptTitlesReloadTask(titles, name, fragment)).start()
            }else{
                PptCategoryStore.filterList.addAll(titles)
                PptCategoryStore.displayList.addAll(PptCategoryStore.filterList)
                PptTypeListActivity.launcher.launch(
                    fragment.appContext,
                    name
                )
            }
        }
    }
}
