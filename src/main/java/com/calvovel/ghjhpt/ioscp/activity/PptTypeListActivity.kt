/*
 * Shows a horizontal strip of PPT categories above a two-column grid of PPTs, filtered by the
 * pptType extra given to start. init checks the shared category list, then builds the strip, the
 * grid and the click handlers. The grid's first load is for category index 0, and later loads come
 * from taps in the strip or in the popup dialog, which share the strip's checked position.
 * queryPpt either shows a list already held in PptCategoryStore or loads one from PptCache on a
 * background thread and posts it back to the UI thread. queryCount ties each background load to
 * the most recent request.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.utils.PptCache
import app.common.base.core.utils.RateLimiter
import app.common.base.core.utils.ScreenLayoutUtils
import com.lxj.xpopup.XPopup
import com.project.app.common.util.PptCategoryStore
import com.project.app.common.util.lastClickTime
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.adapter.PptListAdapter
import com.calvovel.ghjhpt.ioscp.adapter.PptTypeListAdapter
import com.calvovel.ghjhpt.ioscp.view.dialog.PptTypeDialog
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * PPT 分类列表页
 *
 */
class PptTypeListActivity : AdActivity() {

    /**
     * Holds the most recently shown category dialog; each accepted tap on the more button builds a
     * new one and replaces it.
     */
    var popupView: BasePopupView? = null
    private lateinit var typeAdapter: PptTypeListAdapter
    private lateinit var pptAdapter: PptListAdapter
    /**
     * Used when no extra is given, and is one of the two values that let queryPpt skip the
     * background load.
     */
    private var pptType = "PPT模板"
    /**
     * Raised by every queryPpt call, cached ones included, so any background load still running is
     * discarded once a newer call happens.
     */
    private var queryCount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_ppt_type_list
    }

    override fun init() {
        // selectedCategories must be non-empty, because initPptList and queryPpt both read index
        // 0. Without data the page closes instead.
        if (PptCategoryStore.selectedCategories.isNullOrEmpty()) {
            Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // A missing extra leaves the default in place.
        pptType = intent.getStringExtra("pptType") ?: "PPT模板"
        // Both adapters are lateinit and are set here, before initListener installs handlers that
        // read them on click.
        initTypeList()
        initPptList()
        initListener()
    }

    private fun initListener() {
        // 与上次点击间隔超过 200ms 才响应
        val backButton = findViewById<QMUIAlphaImageButton>(R.id.iv_back)
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // lastClickTime moves only on accepted taps: with taps at 1000, 1150 and 1250 ms, the
            // second is ignored (150 ms) and the third is accepted (250 ms after 1000).
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        val searchView = findViewById<TextView>(R.id.tv_search)
        searchView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - searchView.lastClickTime > 200L || searchView is Checkable) {
                searchView.lastClickTime = currentTimeMillis
                PptSearchActivity.start(mContext)
            }
        }
        val moreView = findViewById<QMUIAlphaTextView>(R.id.tv_more)
        moreView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - moreView.lastClickTime > 200L || moreView is Checkable) {
                moreView.lastClickTime = currentTimeMillis
                // The popup is anchored under top_view and is not destroyed on dismiss.
                val builder = XPopup.Builder(this)
                builder.isDestroyOnDismiss(false)
                builder.atView(findViewById(R.id.top_view))

                // The dialog gets the strip's data and checked position, so it opens on the same
                // selection; picking an item re-queries only if the checked position changed, and
                // always scrolls the strip to it.
                val pptTypeDialog =
                    PptTypeDialog(
                        mActivity,
                        typeAdapter.data,
                        typeAdapter.baseCheckPosition,
                        object : PptTypeDialog.OnClick {
                            override fun onClickItem(name: String?, position: Int) {
                                val isChanged = typeAdapter.updateCheckPosition(position)
                                if (isChanged) {
                                    queryPpt(typeAdapter.getItem(position))
                                }
                                findViewById<RecyclerView>(R.id.rv_type).smoothScrollToPosition(position)
                            }
                        })
                builder.asCustom(pptTypeDialog)
                popupView = pptTypeDialog
                popupView?.show()
            }
        }
    }


    /**
     * 加载模板数据
     */
    private fun initPptList() {
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
        pptAdapter = PptListAdapter()
        findViewById<RecyclerView>(R.id.rv_list).adapter = pptAdapter
        // Taps that RateLimiter reports as too fast are ignored.
        pptAdapter.setOnItemClickListener { _, _, position ->
            if (RateLimiter.isFastClick()) {
                return@setOnItemClickListener
            }
            PptPreviewWebActivity.start(mActivity, pptAdapter.getItem(position), true)
        }
        // Each branch of queryPpt calls dismissTipDialog once the list is filled.
        showLoadingDialog("加载中...")
        queryPpt(PptCategoryStore.selectedCategories[0])
    }

    /**
     * 加载类型
     */
    private fun initTypeList() {
        val mLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_type).layoutManager = mLayoutManager
        typeAdapter = PptTypeListAdapter(R.layout.item_ppt_type_list)
        findViewById<RecyclerView>(R.id.rv_type).adapter = typeAdapter
        // Tapping the already checked category only scrolls, because updateCheckPosition reports
        // no change.
        typeAdapter.setOnItemClickListener { _, _, position ->
            mLayoutManager.scrollToPosition(position)
            val isChanged = typeAdapter.updateCheckPosition(position)
            if (isChanged) {
                queryPpt(typeAdapter.getItem(position))
            }
        }
        findViewById<RecyclerView>(R.id.rv_type).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item after the first gets a left gap, wider on large screens; position 0
                // and an unknown position (-1) get none.
                val position = parent.getChildAdapterPosition(view)
                if (position > 0) {
                    val leftMargin = if (ScreenLayoutUtils.isLargeScreen(mContext)) {
                        resources.getDimensionPixelSize(R.dimen.border_top_w_20)
                    } else {
                        resources.getDimensionPixelSize(R.dimen.border_top_w_13)
                    }
                    outRect.left = leftMargin
                }
            }
        })
        // Index 0 of this list is the category that queryPpt treats as the whole pptType.
        typeAdapter.setNewInstance(PptCategoryStore.selectedCategories)
    }


    private fun queryPpt(type: String) {
        // Only the latest query may fill the list; an older one that finishes later is dropped.
        val query = ++queryCount
        // Example: pptType "PPT模板", the first category and a non-empty templatePpts show that list
        // at once with no thread, while queryCount has still advanced so older loads are dropped.
        if (pptType == "PPT模板" && type == PptCategoryStore.selectedCategories[0] && !PptCategoryStore.templatePpts.isNullOrEmpty()) {
            dismissTipDialog()
            pptAdapter.setEmptyView(R.layout.empty_view)
            pptAdapter.setNewInstance(PptCategoryStore.templatePpts)
            if (pptAdapter.itemCount > 0) {
                findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
            }
            return
        }
        // Same shortcut for "PPT课件" with coursePpts; any other pptType, another category or an
        // empty cached list goes on to the background load.
        if (pptType == "PPT课件" && type == PptCategoryStore.selectedCategories[0] && !PptCategoryStore.coursePpts.isNullOrEmpty()) {
            dismissTipDialog()
            pptAdapter.setEmptyView(R.layout.empty_view)
            pptAdapter.setNewInstance(PptCategoryStore.coursePpts)
            if (pptAdapter.itemCount > 0) {
                findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
            }
            return
        }
        Thread {
            // Index 0 of selectedCategories queries by pptType alone. Any other entry filters by
            // both pptType and that type name.
            val list = if (type == PptCategoryStore.selectedCategories[0]) {
                PptCache.findByType(pptType)
            } else {
                PptCache.findByTypeAndMoban(pptType, type)
            }
            runOnUiThread {
                // queryCount is written only on the UI thread, so comparing it here sees the
                // latest request.
                if (query != queryCount) return@runOnUiThread
                dismissTipDialog()
                // The empty view is set before the data so an empty result shows empty_view.
                pptAdapter.setEmptyView(R.layout.empty_view)
                pptAdapter.setNewInstance(list)
                // Jumps to the top only when there is something to show.
                if (pptAdapter.itemCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                }
            }
        }.start()
    }

    companion object {
        /**
         * The pptType extra put here is read back in init.
         */
        fun start(mContext: Context, pptType: String) {
            val intent = Intent(mContext, PptTypeListActivity::class.java).apply {
                putExtra("pptType", pptType)
            }
            mContext.startActivity(intent)
        }
    }

}
