/*
 * Shows the user's collected PPT entries in a two-column vertical grid and opens a web preview for
 * the tapped one. init sets the title and a debounced back button, then initRecyclerView builds
 * the adapter, shows a loading dialog and calls loadData. loadData reads PptCache.getCollected on
 * a new thread and hands the list to the adapter on the UI thread, where the dialog is also
 * dismissed.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import app.common.base.core.utils.PptCache
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.adapter.PptListAdapter
import com.project.app.common.util.lastClickTime
import kotlinx.android.synthetic.main.activity_ppt_collect.*

class PptCollectActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return 2131427379
    }

    override fun init() {
        topBar.setTitle("我的收藏")
        val back = topBar.addLeftBackImageButton()
        back.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A tap closes the screen only if more than 200 ms have passed since the last accepted
            // tap on this view, or whenever the view is Checkable; after an accepted tap at 1000
            // ms, one at 1150 ms is ignored.
            if (currentTimeMillis - back.lastClickTime > 200L || back is Checkable) {
                back.lastClickTime = currentTimeMillis
                finish()
            }
        }

        initRecyclerView()
    }

    // Must be assigned in initRecyclerView before loadData's UI callback reads it, or lateinit
    // access throws.
    lateinit var mPptAdapter: PptListAdapter

    fun initRecyclerView() {
        rv_list.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        mPptAdapter = PptListAdapter()
        rv_list.adapter = mPptAdapter
        mPptAdapter.setOnItemClickListener { _, _, position ->
            val itemData = mPptAdapter.getItem(position)
            PptPreviewWebActivity.start(mActivity, itemData, false)
        }
        showLoadingDialog("加载中...")
        loadData()
    }

    fun loadData() {
        Thread {
            val datas = PptCache.getCollected()
            runOnUiThread {
                dismissTipDialog()
                // The empty view is set before the data, so an empty collection shows it at once.
                mPptAdapter.setEmptyView(2131427465)
                mPptAdapter.setNewInstance(datas)
            }
        }.start()
    }


}
