/*
 * Lets the user pick a PPT file from shared storage or from folders supplied by App (QQ, WeChat,
 * DingTalk, Feishu), one folder per tab. init wires the list and tabs, then initView either clicks
 * the local tab, which starts a scan, or shows a no-permission state whose button requests storage
 * access and clicks the local tab once it is granted. Each tab switch raises loadSerial, and
 * loadFiles applies a scan's result only if its serial is still the latest. Tapping a file returns
 * it to the caller as JSON when the user is a VIP, and opens the VIP center otherwise.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.content.Intent
import android.os.Environment
import android.view.View
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.adapter.PPtImportAdapter
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import app.auth.UserSession
import app.common.base.core.utils.RateLimiter
import com.project.app.common.util.PptFileScanner
import com.project.app.common.util.singleClick
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import permission.request.PermissionHelper
import kotlinx.android.synthetic.main.activity_ppt_import.*
import rxhttp.wrapper.utils.GsonUtil

/**
 * @descript ppt导入页面
 */
class PPtLocalImportActivity : AdActivity() {

    /**
     * 文件扫描任务的序列号，用于丢弃过期的加载结果。
     */
    private var loadSerial = 0L

    override fun getLayoutId(): Int {
        return R.layout.activity_ppt_local_import
    }

    /**
     * Created in init before the click listener and the tabs use it.
     */
    private lateinit var adapter: PPtImportAdapter

    override fun init() {
        topBar.apply {
            setTitle("本地文件")
            addLeftBackImageButton().singleClick({
                finish()
            }, 200L)
        }
        adapter = PPtImportAdapter()
        rv_list.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                mContext,
                androidx.recyclerview.widget.RecyclerView.VERTICAL,
                false
            )
        rv_list.adapter = adapter
        adapter.setOnItemClickListener { _, _, pos ->
            if (!RateLimiter.isFastClick()) {
                //如果用户为会员，则返回所选文件及当前文档类型
                if (UserSession.getInstance().isVip) {
                    val intent = Intent()
                    // The tapped item goes back as JSON under "data", and the caller's "type"
                    // extra is passed back with it, defaulting to 1 when the caller sent none.
                    intent.putExtra("data", GsonUtil.toJson(adapter.getItem(pos)))
                    intent.putExtra("type", getIntent().getIntExtra("type", 1))
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    //如果不是会员，则打开会员中心
                    VipCenterActivity.launch(mContext)
                }
            }
        }
        // Must run before initView, because initView clicks tab_local and needs its listener in
        // place.
        initTabs()
        initView()
    }

    fun initTabs() {
        tab_local.singleClick({
            // A tap on the tab that is already selected does nothing, so it never rescans. The
            // other tabs follow the same pattern: select only themselves, then scan their own
            // folder under a new serial.
            if (!tab_local.isSelected) {
                tab_local.isSelected = true
                tab_qq.isSelected = false
                tab_wx.isSelected = false
                tab_ding.isSelected = false
                tab_fshu.isSelected = false
                loadFiles(
                    Environment.getExternalStorageDirectory().absolutePath, ++loadSerial
                )
            }
        }, 200L)
        tab_qq.singleClick({
            if (!tab_qq.isSelected) {
                tab_local.isSelected = false
                tab_qq.isSelected = true
                tab_wx.isSelected = false
                tab_ding.isSelected = false
                tab_fshu.isSelected = false
                loadFiles(
                    App.getInstance().qqFilePath, ++loadSerial
                )
            }
        }, 200L)
        tab_wx.singleClick({
            if (!tab_wx.isSelected) {
                tab_local.isSelected = false
                tab_qq.isSelected = false
                tab_wx.isSelected = true
                tab_ding.isSelected = false
                tab_fshu.isSelected = false
                loadFiles(
                    App.getInstance().wechatFilePath, ++loadSerial
                )
            }
        }, 200L)
        tab_ding.singleClick({
            if (!tab_ding.isSelected) {
                tab_local.isSelected = false
                tab_qq.isSelected = false
                tab_wx.isSelected = false
                tab_ding.isSelected = true
                tab_fshu.isSelected = false
                loadFiles(
                    App.getInstance().dingTalkFilePath, ++loadSerial
                )
            }
        }, 200L)
        tab_fshu.singleClick({
            if (!tab_fshu.isSelected) {
                tab_local.isSelected = false
                tab_qq.isSelected = false
                tab_wx.isSelected = false
                tab_ding.isSelected = false
                tab_fshu.isSelected = true
                loadFiles(
                    App.getInstance().fsFilePath, ++loadSerial
                )
            }
        }, 200L)
    }

    fun initView() {
        if (XXPermissions.isGranted(
                mContext, Permission.MANAGE_EXTERNAL_STORAGE
            )
        ) {
            tab_local.performClick()
        } else {
            loading_view.showNoPermission()
            // The no-permission view's button starts the permission request.
            loading_view.setBtnClickListener {
                requestStoragePermission(it)
            }
        }
    }

    fun loadFiles(path: String, serial: Long) {
        loading_view.showLoading()
        val context = this
        // The scan runs off the UI thread, and only the UI updates are posted back.
        Thread {
            val data =
                PptFileScanner.scanFiles(path)
            // For example, tap QQ (serial 1) and then WeChat (serial 2): when the QQ scan ends, 1
            // != 2, so its result is dropped and the loading view stays until the WeChat scan
            // finishes.
            if (serial == loadSerial) {
                runOnUiThread {
                    // Skips the update if the activity was destroyed while the scan was running.
                    if (!context.isDestroyed) {
                        adapter.setNewInstance(data)
                        adapter.setEmptyView(R.layout.layout_empty_ppt)
                        loading_view.hide()
                    }
                }
            }
        }.start()
    }

    private fun requestStoragePermission(v: View) {
        // Repeated taps within the fast-click window are ignored, so only one request runs.
        if (!RateLimiter.isFastClick()) {
            PermissionHelper.request(
                mActivity,
                "需要存储权限，用于扫描本地PPT文件",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // A fresh grant loads the local tab, which is not yet selected at that
                        // point.
                        tab_local.performClick()
                    }

                    // On denial, the no-permission view stays up for another try.
                    override fun onDenied() {
                    }
                },
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        }
    }

}
