/*
 * Runs a search screen for PPT templates that switches between a panel of saved search history and
 * hot words and a two-column grid of results. showSearchPanel flips between the two views. Each
 * search moves its keyword to the front of the in-memory history, capped at 16 entries, and saves
 * that list as JSON under "history" in the "sp" preferences. It then queries PptCache.searchByName
 * on a background thread and posts the results back to the UI thread. init must run before any
 * search, because it creates the adapters that search and every listener use, and it reloads the
 * saved history.
 */
package com.calvovel.ghjhpt.ioscp.activity

import ad.sdk.core.DisplayUtils
import app.common.base.core.utils.PptCache
import com.project.app.common.util.PptCategoryStore
import com.project.app.common.util.lastClickTime

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.adapter.PptListAdapter
import com.calvovel.ghjhpt.ioscp.adapter.TemplateSearchHotAdapter
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import org.jetbrains.anko.startActivity
import rxhttp.wrapper.utils.GsonUtil

class PptSearchActivity : AdActivity() {
    private lateinit var mAdapterHistoryWord: TemplateSearchHotAdapter
    private lateinit var mAdapterHotWord: TemplateSearchHotAdapter
    private lateinit var mAdapter: PptListAdapter
    /**
     * Newest keyword sits at index 0; this same list instance is handed to the history adapter, so
     * every change here must be followed by a notify call or setNewInstance to reach the screen.
     */
    private val historyList: MutableList<String> = ArrayList()
    /**
     * Generation counter for searches: each background query keeps the value it got, and its
     * results are dropped if a later search has bumped the counter, so a slow old query cannot
     * overwrite newer results.
     */
    private var searchCount = 0

    companion object {
        fun start(context: Context) {
            context.startActivity<PptSearchActivity>()
        }
    }

    override fun getLayoutId(): Int {
        return 2131427387
    }

    /**
     * True is normal mode: the trash button is shown and ll_delete is hidden. False is delete
     * mode: the trash button turns INVISIBLE, keeping its space, and ll_delete is shown.
     */
    private fun setDeleteVisible(visibility: Boolean) {
        if (visibility) {
            findViewById<QMUIAlphaImageButton>(R.id.ivDelete).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.GONE
        } else {
            findViewById<QMUIAlphaImageButton>(R.id.ivDelete).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.VISIBLE
        }
    }

