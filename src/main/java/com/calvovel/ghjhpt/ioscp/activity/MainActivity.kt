/*
 * Hosts the app's main screen: a bottom tab bar with three fixed pages, opening a local
 * presentation preview when a "uri" extra arrives, and background cleanup of pending OSS
 * deletions. Tabs from initTabs and fragments from initPager line up by index (home, documents,
 * mine), so init must build the tabs before the pager. On resume and destroy, an 800 ms delay
 * precedes a worker thread that deletes OSS object keys stored as a JSON list in preferences. The
 * pendingInit flag makes the resume path run that OSS purge only once per activity instance.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ppt.PptHomeFragment
import app.auth.UserSession
import app.ui.mine.MineFragment
import com.project.app.common.util.AppUpdateChecker
import app.common.base.core.utils.FileUtils2
import app.common.base.core.utils.PreferenceStore
import app.common.base.core.utils.ScreenLayoutUtils
import app.data.oss.OssRepository

import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.adapter.FragmentAdapter
import com.calvovel.ghjhpt.ioscp.fragment.FileFragment
import com.calvovel.ghjhpt.ioscp.fragment.OnlinePptFragment
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabView
import kotlinx.android.synthetic.main.activity_main2.*
import rxhttp.wrapper.utils.GsonUtil

class MainActivity : AdActivity() {

    companion object {
        /**
         * Runs the purge on a new worker thread, so the preference read and deleteObjects call
         * stay off the main thread.
         */
        private fun startOssCleanup(activity: MainActivity) {
            Thread {
                activity.clearStaleOssKeys()
            }.start()
        }

        /**
         * Every resume wipes the temp cache directory; only the first resume also purges OSS keys,
         * because it then sets pendingInit to false.
         */
        private fun startResumeTasks(activity: MainActivity) {
            Thread {
                FileUtils2.deleteDir(App.getInstance().getCacheTempPath())
                if (activity.pendingInit) {
                    activity.clearStaleOssKeys()
                    activity.pendingInit = false
                }
            }.start()
        }

        /**
         * A refresh happens only when the clicked page is an OnlinePptFragment already attached.
         * Every click returns false, so no click is consumed here.
         */
        private fun onPageTabClicked(pages: ArrayList<Fragment>, view: QMUITabView, i: Int): Boolean {
            if (pages[i] is OnlinePptFragment && pages[i].isAdded) {
                (pages[i] as OnlinePptFragment).refreshIfNeeded()
            }
            return false
        }
    }

    /** 为 true 时，首次 onResume 的后台任务会额外清理一次待删除的 OSS 对象 */
    private var pendingInit = true

    /**
     * Supplies the layout whose synthetic views (pager, tabs, bannerView) the other methods use.
     */
    override fun getLayoutId(): Int = R.layout.activity_main2

    override fun init() {
        overridePendingTransition(R.anim.page_slide_in_up, R.anim.page_no_anim)
        initTabs()
        initPager()

        UserSession.getInstance().reloadUser()
        FuncSwitchUtils.requestSwitchSet()

        // The preview opens only when the update check reports a code other than 200. For example,
        // 200 skips the uri extra entirely, while any other code with a uri present starts
        // PptPreviewLocalActivity.
        AppUpdateChecker.checkIsRenew {
            if (it != 200) {
                val uri: Uri? = intent.getParcelableExtra("uri")
                if (uri != null) {
                    Log.d("pptPath", "MainActivity: $uri")
                    PptPreviewLocalActivity.start(mActivity, uri)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The main looper, not a view of this destroyed screen, runs the delayed purge.
        Handler(Looper.getMainLooper()).postDelayed({ startOssCleanup(this) }, 800L)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Unlike init, a uri delivered here opens the preview at once, without waiting on the
        // update check.
        val uri: Uri? = intent?.getParcelableExtra("uri")
        if (uri != null) {
            Log.d("pptPath", "MainActivity onNewIntent: $uri")
            PptPreviewLocalActivity.start(mActivity, uri)
        }
    }

    override fun onResume() {
        super.onResume()
        // VIP users lose any banner children that are already shown, on every resume.
        if (UserSession.getInstance().isVip() && bannerView.childCount > 0) {
            bannerView.removeAllViews()
        }
        bannerView.postDelayed({ startResumeTasks(this) }, 800L)
    }

    /**
     * 清理待删除的 OSS 对象（key 列表以 JSON 形式保存在 SharedPreferences 中）
     */
    fun clearStaleOssKeys() {
        // The stored value is a JSON array of keys. An absent or empty value leaves the list
        // empty, and deleteObjects is still called with it.
        val spf = PreferenceStore(mActivity, "sp_name_constant")
        val json = spf.getString2("need_delete_oss_objectKey", "")
        val keys = mutableListOf<String>()

        if (!json.isNullOrEmpty()) {
            keys.addAll(GsonUtil.fromJson(json, object : TypeToken<List<String>>() {}.type))
        }

        OssRepository.getInstance().deleteObjects(keys)
    }

    /**
     * 初始化底部 Tab 导航栏
     */
    fun initTabs() {
        pager.setSwipeable(false)
        // Text is 12 sp on large screens and 10 sp otherwise, converted to pixels and used for
        // both the normal and selected states.
        val px: Int = QMUIDisplayHelper.sp2px(this, if (ScreenLayoutUtils.isLargeScreen(mContext)) 12 else 10)
        // One builder is shared by all tabs, so these settings carry over to every tab createTab
        // builds.
        val builder = tabs.tabBuilder().apply {
            setSelectedIconScale(1f)
            setTextSize(px, px)
            setColor(
                ContextCompat.getColor(this@MainActivity, R.color.colorText),
                ContextCompat.getColor(this@MainActivity, R.color.white_1level_r)
            )
            setDynamicChangeIconColor(false)
            skinChangeWithTintColor(false)
        }
        tabs.addTab(createTab(builder, R.mipmap.ic_tab_home_n, R.mipmap.ic_tab_home_s, "首页"))
        tabs.addTab(createTab(builder, R.mipmap.ic_tab_doc_n, R.mipmap.ic_tab_doc_s, "文档"))
        tabs.addTab(createTab(builder, R.mipmap.ic_tab_mine_n, R.mipmap.ic_tab_mine_s, "我的"))
        tabs.notifyDataChanged()
    }

    /**
     * 初始化 ViewPager 和 Fragment 列表
     */
    fun initPager() {
        val pages = ArrayList<Fragment>().apply {
            add(PptHomeFragment())
            add(FileFragment())
            add(MineFragment())
        }
        pager.adapter = FragmentAdapter(supportFragmentManager, pages)
        // A limit of 3 keeps all three pages alive instead of recreating them while switching
        // tabs.
        pager.offscreenPageLimit = pages.size
        tabs.setupWithViewPager(pager, false)

        tabs.setOnTabClickListener { view, i -> onPageTabClicked(pages, view, i) }
    }

    /**
     * Each call replaces the builder's drawables and text before building, so a tab never keeps
     * the previous tab's icon or label.
     */
    fun createTab(builder: QMUITabBuilder, normalIcon: Int, selectedIcon: Int, text: String): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedIcon))
        builder.setText(text)
        return builder.build(this)
    }
}
