/*
 * Wires the four course-category rows so that each click loads that category's PPT titles from
 * PptRepository, saves them through JsonDataManager under username, copies them into the shared
 * PptCache lists, rebinds all four lists and then opens PptTypeListActivity for that category. A
 * throttled listener class opens PptSearchActivity. PptCache must be filled before refreshPptLists
 * runs, because the adapter is built over PptCache.pptTitles.
 */
package app.core.core.core.app

import android.os.Handler
import android.view.View
import android.widget.Checkable
import app.core.core.core.util.ClickThrottle
import app.common.base.core.utils.PptCache
import app.core.core.core.util.PptRepository
import com.calvovel.ghjhpt.ioscp.activity.PptSearchActivity
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class PptCourseFragment : BaseFragment() {
    
    /**
     * PPT搜索按钮点击监听器
     */
    private inner class ThrottledClickListener(
        private val view: View, 
        private val minIntervalMillis: Long
    ) : View.OnClickListener {
        /**
         * Throttling is keyed on the view passed to the constructor, not on the clicked v.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastTime = ClickThrottle.getLastClickTime(view)
            // With minIntervalMillis 500 and a last recorded time of 1000, a click at 1400 gives
            // 400, which is not above 500, so it is dropped; a click at 1600 passes and records
            // 1600. A Checkable view always passes.
            if (currentTime - lastTime > minIntervalMillis || view is Checkable) {
                // The time is stored before navigating, so a quick second tap is measured from
                // this click.
                ClickThrottle.setLastClickTime(view, currentTime)
                view as QMUIAlphaTextView
                PptSearchActivity.start(mContext)
            }
        }
    }

    /**
     * 更新PPT列表UI
     */
    private fun refreshPptLists() {
        // One adapter instance backs all four lists, so every list shows the same titles, those
        // from the latest query.
        val pptAdapter = PptAdapter(PptCache.pptTitles, (activity as PptCourseActivity))
        ppt_lv_comprechensive.removeAllViews()
        ppt_lv_comprechensive.adapter = pptAdapter
        ppt_lv_practice.removeAllViews()
        ppt_lv_practice.adapter = pptAdapter
        ppt_lv_professional.removeAllViews()
        ppt_lv_professional.adapter = pptAdapter
        ppt_lv_laboratory.removeAllViews()
        ppt_lv_laboratory.adapter = pptAdapter
    }

    private fun postPptTitlesToPermanent(pptType: String, titles: List<String>) {
        JsonDataManager.postPptTitlesToPermanent(username, pptType, titles)
    }

    /**
     * The four handlers differ only in the type constant they use.
     */
    override fun initEvent() {
        // 综合课程通识类
        ppt_rl_comprechensive.setOnClickListener {
            var titles: MutableList<String> = mutableListOf()
            var pptType: String = PPT_COMPREHENSIVE
            // Handler() uses the calling thread's Looper, and click listeners run on the main
            // thread. So the query also runs there after about 1 ms, and runOnUiThread then runs
            // its block at once.
            Handler().postDelayed({
                titles.addAll(PptRepository.queryPPTTitles(pptType))
                // Titles are saved under this type before the cache is replaced.
                postPptTitlesToPermanent(pptType, titles)
                // For a query returning [A, B], pendingTitles and then pptTitles both become [A,
                // B]; an empty result leaves both empty.
                PptCache.pendingTitles.clear()
                PptCache.pendingTitles.addAll(titles)
                // Both lists are refilled with this query's titles alone, so a second click shows
                // no titles twice.
                PptCache.pptTitles.clear()
                PptCache.pptTitles.addAll(PptCache.pendingTitles)
                // The lists are rebound before the type-list screen opens.
                requireActivity().runOnUiThread {
                    refreshPptLists()
                    PptTypeListActivity.launcher(mContext, pptType)
                }
            }, 1)
        }

        // 实践课程类
        ppt_rl_practice.setOnClickListener {
            var titles: MutableList<String> = mutableListOf()
            var pptType: String = PPT_PRACTICE
            Handler().postDelayed({
                // Same sequence as the comprehensive handler, using PPT_PRACTICE.
                titles.addAll(PptRepository.queryPPTTitles(pptType))
                postPptTitlesToPermanent(pptType, titles)
                PptCache.pendingTitles.clear()
                PptCache.pendingTitles.addAll(titles)
                PptCache.pptTitles.clear()
                PptCache.pptTitles.addAll(PptCache.pendingTitles)
                requireActivity().runOnUiThread {
                    refreshPptLists()
                    PptTypeListActivity.launcher(mContext, pptType)
                }
            }, 1)
        }

        // 专业课程类
        ppt_rl_professional.setOnClickListener {
            var titles: MutableList<String> = mutableListOf()
            var pptType: String = PPT_PROFESSIONAL
            Handler().postDelayed({
                // Same sequence, using PPT_PROFESSIONAL.
                titles.addAll(PptRepository.queryPPTTitles(pptType))
                postPptTitlesToPermanent(pptType, titles)
                PptCache.pendingTitles.clear()
                PptCache.pendingTitles.addAll(titles)
                PptCache.pptTitles.clear()
                PptCache.pptTitles.addAll(PptCache.pendingTitles)
                requireActivity().runOnUiThread {
                    refreshPptLists()
                    PptTypeListActivity.launcher(mContext, pptType)
                }
            }, 1)
        }

        // 实验课程类
        ppt_rl_laboratory.setOnClickListener {
            var titles: MutableList<String> = mutableListOf()
            var pptType: String = PPT_LABORATORY
            Handler().postDelayed({
                // Same sequence, using PPT_LABORATORY.
                titles.addAll(PptRepository.queryPPTTitles(pptType))
                postPptTitlesToPermanent(pptType, titles)
                PptCache.pendingTitles.clear()
                PptCache.pendingTitles.addAll(titles)
                PptCache.pptTitles.clear()
                PptCache.pptTitles.addAll(PptCache.pendingTitles)
                requireActivity().runOnUiThread {
                    refreshPptLists()
                    PptTypeListActivity.launcher(mContext, pptType)
                }
            }, 1)
        }
    }
}
