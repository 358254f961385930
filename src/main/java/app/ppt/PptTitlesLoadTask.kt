package app.ppt

import app.common.base.core.utils.PptCache
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.project.app.common.util.PptCategoryStore

/**
 * Worker-thread part of the home tab's type buttons: loads the titles of a PPT type, caches them in
 * the fragment, fills the shared type lists ("全部" is already first) and opens the type list.
 */
class PptTitlesLoadTask(private val titles: MutableList<String>, private val name: String, private val fragment: PptHomeFragment) : Runnable {
    override fun run() {
        titles.addAll(PptCache.findMobanTypes(name))
        fragment.updateTitleListOf(name, titles)
        PptCategoryStore.selectedCategories.addAll(titles)
        PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
        fragment.activity?.runOnUiThread {
            fragment.refreshPptLists()
            PptTypeListActivity.start(fragment.mContext, name)
        }
    }
}
