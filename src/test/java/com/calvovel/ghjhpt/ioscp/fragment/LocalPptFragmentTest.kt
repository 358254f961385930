/*
 * Tests the local page of the Documents tab. Once storage access is granted, it scans the download
 * folder for PPT files and offers a row menu: rename, zip, share, delete, PDF, save to the cloud
 * and the web preview. localPage shows FileFragment and waits until the scan has filled the
 * adapter. menu finds a row by file name. pendingDeletes reads the stored list of uploaded object
 * keys awaiting deletion; uploads add to it, and it empties once they are deleted or handed on.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.utils.PreferenceStore
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PptEditWebActivity
import com.calvovel.ghjhpt.ioscp.activity.PptPreviewWebLocalActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.project.app.common.util.JsFileCallbackBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalPptFragmentTest {

    @get:Rule
    val backend = Backend()

    /**
     * localPage or the permission test sets this field, and startedActivity reads it, so one of
     * them must run first.
     */
    private lateinit var files: FileFragment

    /** The local page of the Documents tab once its scan has listed the files. */
    private fun localPage(): LocalPptFragment {
        files = show(FileFragment())
        val page = files.fragments[0] as LocalPptFragment
        waitUntil { page.mAdapter.data.isNotEmpty() }
        return page
    }

    /** Opens the row menu of the named file. */
    private fun LocalPptFragment.menu(name: String): View =
        requireView().findViewById<RecyclerView>(R.id.rv_list).menu(mAdapter.data.indexOfFirst { it.fileName == name })

    private fun startedActivity() = shadowOf(files.requireActivity()).nextStartedActivity

    /**
     * The list is kept as a string, so nothing pending reads as "[]".
     */
    private fun pendingDeletes() = PreferenceStore(App.getInstance(), "sp_name_constant").getString2("need_delete_oss_objectKey", "")

    @Test
    fun scansTheDownloadFolderThenRenamesZipsSharesAndDeletes() {
        backend.logIn(vip = true)
        grantStorage()
        val deck = downloadedFile("deck.pptx")
        val old = downloadedFile("old.ppt")
        downloadedFile("notes.txt")
        val page = localPage()
        // notes.txt is not listed: only the .pptx and .ppt files are.
        assertEquals(setOf("deck.pptx", "old.ppt"), page.mAdapter.data.map { it.fileName }.toSet())

        page.menu("deck.pptx").click(R.id.btn_rename)
        // The input is found by the QMUI id, or else as the first EditText in the dialog.
        val input = latestDialog().findViewById<EditText>(R.id.qmui_dialog_edit_input)
            ?: latestDialog().texts().filterIsInstance<EditText>().first()
        // A blank name is refused: the file keeps its name and the dialog stays open.
        input.setText(" ")
        latestDialog().click("确认")
        assertTrue(deck.exists() && ShadowDialog.getLatestDialog().isShowing)
        input.setText("plan")
        latestDialog().click("确认")
        // The old extension is kept, so "plan" becomes plan.pptx in the same folder.
        val plan = File(deck.parent, "plan.pptx")
        waitUntil { page.mAdapter.data.any { it.fileName == "plan.pptx" } }
        assertTrue(plan.exists() && !deck.exists())

        page.menu("plan.pptx").click(R.id.btn_compress)
        // The zip is written beside the file under a plan_ prefix. idle then lets the done dialog
        // show.
        waitUntil { deck.parentFile!!.list()!!.any { it.startsWith("plan_") && it.endsWith(".zip") } }
        idle()
        assertTrue(latestDialog().shows("压缩成功"))

        page.menu("plan.pptx").click(R.id.btn_share)
        val chooser = startedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        page.menu("old.ppt").click(R.id.btn_delete)
        latestDialog().click("删除")
        waitUntil { page.mAdapter.data.none { it.fileName == "old.ppt" } }
        assertFalse(old.exists())
    }

    @Test
    fun leavingThePageWhileAFileIsZippedEndsQuietly() {
        backend.logIn(vip = true)
        grantStorage()
        val deck = downloadedFile("deck.pptx")
        val page = localPage()
        deck.makePipe()
        page.menu("deck.pptx").click(R.id.btn_compress)
        assertNull(leaveWhileZipping(page, deck))
    }

    @Test
    fun convertsToPdfSavesToTheCloudWithinTheQuotaAndOpensTheWebPreview() {
        backend.logIn(vip = true)
        grantStorage()
        // The file is 4096 bytes, so the download at the end can tell the uploaded file by its
        // size.
        val deck = downloadedFile("deck.pptx", 4096)
        val page = localPage()
        val cloud = files.fragments[1] as OnlinePptFragment
        // Waits for the cloud quota to load, so the save checks have a limit to compare against.
        waitUntil { OnlinePptFragment.configNum > 0 }

        page.menu("deck.pptx").click(R.id.btn_topdf)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialog().shows("转换成功") }
        assertTrue(deck.parentFile!!.list()!!.any { it.startsWith("pdf_deck_") && it.endsWith(".pdf") })
        // The temporary upload is deleted again, and with it its pending-delete entry.
        waitUntil { pendingDeletes() == "[]" }

        page.menu("deck.pptx").click(R.id.btn_save_online)
        waitUntil { cloud.mAdapter.data.any { it.fileName == "deck" } }
        // The saved file's object belongs to the cloud record now: it is not pending deletion.
        assertEquals("[]", pendingDeletes())

        // The free space is 100 bytes, which the 4096-byte file exceeds, so saving shows the
        // refusal dialog.
        backend.server.setSwitch("cloudQuotaBytes", OnlinePptFragment.fileSizeTotal + 100)
        cloud.refreshIfNeeded()
        waitUntil { OnlinePptFragment.configNum == OnlinePptFragment.fileSizeTotal + 100 }
        page.menu("deck.pptx").click(R.id.btn_save_online)
        assertTrue(latestDialog().shows("无法保存至云文档"))

        // A row tap opens the preview with the name without its extension, the object path and the
        // URL. The path stays pending deletion while the preview is open.
        page.requireView().findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { shadowOf(files.requireActivity()).peekNextStartedActivity() != null }
        val preview = startedActivity()
        assertEquals(PptPreviewWebLocalActivity::class.java.name, preview.component!!.className)
        assertEquals("deck", preview.getStringExtra("fileName"))
        assertTrue(pendingDeletes().contains(preview.getStringExtra("filePath")!!))

        // Editing from the preview registers the upload, so closing the preview keeps its object.
        backend.server.setSwitch("cloudQuotaBytes", 1L shl 20)
        cloud.refreshIfNeeded()
        waitUntil { OnlinePptFragment.configNum == 1L shl 20 }
        val controller = Robolectric.buildActivity(PptPreviewWebLocalActivity::class.java, preview).setup()
        val webView = controller.get().findViewById<WebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("pptOpen") as JsFileCallbackBridge).callbackFileOpenStatus("success")
        idle()
        controller.get().findViewById<View>(R.id.btn_edit).performClick()
        waitUntil { controller.get().isFinishing }
        assertEquals(PptEditWebActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        // After destroying the preview, nothing is pending, and the object at fileUrl still
        // downloads as 4096 bytes.
        controller.destroy()
        assertEquals("[]", pendingDeletes())
        val url = preview.getStringExtra("fileUrl")!!
        assertEquals(4096, RxHttp.get(url).asDownload(File(App.getInstance().cacheDir, "check").path).map { File(it).length() }.blockingFirst())
    }

    @Test
    fun gatesSendLoggedOutUsersToLoginAndOthersToTheVipCentre() {
        grantStorage()
        downloadedFile("deck.pptx")
        val page = localPage()
        // When logged out, a row tap starts the login screen.
        page.requireView().findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(LoginIndexActivity::class.java.name, startedActivity().component!!.className)

        backend.logIn()
        // For a non-VIP user, each action starts the VIP centre. nextStartedActivity consumes each
        // intent, so every loop pass checks its own.
        for (action in listOf(R.id.btn_compress, R.id.btn_share, R.id.btn_topdf, R.id.btn_edit, R.id.btn_save_online)) {
            page.menu("deck.pptx").click(action)
            assertEquals(VipCenterActivity::class.java.name, startedActivity().component!!.className)
        }
    }

    @Test
    fun withoutStorageAccessThePageAsksForItThroughTheSettingsPageThenScans() {
        // MODE_ERRORED denies all-files access, so the page shows its tip instead of scanning.
        storageAccess(AppOpsManager.MODE_ERRORED)
        downloadedFile("deck.pptx")
        files = show(FileFragment())
        val page = files.fragments[0] as LocalPptFragment
        val tip = page.requireView().findViewById<View>(R.id.loading_view)
        assertTrue(tip.shows("需要存储权限才能查看文件"))

        tip.click("去授权")
        assertTrue(latestDialog().shows("存储权限使用说明"))
        latestDialog().click("授权")
        val settings = shadowOf(files.requireActivity()).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        // Access is granted before the result arrives, as it would be in settings. RESULT_OK then
        // lets the scan run.
        grantStorage()
        shadowOf(files.requireActivity()).receiveResult(settings.intent, Activity.RESULT_OK, null)
        waitUntil { page.mAdapter.data.map { it.fileName } == listOf("deck.pptx") }
    }
}
