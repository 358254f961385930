/*
 * Robolectric tests for the web preview of a catalogue template, run against a local backend rule
 * on port 8080 together with the SyncRequests rule. The preview helper starts the screen the way
 * the lists do: a bare host activity calls start(), and the intent its shadow recorded is replayed
 * into a new controller. pageOpened stands in for tt.html's report through the "pptOpen"
 * JavaScript interface, which is what enables the buttons. The tests cover loading and WebView
 * settings, collecting, downloads gated by login, the free use or VIP, and editing gated by login,
 * VIP and cloud space. Session, switch config, cloud quota and LitePal rows are process-wide, so
 * each test sets the parts it depends on.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.auth.UserSession
import app.common.base.core.utils.PptCache
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.SyncRequests
import com.calvovel.ghjhpt.ioscp.adapter.PptListAdapter
import com.calvovel.ghjhpt.ioscp.entity.PptDownloadModel
import com.calvovel.ghjhpt.ioscp.fragment.OnlinePptFragment
import com.calvovel.ghjhpt.ioscp.fragment.click
import com.calvovel.ghjhpt.ioscp.fragment.latestDialog
import com.calvovel.ghjhpt.ioscp.fragment.shows
import com.calvovel.ghjhpt.ioscp.loginAndVip.clickDialogText
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipPayForeverActivity
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.project.app.common.util.JsFileCallbackBridge
import com.project.app.common.util.PptCategoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PptPreviewWebActivityTest {

    // the catalogue's files are on the default base URL, port 8080
    @get:Rule
    val backend = Backend(8080)

    @get:Rule
    val sync = SyncRequests()

    /** Opens the preview of catalogue row id as the lists do. */
    private fun preview(id: Int, showCollect: Boolean = true): PptPreviewWebActivity {
        // The host exists only to give start() a context and a shadow that records the intent it
        // fires.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The row comes from PptCache, so the id must exist in the catalogue the backend serves.
        // showCollect is handed on unchanged.
        PptPreviewWebActivity.start(host, PptCache.findById(id), showCollect)
        // setup() runs create, start and resume, so anything the screen does on opening has
        // already happened when this returns.
        return Robolectric.buildActivity(PptPreviewWebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The page reports the file opened, as tt.html does. */
    private fun PptPreviewWebActivity.pageOpened(status: String = "success") {
        (shadowOf(findViewById<WebView>(R.id.webView)).getJavascriptInterface("pptOpen") as JsFileCallbackBridge)
            .callbackFileOpenStatus(status)
        // The main looper is idled so that whatever the callback queued on it has run before the
        // caller checks the buttons.
        shadowOf(mainLooper).idle()
    }

    /** Taps the view, then lets the answers that arrived (the VIP status, ...) reach the app. */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(mainLooper).idle()
    }

    /** The preview of row id with its page open. */
    private fun opened(id: Int) = preview(id).apply { pageOpened() }

    /** A user who logs out on the open page and taps the button is sent to login; then logs in again. */
    private fun loggedOutTapGoesToLogin(id: Int, button: Int) {
        // The current user is kept, or one is logged in, so that the same user can be saved back
        // at the end. Logging out only after the page is open makes the tap itself, not the
        // screen's start, do the login check.
        val user = UserSession.getInstance().currentUser ?: loggedInUser()
        val page = opened(id)
        UserSession.getInstance().logout()
        page.tap(button)
        assertEquals(LoginIndexActivity::class.java.name, page.started())
        // The saved user is restored, so the calling test goes on logged in.
        UserSession.getInstance().saveUser(user)
    }

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so a second call sees the next
     * intent or null.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun previewLoadsTheChosenFileAndSendsLoggedOutUsersToLogin() {
        // With nobody logged in, the screen asks for login for a result as soon as it is created.
        val loggedOut = preview(1)
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(loggedOut).nextStartedActivityForResult.intent.component!!.className)
        // A cancelled login makes the preview finish rather than stay open without a user.
        shadowOf(loggedOut).receiveResult(Intent(loggedOut, LoginIndexActivity::class.java), Activity.RESULT_CANCELED, null)
        assertTrue(loggedOut.isFinishing)

        loggedInUser()
        val page = preview(1)
        val webView = page.findViewById<WebView>(R.id.webView)
        val web = shadowOf(webView)
        // Only the bundled page is loaded at first. The file itself is named later through
        // JavaScript.
        assertEquals("file:///android_asset/tt.html", web.lastLoadedUrl)
        // the page from the app's files may read no other file or origin, nor take plain-HTTP content
        assertFalse(webView.settings.allowUniversalAccessFromFileURLs || webView.settings.allowFileAccessFromFileURLs)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        assertEquals("年终总结汇报", page.findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.topBar).titleView!!.text)
        // Robolectric's WebView never finishes a page, so onPageFinished is called by hand. The
        // client answers it by evaluating onloadPpt with the base URL, the token endpoint, row 1's
        // file path and a folder name.
        web.webViewClient.onPageFinished(webView, web.lastLoadedUrl)
        assertEquals("javascript:onloadPpt('${backend.server.baseUrl()}', 'api/generateWebofficeToken', " +
            "'files/ppt/file/1.pptx', 'PPT模板')", web.lastEvaluatedJavascript)
        // Edit stays disabled until the page reports that the file opened.
        assertFalse(page.findViewById<View>(R.id.btn_edit).isEnabled)
        page.pageOpened()
        assertTrue(page.findViewById<View>(R.id.btn_edit).isEnabled)
    }

    @Test
    fun collectAndUncollectInThePreviewAndMyCollectionListsExactlyTheCollected() {
        loggedInUser()
        // Each row is collected on its own fresh preview, with one tap on the star.
        for (id in listOf(5, 20)) {
            preview(id).tap(R.id.topBarCollectId)
            assertEquals("收藏成功！请移步至“我的-我的收藏”内查看收藏内容", ShadowToast.getTextOfLatestToast())
        }
        // A new preview of row 5 finds it already collected, so the same tap uncollects it. That
        // leaves only row 20.
        val again = preview(5)
        again.tap(R.id.topBarCollectId)
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())

        val mine = Robolectric.buildActivity(PptCollectActivity::class.java).setup().get()
        val grid = mine.findViewById<RecyclerView>(R.id.rv_list)
        // The collection list loads asynchronously, so the test waits for its first items.
        waitUntil { grid.adapter!!.itemCount > 0 }
        assertEquals(listOf(PptCache.findById(20).name), (grid.adapter as PptListAdapter).data.map { it.name })
        // A view holder exists only once the RecyclerView has laid out, which can come after the
        // data arrives.
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // from the collection, the preview shows no star
        val fromMine = Robolectric.buildActivity(PptPreviewWebActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        // When the preview is opened from the collection, the star view is not in the layout at
        // all, so the lookup returns null.
        assertEquals(null, fromMine.findViewById<View>(R.id.topBarCollectId))
    }

    /**
     * Downloads land in the public Downloads folder, in a subfolder, under the template's name
     * with .pptx added.
     */
    private fun downloaded(name: String) = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PPT模板/$name.pptx")

    @Test
    fun downloadNeedsLoginThenAFreeUseOrVip() {
        // as at the app's start, no switch config is loaded: a non-VIP user has one free use
        FuncSwitchUtils.switchSetData = null
        // Row 27 is used logged out first, so the free use is still unspent when the real download
        // follows.
        loggedOutTapGoesToLogin(27, R.id.btn_download_large)

        // a non-VIP user's one free download, after the confirmation
        val free = opened(27)
        free.tap(R.id.btn_download_large)
        // The tap opens a confirmation dialog. Only pressing its free-download button starts the
        // download.
        clickDialogText("免费下载")
        // The finished download is recorded as a PptDownloadModel row. Exactly one row means that
        // one download completed.
        waitUntil { LitePal.findAll(PptDownloadModel::class.java).size == 1 }
        assertTrue(downloaded("商务图标素材").length() > 0)
        // The record keeps the file's URL on the port-8080 backend, so its path follows the
        // catalogue's files/ppt/file/<id>.pptx layout.
        assertEquals("http://127.0.0.1:8080/files/ppt/file/27.pptx", LitePal.findAll(PptDownloadModel::class.java)[0].ufUrl)

        // no free use left: the VIP page
        val noneLeft = opened(28)
        noneLeft.tap(R.id.btn_download_large)
        // peekNextStartedActivity leaves the intent queued, so started() can still read it.
        waitUntil { shadowOf(noneLeft).peekNextStartedActivity() != null }
        assertEquals(VipPayForeverActivity::class.java.name, noneLeft.started())
        assertFalse(downloaded("扁平图标素材").exists())

        // After makeVip the same tap downloads straight away, with no dialog, and a second record
        // appears.
        makeVip(backend.server, 1)
        val vip = opened(28)
        vip.tap(R.id.btn_download_large)
        waitUntil { downloaded("扁平图标素材").exists() && LitePal.findAll(PptDownloadModel::class.java).size == 2 }
    }

    @Test
    fun editNeedsLoginVipAndCloudSpaceThenOpensTheEditorOnTheServersCopy() {
        loggedInUser()
        // the Documents tab's cloud page, whose list load brings the space figures
        val documents = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val cloud = OnlinePptFragment()
        documents.get().supportFragmentManager.beginTransaction().add(android.R.id.content, cloud).commitNow()
        // The cloud fragment's list load fills the static OnlinePptFragment.configNum. The edit
        // gate reads that value, so the test waits until it is set.
        waitUntil { OnlinePptFragment.configNum > 0 }
        loggedOutTapGoesToLogin(1, R.id.btn_edit)

        val nonVip = opened(1)
        // A logged-in non-VIP who taps edit is sent to the VIP page.
        nonVip.tap(R.id.btn_edit)
        waitUntil { shadowOf(nonVip).peekNextStartedActivity() != null }
        assertEquals(VipPayForeverActivity::class.java.name, nonVip.started())

        makeVip(backend.server, 1)
        // A quota of 100 bytes, once the fragment refreshes and configNum equals it, makes edit
        // show the cannot-edit dialog instead of opening the editor.
        backend.server.setSwitch("cloudQuotaBytes", 100L)
        cloud.refreshIfNeeded()
        waitUntil { OnlinePptFragment.configNum == 100L }
        val noSpace = opened(1)
        noSpace.tap(R.id.btn_edit)
        assertTrue(latestDialog().shows("无法编辑"))
        latestDialog().click("确定")

        // 1L shl 20 is 1,048,576 bytes, enough for the edit to go ahead.
        backend.server.setSwitch("cloudQuotaBytes", 1L shl 20)
        cloud.refreshIfNeeded()
        // Named infix calls bind tighter than ==, so this compares configNum with 1,048,576.
        waitUntil { OnlinePptFragment.configNum == 1L shl 20 }
        val edit = opened(1)
        edit.tap(R.id.btn_edit)
        waitUntil { shadowOf(edit).peekNextStartedActivity() != null }
        val editor = shadowOf(edit).nextStartedActivity
        assertEquals(PptEditWebActivity::class.java.name, editor.component!!.className)
        // The editor receives newFileUrl on the backend, a server-side copy rather than the
        // catalogue file.
        assertTrue(editor.getStringExtra("newFileUrl")!!.startsWith(backend.server.baseUrl()))
        // the cloud page lists the copy
        waitUntil { cloud.mAdapter.data.any { it.fileName == "年终总结汇报" && it.newFileUrl == editor.getStringExtra("newFileUrl") } }
        // Destroying the host activity removes the fragment, so it does not outlive the test.
        documents.destroy()
    }
}
