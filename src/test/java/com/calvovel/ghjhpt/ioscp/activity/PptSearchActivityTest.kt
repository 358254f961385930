/*
 * Robolectric tests for template search against the backend rule. The helpers type a keyword and
 * press the search button as a user would, and read the result adapter and the history adapter.
 * The first test covers results, history order, de-duplication, a cap of 16 entries, rejection of
 * an empty keyword and the history's storage in SharedPreferences. The second covers the fixed hot
 * words, each of which searches both of its halves.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.adapter.PptListAdapter
import com.calvovel.ghjhpt.ioscp.adapter.TemplateSearchHotAdapter
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PptSearchActivityTest {

    @get:Rule
    val backend = Backend()

    /**
     * Setting the text and then clicking goes through the same path as a typed search.
     */
    private fun PptSearchActivity.search(keyword: String) {
        findViewById<EditText>(R.id.etSearch).setText(keyword)
        findViewById<View>(R.id.tvSearch).performClick()
    }

    private fun PptSearchActivity.results() =
        findViewById<RecyclerView>(R.id.rvTemplate).adapter as PptListAdapter

    private fun PptSearchActivity.history() =
        (findViewById<RecyclerView>(R.id.rvHistorySearch).adapter as TemplateSearchHotAdapter).data

    @Test
    fun searchesByKeywordAndKeepsTheHistoryNewestFirstWithoutDuplicates() {
        val search = Robolectric.buildActivity(PptSearchActivity::class.java).setup().get()
        search.search("汇报")
        // Results arrive asynchronously, so the test waits for the expected count.
        waitUntil { search.results().itemCount == 2 }
        assertEquals(setOf("年终总结汇报", "季度工作汇报"), search.results().data.map { it.name }.toSet())
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.rvTemplate).visibility)

        search.search("春节")
        search.search("汇报")
        // Searching a keyword again moves it to the front instead of adding it a second time.
        assertEquals(listOf("汇报", "春节"), search.history())
        (1..20).forEach { search.search("词$it") }
        // After 22 distinct keywords only the newest 16 are kept, with the last one searched
        // first.
        assertEquals(16, search.history().size)
        assertEquals("词20", search.history()[0])

        // An empty keyword shows a toast and leaves the history unchanged.
        search.search("")
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast())
        assertEquals(16, search.history().size)

        // the history is stored and comes back on the next visit
        val again = Robolectric.buildActivity(PptSearchActivity::class.java).setup().get()
        assertEquals("词20", again.history()[0])
        val prefs = again.getSharedPreferences("sp", Context.MODE_PRIVATE)
        // The history is stored as a JSON array string under "history" in the "sp" preferences,
        // newest first.
        assertEquals(true, prefs.getString("history", "")!!.startsWith("[\"词20\""))
    }

    @Test
    fun hotWordsAreTheFixedCategoriesAndSearchBothHalves() {
        val search = Robolectric.buildActivity(PptSearchActivity::class.java).setup().get()
        val hot = search.findViewById<RecyclerView>(R.id.rvHotSearch)
        assertEquals(listOf("总结汇报", "节日节气", "项目策划", "教育教学"), (hot.adapter as TemplateSearchHotAdapter).data)
        waitUntil { hot.findViewHolderForAdapterPosition(0) != null }
        hot.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // "总结汇报" is split into "总结" and "汇报"
        waitUntil { search.results().itemCount == 3 }
        assertEquals(setOf("年终总结汇报", "季度工作汇报", "个人述职总结"), search.results().data.map { it.name }.toSet())
        // The search field shows the hot word whole, even though it was searched as two halves.
        assertEquals("总结汇报", search.findViewById<EditText>(R.id.etSearch).text.toString())
    }
}