    private fun initSearchInput() {
        findViewById<EditText>(R.id.etSearch).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the ACTION_DOWN of Enter searches, so one key press does not fire twice for
                // down and up; returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                    search(findViewById<EditText>(R.id.etSearch).text.toString(), false)
                }
                return false
            }
        })
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Clearing the box, or leaving only spaces, brings the panel back; typing alone
                // never hides it, only search does.
                if (editable.toString().trim().isEmpty()) {
                    showSearchPanel(true)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun search(keyword: String, exactQuery: Boolean = false) {
        // Leaves delete mode before searching, subject to the finish button's own 200 ms click
        // filter.
        findViewById<QMUIAlphaTextView>(R.id.tv_finish).performClick()
        // Only a truly empty string is rejected with a toast and no history change; a keyword of
        // spaces passes and is searched.
        if (TextUtils.isEmpty(keyword)) {
            val toast: Toast = Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT)
            toast.show()
            return
        } else {
            showSearchPanel(false)
            DisplayUtils.hideKeyboard(this)
            findViewById<EditText>(R.id.etSearch).clearFocus()
            val newData = mutableListOf<PptData>()
            newData.clear()
            val history = SharedPreferencesUtils.getSharedPreferences(
                mContext,
                "sp"
            )
            // Example: history [a, b, c] and search b gives [a, c], then [b, a, c]; with 16
            // entries and a new keyword the list reaches 17 and the last one is dropped, so one
            // removal per search keeps the cap.
            if (historyList.isEmpty()) {
                historyList.add(keyword)
            } else {
                if (historyList.contains(keyword)) {
                    historyList.remove(keyword)
                }
                historyList.add(0, keyword)
                if (historyList.size > 16) {
                    historyList.removeAt(historyList.size - 1)
                }

            }
            // commit writes synchronously; init reads this JSON back on the next launch.
            history.edit().putString("history", GsonUtil.toJson(historyList)).commit()
            showHistory(true)

            // Same list instance, so a full refresh is needed to redraw the reordered chips.
            mAdapterHistoryWord.setNewInstance(historyList)
            mAdapterHistoryWord.notifyDataSetChanged()
            // The database query runs off the main thread, and the results are applied back on the
            // UI thread, unless a newer search has started since.
            val count = ++searchCount
            Thread(object : Runnable {
                override fun run() {
                    val list = PptCache.searchByName(keyword, exactQuery)
                    runOnUiThread {
                        // A result from a search that is no longer the latest is discarded here.
                        if (count != searchCount) return@runOnUiThread
                        if (!list.isEmpty()) {
                            newData.addAll(list)
                        }
                        // An empty list makes the adapter show the empty view set in init.
                        mAdapter.setList(newData)
                        if (mAdapter.itemCount > 0) {
                            findViewById<RecyclerView>(R.id.rvTemplate).scrollToPosition(0)
                        }
                    }
                }
            }).start()
        }
    }

    /**
     * True shows the history and hot-word panel and hides results; false does the reverse.
     */
    private fun showSearchPanel(visibility: Boolean) {
        findViewById<RecyclerView>(R.id.rvTemplate).visibility =
            if (!visibility) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.viewHotSearch).visibility =
            if (!visibility) View.GONE else View.VISIBLE
    }

    /**
     * Builds a full-size, centered image used as the results adapter's empty view when a search
     * finds nothing.
     */
    private fun createEmptyView() : View {
        val emptyView = ImageView(mContext)
        emptyView.setImageResource(2131558481)
        emptyView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return emptyView
    }

    /**
     * Switches between the history chips and the tv_none placeholder text.
     */
    private fun showHistory(visibility: Boolean) {
        if (visibility) {
            findViewById<RecyclerView>(R.id.rvHistorySearch).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_none).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rvHistorySearch).visibility = View.GONE
            findViewById<TextView>(R.id.tv_none).visibility = View.VISIBLE
        }
    }


    override fun init() {

        findViewById<ImageView>(R.id.icon_back).setOnClickListener {
            finish()
        }
        findViewById<QMUIAlphaTextView>(R.id.tvSearch).setOnClickListener {
            search(findViewById<EditText>(R.id.etSearch).text.toString())
        }

        // 搜索历史
        val history = SharedPreferencesUtils.getSharedPreferences(mContext, "sp")
        val layoutManager = FlexboxLayoutManager(mContext).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        findViewById<RecyclerView>(R.id.rvHistorySearch).layoutManager = layoutManager
        mAdapterHistoryWord = TemplateSearchHotAdapter()
        // In delete mode, set by the trash button, a tap removes that chip; otherwise the tap
        // repeats that search.
        mAdapterHistoryWord.setOnItemClickListener { adapter, _, position ->
            // handle click
            if (mAdapterHistoryWord.showClose) {
                // Removed by value, then only that row is animated out instead of rebinding the
                // whole list.
                historyList.remove(mAdapterHistoryWord.getItem(position))
                mAdapterHistoryWord.notifyItemRemoved(position)
                // The last removal stores an empty string, as clearing does, and shows the empty text.
                history.edit().putString("history", if (historyList.isEmpty()) "" else GsonUtil.toJson(historyList)).commit()
                if (historyList.isEmpty()) showHistory(false)
            } else {
                showSearchPanel(false)
                val item = mAdapterHistoryWord.getItem(position)
                search(item)
                // setText fires afterTextChanged, but the text is not blank, so the results stay
                // visible; setSelection puts the cursor at the end.
                findViewById<EditText>(R.id.etSearch).setText(item)
                findViewById<EditText>(R.id.etSearch).setSelection(item.length)
            }
        }
        findViewById<RecyclerView>(R.id.rvHistorySearch).adapter = mAdapterHistoryWord

        // A missing key and a cleared history, stored as an empty string, both take the
        // placeholder branch.
        val cacheHistoryData = history.getString("history", "")
        if (cacheHistoryData.isNullOrEmpty()) {
            showHistory(false)
        } else {
            showHistory(true)
            val json: MutableList<String> = GsonUtil.fromJson(cacheHistoryData, object : TypeToken<List<String>>() {}.type)
            // Filled in place rather than replaced, so the list stays the adapter's instance.
            historyList.addAll(json)
            mAdapterHistoryWord.setNewInstance(historyList)
        }

        // Delete mode is entered only when there is at least one chip; otherwise a toast says the
        // history is empty.
        findViewById<QMUIAlphaImageButton>(R.id.ivDelete).setOnClickListener {
            if (mAdapterHistoryWord.itemCount > 0) {
                setDeleteVisible(false)
                mAdapterHistoryWord.showClose = true
            } else {
                val toast: Toast = Toast.makeText(this, "历史记录已经为空", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        val clearView = findViewById<QMUIAlphaTextView>(R.id.tv_clear)
        clearView.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Example: with clicks at 1000, 1150 and 1250 ms, the second is ignored because 150 is
            // not over 200, and the third is accepted because 250 is measured from the last
            // accepted click at 1000.
            if (currentTimeMillis - clearView.lastClickTime > 200L || clearView is Checkable) {
                clearView.lastClickTime = currentTimeMillis
                // Empties memory and storage together, shows the placeholder and returns the
                // buttons to normal mode.
                historyList.clear()
                history.edit().putString("history", "").commit()
                mAdapterHistoryWord.setNewInstance(historyList)
                showHistory(false)
                setDeleteVisible(true)
            }
        }
        val finishView = findViewById<QMUIAlphaTextView>(R.id.tv_finish)
        finishView.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // ignore repeated clicks within 200 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - finishView.lastClickTime > 200L || finishView is Checkable) {
                    finishView.lastClickTime = currentTimeMillis
                    // Returns to normal mode, so chip taps search again instead of deleting.
                    setDeleteVisible(true)
                    mAdapterHistoryWord.showClose = false
                }
            }
        })

        // 热门搜索
        mAdapterHotWord = TemplateSearchHotAdapter()
        mAdapterHotWord.setOnItemClickListener { _, _, position ->
            // handle click
            showSearchPanel(false)
            val item = mAdapterHotWord.getItem(position)
            // Hot words search with exactQuery true, while typed and history keywords use false.
            search(item, true)
            findViewById<EditText>(R.id.etSearch).setText(item)
            findViewById<EditText>(R.id.etSearch).setSelection(item.length)
        }
        // Hot words fill a four-column grid from PptCategoryStore.categories.
        findViewById<RecyclerView>(R.id.rvHotSearch).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.rvHotSearch).adapter = mAdapterHotWord
        mAdapterHotWord.setList(PptCategoryStore.categories)

        // 搜索结果
        mAdapter = PptListAdapter()
        mAdapter.setEmptyView(createEmptyView())
        mAdapter.setOnItemClickListener { _, _, position ->
            // handle click
            val item = mAdapter.getItem(position)
            // Opens the preview screen for the tapped template.
            PptPreviewWebActivity.start(mActivity, item, true)
        }
        findViewById<RecyclerView>(R.id.rvTemplate).layoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.rvTemplate).adapter = mAdapter

        // The screen starts on the panel, not on empty results.
        showSearchPanel(true)

        // Input listeners are attached last, after the adapters they depend on exist.
        initSearchInput()
    }

}
