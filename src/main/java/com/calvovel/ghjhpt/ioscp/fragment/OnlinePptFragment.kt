package com.calvovel.ghjhpt.ioscp.fragment

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserSession
import app.common.base.core.utils.RateLimiter
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PptEditWebActivity
import com.calvovel.ghjhpt.ioscp.activity.PptPreviewWebRecordActivity
import com.calvovel.ghjhpt.ioscp.adapter.OnlinePptAdapter
import com.calvovel.ghjhpt.ioscp.base.BaseFragment
import com.calvovel.ghjhpt.ioscp.dialog.PPtSettingDialog
import com.calvovel.ghjhpt.ioscp.entity.PPtNewRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.RefreshPptRecordEvent
import com.calvovel.ghjhpt.ioscp.entity.event.EventBusBean
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.UserEvent
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.doris.media.picker.widget.LoadingView
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.concurrent.thread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.request.PermissionHelper
import rxhttp.wrapper.param.RxHttp

/**
 * Page 1 of the Documents tab: the user's cloud documents, loaded a page at a time, with the row
 * menu of PPtSettingDialog. The companion keeps the cloud space figures of the last load, which the
 * space checks of the other screens read.
 */
class OnlinePptFragment : BaseFragment() {

    companion object {
        /** Cloud space of the user's plan, in bytes, from the last list load. */
        @JvmStatic
        var configNum = 0L

        /** Cloud space the user's files take, in bytes, from the last list load. */
        @JvmStatic
        var fileSizeTotal = 0L

        /** Whether size more bytes still fit into the cloud space. */
        @JvmStatic
        fun check(size: Long): Boolean = fileSizeTotal + size <= configNum
    }

    lateinit var mAdapter: OnlinePptAdapter

    /** The next page to load, from 1. */
    var page = 1
    val limit = 20

    override fun getLayoutId(): Int = R.layout.fragment_online_ppt

    /**
     * The view with this id in the fragment's layout, null before the view exists or after it is
     * gone.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    private val rvList get() = findCachedViewById(R.id.rv_list) as RecyclerView?
    private val refreshLayout get() = findCachedViewById(R.id.refresh_layout) as SmartRefreshLayout
    private val loadingView get() = findCachedViewById(R.id.loading_view) as LoadingView

    override fun initViews() {
        val list = rvList!!
        list.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mAdapter = OnlinePptAdapter()
        list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            if (RateLimiter.isFastClick()) return@setOnItemClickListener
            openPpt(mAdapter.getItem(position))
        }
        mAdapter.addChildClickViewIds(R.id.btn_play)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            if (RateLimiter.isFastClick()) return@setOnItemChildClickListener
            showSettingDialog(mAdapter.getItem(position), position)
        }
        val vipButton = findCachedViewById(R.id.btn_vip)!!
        vipButton.setOnClickListener(VipButtonClickListener(vipButton, 200L, this))
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener { loadData() }
        initView()
    }

    /**
     * A logged-out user gets the login tip; otherwise the list loads again from the first page.
     */
    fun initView() {
        page = 1
        if (!UserSession.getInstance().isLoggedIn) {
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMore(false)
            mAdapter.setNewInstance(ArrayList())
            loadingView.showTipBtn("您暂未登录，无法查看云文档，请先登录！", "去登录")
            loadingView.setBtnClickListener {
                if (RateLimiter.isFastClick()) return@setBtnClickListener
                LoginIndexActivity.start(mContext, false)
            }
        } else {
            loadingView.showLoading()
            loadData()
        }
    }

