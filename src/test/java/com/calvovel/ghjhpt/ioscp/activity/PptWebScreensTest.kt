/*
 * Robolectric tests for three web and document screens: the local preview of a file from another
 * app, the preview of a cloud record, and the editor, whose download goes through the login,
 * free-use and VIP gates. Each screen is started from a bare Activity, and the intent that
 * Activity's shadow recorded is replayed into a new controller. WebView.opened stands in for
 * tt.html's report through the "pptOpen" interface, which enables the download button. Switch
 * config and the cached VIP price config are global, so the editor test drops them before relying
 * on a fresh state.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.net.Uri
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.fragment.idle
import com.calvovel.ghjhpt.ioscp.fragment.latestDialog
import com.calvovel.ghjhpt.ioscp.fragment.shows
import com.calvovel.ghjhpt.ioscp.fragment.logIn
import com.calvovel.ghjhpt.ioscp.fragment.grantStorage
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipPayForeverActivity
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.evdetro.docviewer.DocViewerFragment
import com.project.app.common.util.AppVipHolder
import com.project.app.common.util.JsFileCallbackBridge
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rxhttp.wrapper.param.RxHttp
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PptWebScreensTest {

    @get:Rule
    val backend = Backend()

    /** The page reports the document open, as tt.html does once onloadPpt has run. */
    private fun WebView.opened() {
        (shadowOf(this).getJavascriptInterface("pptOpen") as JsFileCallbackBridge).callbackFileOpenStatus("success")
        // idle() is called so that whatever the callback triggers has run before the caller checks
        // the buttons.
        idle()
    }

    @Test
    fun aFileOpenedFromAnotherAppIsShownAndAMissingOneClosesTheScreen() {
        // The test needs only a real file, 1024 bytes, in the app's cache folder.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "talk.pptx").apply { writeBytes(ByteArray(1024)) }
        val starter = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PptPreviewLocalActivity.start(starter, Uri.fromFile(file))
        val shown = Robolectric.buildActivity(PptPreviewLocalActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        idle()
        assertEquals("talk.pptx", shown.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text.toString())
        // The document is shown by a DocViewerFragment placed in the container.
        assertTrue(shown.supportFragmentManager.findFragmentById(R.id.container) is DocViewerFragment)

        // The same URI, once its file is deleted, makes the screen toast an error and finish.
        file.delete()
        PptPreviewLocalActivity.start(starter, Uri.fromFile(file))
        val missing = Robolectric.buildActivity(PptPreviewLocalActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        assertEquals("打开出错！！", ShadowToast.getTextOfLatestToast())
        assertTrue(missing.isFinishing)
    }

    @Test
    fun aCloudRecordsPreviewLoadsThePageWithNoWiderFileAccessAndOpensTheButtons() {
        backend.logIn()
        val starter = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PptPreviewWebRecordActivity.launch(starter, "", "", backend.server.baseUrl() + "files/deck.pptx", "deck")
        val preview = Robolectric.buildActivity(PptPreviewWebRecordActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        val webView = preview.findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/tt.html", shadowOf(webView).lastLoadedUrl)
        // the page from the app's files may read no other file or origin, nor take plain-HTTP content
        assertFalse(webView.settings.allowUniversalAccessFromFileURLs || webView.settings.allowFileAccessFromFileURLs)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        webView.opened()
        // Download is enabled only after the page reports the document open.
        assertTrue(preview.findViewById<View>(R.id.btn_download).isEnabled)
    }

    @Test
    fun theEditorLoadsTheFileAndItsDownloadGoesThroughLoginVipOrTheFreeUse() {
        val user = backend.logIn()
        // Storage permission is granted so that the download can write its file.
        grantStorage()
        // The switch config another screen may have loaded is dropped: with none the free use is open.
        FuncSwitchUtils.switchSetData = null
        // The cloud record is created on the server directly. Its first data entry gives the
        // newFileUrl and the id that the editor is started with.
        val record = RxHttp.postForm("api/userPpt/addUserPpt").add("appid", "YOUR_APP_ID").add("userId", user.id)
            .add("fileName", "deck").asClass(PptRecordBean::class.java).blockingFirst().data[0]
        val starter = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PptEditWebActivity.start(starter, PptData().apply { name = "deck"; ufUrl = record.newFileUrl }, record.newFileUrl, record.id)
        val editor = Robolectric.buildActivity(PptEditWebActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        val webView = editor.findViewById<WebView>(R.id.webView)
        val download = editor.findViewById<View>(R.id.btn_download)
        assertEquals("file:///android_asset/tt.html", shadowOf(webView).lastLoadedUrl)
        // Download stays disabled until the page reports the document open.
        assertFalse(download.isEnabled)
        webView.opened()
        assertTrue(download.isEnabled)

        // A non-VIP's one free use, after the confirmation.
        download.performClick()
        idle()
        // btn_right on the confirmation dialog accepts the free use.
        com.calvovel.ghjhpt.ioscp.fragment.latestDialog().findViewById<View>(R.id.btn_right).performClick()
        // Each download writes a file starting with "deck_" into the app's download path, so
        // counting those files counts the downloads.
        val saved = { File(App.getInstance().downloadPath).list().orEmpty().filter { it.startsWith("deck_") } }
        // The result comes back on the main thread, which tells the user.
        waitUntil { saved().size == 1 && latestDialog().shows("下载成功") }
        // No free use is left: the purchase page comes next.
        Thread.sleep(250)
        download.performClick()
        waitUntil { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(VipPayForeverActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        // The price config the pay page keeps in memory is dropped again, as a new process would.
        AppVipHolder.vipConfig = null

        // Once the user is VIP, the same button downloads again without the purchase page, and a
        // second file appears.
        makeVip(backend.server, 1)
        Thread.sleep(250)
        download.performClick()
        waitUntil { saved().size == 2 }
    }

    @Test
    fun aLoggedOutUserIsSentToLoginAndTheEditorClosesWithoutOne() {
        val starter = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Nobody is logged in here, so the editor asks for login for a result on create.
        PptEditWebActivity.start(starter, PptData().apply { name = "deck" }, backend.server.baseUrl() + "files/deck.pptx")
        val controller = Robolectric.buildActivity(PptEditWebActivity::class.java, shadowOf(starter).nextStartedActivity).setup()
        val login = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(LoginIndexActivity::class.java.name, login.intent.component!!.className)
        // Cancelling that login makes the editor finish.
        shadowOf(controller.get()).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, null)
        assertTrue(controller.get().isFinishing)
    }
}
