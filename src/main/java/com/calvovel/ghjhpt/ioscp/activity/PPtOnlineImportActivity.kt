/*
 * Shows a paged list of the signed-in user's cloud documents, fetched from a form-POST endpoint,
 * and hands a picked item back to the caller as a JSON extra. init wires the list, item clicks and
 * the refresh and load-more gestures, then initView chooses between a login prompt and the first
 * load. The page counter is shared by the refresh listener, loadData and the event handler: on
 * page 1 the adapter contents are replaced, later pages are appended, and the counter advances
 * only after a non-empty result. A UserEvent resets to page 1 and runs initView again, so the
 * screen follows login state.
 */
package com.calvovel.ghjhpt.ioscp.activity

import app.auth.UserSession
import app.common.base.core.utils.RateLimiter
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.adapter.PPtImportAdapter
import com.calvovel.ghjhpt.ioscp.entity.PPtNewRecordBean
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.UserEvent
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.doris.media.picker.widget.LoadingView
import com.project.app.common.util.singleClick
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

class PPtOnlineImportActivity : AdActivity() {
    lateinit var mAdapter: PPtImportAdapter
    /**
     * One-based page to request next; after two non-empty loads it is 3, so the next load-more
     * asks for the third page.
     */
    var page = 1
    /**
     * Page size sent with every request.
     */
    val limit = 20

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("云文档")
        topBar.addLeftBackImageButton().singleClick({ finish() }, 200L)
        mAdapter = PPtImportAdapter()
        val rv = findViewById<RecyclerView>(R.id.rv_list)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (RateLimiter.isFastClick()) return@setOnItemClickListener
            // Only VIP users get the item back; everyone else is sent to the VIP center and this
            // screen stays open.
            if (UserSession.getInstance().isVip) {
                val it = Intent()
                it.putExtra("data", GsonUtil.toJson(mAdapter.getItem(position)))
                // Passes back the caller's own "type" extra, or 2 when the caller set none.
                it.putExtra("type", intent.getIntExtra("type", 2))
                setResult(RESULT_OK, it)
                finish()
            } else {
                VipCenterActivity.launch(mContext)
            }
        }
        // 刷新
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            if (page == 1) {
                findViewById<LoadingView>(R.id.loading_view).showLoading()
            }
            // Resetting before loadData makes the response replace the list instead of appending
            // to it.
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener { loadData() }
        page = 1
        initView()
    }

    fun initView() {
        // While logged out, both gestures are disabled, so no request is sent without a user id; a
        // later UserEvent runs this check again.
        if (!UserSession.getInstance().isLoggedIn) {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(false)
            findViewById<LoadingView>(R.id.loading_view).apply {
                showTipBtn("您暂未登录，无法查看云文档，请先登录！", "去登录")
                setBtnClickListener {
                    if (RateLimiter.isFastClick()) return@setBtnClickListener
                    LoginIndexActivity.start(mContext, false)
                }
            }
        } else {
            findViewById<LoadingView>(R.id.loading_view).showLoading()
            loadData()
        }
    }

    fun loadData() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Re-enables the gestures that initView turns off for logged-out users.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        RxHttp.postForm("api/userPpt/getUserPptAndSizeByUserId")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("pageSize", page)
            .add("limit", limit)
            .asClass(PPtNewRecordBean::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                refreshLayout.finishRefresh()
                // Both finish calls run on every response, whichever gesture started the request.
                refreshLayout.finishLoadMore()

                val loadingView = findViewById<LoadingView>(R.id.loading_view)
                if (loadingView.visibility == View.VISIBLE) {
                    loadingView.hide()
                }

                // Any code other than 200, or missing data, is treated as a failure; the list is
                // cleared only on page 1, so a failed load-more keeps the rows already shown.
                if (result.code == 200 && result.data != null) {
                    if (result.data.data != null && result.data.data.isNotEmpty()) {
                        if (page == 1) {
                            // 第一页，设置新数据
                            mAdapter.setNewInstance(result.data.data)
                            mAdapter.setEmptyView(2131427464)
                        } else {
                            // 后续页，追加数据
                            mAdapter.addData(result.data.data)
                        }
                        // The only place page advances; an empty later page leaves it unchanged,
                        // so the next load-more asks for the same page again.
                        page++
                    } else {
                        // 没有数据
                        if (page == 1) {
                            mAdapter.setNewInstance(ArrayList())
                            mAdapter.setEmptyView(2131427464)
                        }
                    }
                } else {
                    // API返回错误
                    if (page == 1) {
                        mAdapter.setNewInstance(ArrayList())
                        mAdapter.setEmptyView(2131427464)
                    }
                }
            }) { throwable ->
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // On later pages a failure only stops the spinner; on page 1 the loading view
                // shows the error and a retry button that calls loadData with the same page.
                if (page == 1) {
                    val loadingView = findViewById<LoadingView>(R.id.loading_view)
                    loadingView.showTipBtn("加载失败，${throwable.message}", "点击重试")
                    loadingView.setBtnClickListener {
                        if (RateLimiter.isFastClick()) return@setBtnClickListener
                        loadingView.showLoading("加载中...")
                        loadData()
                    }
                }
            }
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        page = 1
        initView()
    }

    override fun getLayoutId(): Int = 2131427383
}