    /**
     * Reloads the list when the page has a view (MainActivity calls it when the tab is chosen).
     */
    fun refreshIfNeeded() {
        if (view != null) {
            initView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshPptRecordEvent) {
        refreshIfNeeded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        refreshIfNeeded()
    }

    /**
     * The web editor posts tag 100001 with the record id when it closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusBean) {
        if (event.tag == 100001) {
            refreshIfNeeded()
        }
    }

    /**
     * Loads page "page" (sent as pageSize, with the page length as limit, as the server reads
     * them) and the space figures.
     */
    fun loadData() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        val requested = page
        RxHttp.postForm("api/userPpt/getUserPptAndSizeByUserId")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("pageSize", requested)
            .add("limit", limit)
            .asClass(PPtNewRecordBean::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                finishLoading()
                if (result.code == 200) {
                    configNum = result.data.configNum
                    fileSizeTotal = result.data.fileSizeTotal
                    showPage(result.data.data, requested)
                } else if (requested == 1) {
                    showPage(ArrayList(), requested)
                }
            }) { throwable ->
                finishLoading()
                // A later page failing keeps the rows already shown.
                if (requested == 1) {
                    loadingView.showTipBtn("加载失败，${throwable.message}", "点击重试")
                    loadingView.setBtnClickListener {
                        if (RateLimiter.isFastClick()) return@setBtnClickListener
                        loadingView.showLoading("加载中...")
                        loadData()
                    }
                }
            }
    }

    private fun finishLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        loadingView.hide()
    }

    /**
     * The first page replaces the rows, whichever answer comes last; a later one adds to them.
     * Only a page with rows moves on, so the next load-more asks for the same page again.
     */
    private fun showPage(rows: List<PptRecordDataBean>, requested: Int) {
        if (requested == 1) {
            mAdapter.setNewInstance(rows.toMutableList())
            mAdapter.setEmptyView(R.layout.layout_empty_ppt)
        } else {
            mAdapter.addData(rows)
        }
        if (rows.isNotEmpty()) {
            page = requested + 1
        }
    }

    private fun showSettingDialog(item: PptRecordDataBean, position: Int) {
        XPopup.Builder(mContext)
            .dismissOnTouchOutside(false)
            .asCustom(PPtSettingDialog(mContext, 1, item, object : PPtSettingDialog.Listener {
                override fun edit(record: PptRecordDataBean) {
                    if (UserSession.getInstance().isVip) {
                        val pptData = PptData()
                        pptData.name = record.fileName
                        pptData.ufUrl = record.newFileUrl
                        PptEditWebActivity.start(mActivity, pptData, record.newFileUrl, record.id)
                    } else {
                        VipCenterActivity.launch(mContext)
                    }
                }

                override fun toPdf(record: PptRecordDataBean) {
                    if (UserSession.getInstance().isVip) {
                        // The Files tab's own conversion of a cloud file (its pager shares this
                        // page's fragment manager, so it is found there).
                        (requireActivity().supportFragmentManager.fragments
                            .firstOrNull { it is FileFragment } as FileFragment?)?.requestPdfPermission(record)
                    } else {
                        VipCenterActivity.launch(mContext)
                    }
                }

                override fun compress(record: PptRecordDataBean) {
                    if (UserSession.getInstance().isVip) {
                        downloadFile(record, "正在压缩中...") { path ->
                            thread(block = ZipTask(record, path, this@OnlinePptFragment))
                        }
                    } else {
                        VipCenterActivity.launch(mContext)
                    }
                }

                override fun share(record: PptRecordDataBean) {
                    if (UserSession.getInstance().isVip) {
                        downloadFile(record, "正在准备分享...", OnShareClick(this@OnlinePptFragment, record))
                    } else {
                        VipCenterActivity.launch(mContext)
                    }
                }

                override fun open(record: PptRecordDataBean) {
                    openPpt(record)
                }

                override fun rename(record: PptRecordDataBean) {
                    renamePpt(record, position)
                }

                // A cloud document is in the cloud already.
                override fun saveOnline(record: PptRecordDataBean) {
                }

                override fun delete(record: PptRecordDataBean) {
                    deletePpt(record)
                }

                override fun saveLocal(record: PptRecordDataBean) {
                    if (UserSession.getInstance().isVip) {
                        downloadFile(record, "正在保存中...", OnSaveLocalClick(record, this@OnlinePptFragment))
                    } else {
                        VipCenterActivity.launch(mContext)
                    }
                }
            }))
            .show()
    }

    private fun openPpt(item: PptRecordDataBean) {
        PptPreviewWebRecordActivity.launch(
            mActivity, item.newFilePath, item.resourceFileUrl, item.newFileUrl, item.fileName, item.id
        )
    }

    private fun renamePpt(item: PptRecordDataBean, position: Int) {
        val builder = QMUIDialog.EditTextDialogBuilder(mContext)
        builder.setTitle("重命名")
        builder.setDefaultText(item.fileName)
        builder.setPlaceholder("请在此输入PPT名称")
        builder.addAction("取消", CloudRenameCancelListener())
        builder.addAction("确认", CloudRenameConfirmListener(item, builder, this, position))
        builder.show()
    }

    private fun deletePpt(item: PptRecordDataBean) {
        QMUIDialog.MessageDialogBuilder(mContext)
            .setTitle("删除提示")
            .setMessage("请确认是否从云文档删除该PPT文件？")
            .addAction("取消", CloudDeleteCancelListener())
            .addAction("删除") { dialog, _ ->
                dialog.dismiss()
                showLoading("删除中...")
                RxHttp.postForm("api/userPpt/deleteUserPpt")
                    .add("appid", "YOUR_APP_ID")
                    .add("userId", UserSession.getInstance().userId)
                    .add("id", item.id)
                    .asClass(PptRecordBean::class.java)
                    .to(RxLife.toMain(this))
                    .subscribe({ bean ->
                        if (bean.code == 200) {
                            showSuccessTip(rvList, "删除成功")
                            // The reload also brings the space figures up to date.
                            initView()
                        } else {
                            showErrorTip(rvList, "删除失败")
                        }
                    }, { e ->
                        showErrorTip(rvList, "删除失败，${e.message}")
                    })
            }
            .show()
    }

    /**
     * Asks for storage access, downloads the record into the temporary folder and hands the
     * downloaded file's path on.
     */
    private fun downloadFile(item: PptRecordDataBean, tips: String, onDownloaded: (String) -> Unit) {
        PermissionHelper.request(
            mActivity,
            "需要存储权限，用于将云空间的文件下载到本地进行格式转换、压缩和分享并保存等",
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    download(item, tips, DownloadedPathCallback(onDownloaded))
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun download(item: PptRecordDataBean, tips: String, onDownloaded: (String) -> Unit) {
        showLoading(tips)
        // <cacheTempPath>/<name>_<millis><suffix>, the suffix from the last "." of the URL.
        val savePath = App.getInstance().cacheTempPath + "/" + item.fileName.trim() + "_" +
                System.currentTimeMillis() + item.newFileUrl.substring(item.newFileUrl.lastIndexOf("."))
        RxHttp.get(item.newFileUrl).asDownload(savePath)
            .to(RxLife.toMain(this))
            .subscribe({ path -> onDownloaded(path) }, { e ->
                dismissLoading()
                showErrorTip(rvList, "下载失败，${e.message}")
            })
    }
}
