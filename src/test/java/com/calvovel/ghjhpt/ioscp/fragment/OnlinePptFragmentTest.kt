/*
 * Tests the cloud page, FileFragment's second page, which lists the logged-in user's records from
 * the local server; the SyncRequests rule is applied alongside Backend. runAndWait opens the first
 * row's menu and runs an action. It then waits for the action's done dialog and dismisses it, so
 * the next action's dialog cannot be mistaken for it. Result files are checked in the download
 * folder by prefix and extension.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.SyncRequests
import com.calvovel.ghjhpt.ioscp.activity.PptEditWebActivity
import com.calvovel.ghjhpt.ioscp.activity.PptPreviewWebRecordActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.UserEvent
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.doris.media.picker.widget.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OnlinePptFragmentTest {

    @get:Rule
    val backend = Backend()

    @get:Rule
    val sync = SyncRequests()

    private lateinit var files: FileFragment

    private fun cloudPage(): OnlinePptFragment {
        files = show(FileFragment())
        return files.fragments[1] as OnlinePptFragment
    }

    private fun startedActivity() = shadowOf(files.requireActivity()).nextStartedActivity

    /**
     * orEmpty covers a download folder that does not exist yet.
     */
    private fun downloads() = File(App.getInstance().downloadPath).list().orEmpty().toList()

    /** Runs a row action, then waits for the dialog that says it is done. */
    private fun OnlinePptFragment.runAndWait(action: Int, done: String) {
        requireView().findViewById<RecyclerView>(R.id.rv_list).menu(0).click(action)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialog().shows(done) }
        ShadowDialog.getLatestDialog().dismiss()
    }

    @Test
    fun aLoggedOutUserIsAskedToLogIn() {
        val page = cloudPage()
        val tip = page.requireView().findViewById<LoadingView>(R.id.loading_view)
        assertTrue(tip.shows("您暂未登录，无法查看云文档，请先登录！"))
        tip.click("去登录")
        assertEquals(LoginIndexActivity::class.java.name, startedActivity().component!!.className)
    }

    @Test
    fun listsTheUsersRecordsAndRunsTheRowMenu() {
        // The record is made on the server before the page first loads.
        addRecord(backend.logIn(vip = true), "deck")
        grantStorage()
        val page = cloudPage()
        waitUntil { page.mAdapter.data.map { it.fileName } == listOf("deck") }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_list)

        list.menu(0).click(R.id.btn_rename)
        latestDialog().texts().filterIsInstance<EditText>().first().setText("plan")
        latestDialog().click("确认")
        waitUntil { page.mAdapter.data[0].fileName == "plan" }

        // Saving to the device writes a plan_ .pptx file into the download folder.
        page.runAndWait(R.id.btn_save_local, "保存成功")
        // The local page rescans when a file is saved to the device.
        val local = files.fragments[0] as LocalPptFragment
        waitUntil { local.mAdapter.data.any { it.fileName.startsWith("plan_") } }
        // The zip and the PDF are written to the download folder too, as checked below.
        page.runAndWait(R.id.btn_compress, "压缩成功")
        page.runAndWait(R.id.btn_topdf, "转换成功")
        assertTrue(downloads().any { it.startsWith("plan_") && it.endsWith(".pptx") })
        assertTrue(downloads().any { it.startsWith("plan_") && it.endsWith(".zip") })
        assertTrue(downloads().any { it.startsWith("pdf_plan_") && it.endsWith(".pdf") })

        list.menu(0).click(R.id.btn_share)
        // The chooser starts only after background work, hence the wait. Open and edit start at
        // once.
        waitUntil { shadowOf(files.requireActivity()).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, startedActivity().action)
        list.menu(0).click(R.id.btn_open)
        assertEquals(PptPreviewWebRecordActivity::class.java.name, startedActivity().component!!.className)
        list.menu(0).click(R.id.btn_edit)
        val editor = startedActivity()
        assertEquals(PptEditWebActivity::class.java.name, editor.component!!.className)
        // The editor is given the record's newFileUrl.
        assertEquals(page.mAdapter.data[0].newFileUrl, editor.getStringExtra("newFileUrl"))
    }

    @Test
    fun leavingThePageWhileACloudFileIsZippedEndsQuietly() {
        addRecord(backend.logIn(vip = true), "deck")
        grantStorage()
        val page = cloudPage()
        waitUntil { page.mAdapter.data.isNotEmpty() }
        // The download is in; its answer waits on the main looper until the pipe takes its place.
        page.requireView().findViewById<RecyclerView>(R.id.rv_list).menu(0).findViewById<View>(R.id.btn_compress).performClick()
        // The temporary download named deck_ in cacheTempPath is replaced by a pipe, so the zip
        // blocks on it.
        val pipe = File(App.getInstance().cacheTempPath).listFiles()!!.single { it.name.startsWith("deck_") }.makePipe()
        assertNull(leaveWhileZipping(page, pipe))
    }

    @Test
    fun userEventsBackToBackShowEachRecordOnce() {
        addRecord(backend.logIn(vip = true), "deck")
        val page = cloudPage()
        // Both page-1 loads are sent before either answer reaches the screen.
        EventBus.getDefault().post(UserEvent())
        EventBus.getDefault().post(UserEvent())
        idle()
        // Two UserEvents each ask for page 1, yet deck must be listed once, not twice.
        assertEquals(listOf("deck"), page.mAdapter.data.map { it.fileName })
    }
}
