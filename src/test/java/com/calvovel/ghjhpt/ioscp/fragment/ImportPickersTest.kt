/*
 * Checks the import pickers that the Files tab's zip and to-PDF buttons open. pick clicks a button
 * and then a source in the popup, and builds the started picker from the fragment's intent. choose
 * taps a row and hands the picker's result code and intent back through receiveResult, as the
 * system would on return. The fragment's zip or PDF work then runs, and the test waits for its
 * done dialog. Output files are matched only by prefix and extension.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.activity.PPtLocalImportActivity
import com.calvovel.ghjhpt.ioscp.activity.PPtOnlineImportActivity
import com.calvovel.ghjhpt.ioscp.adapter.PPtImportAdapter
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImportPickersTest {

    @get:Rule
    val backend = Backend()

    /** Opens a source from the import dialog of a Files-tab button; returns the picker it starts. */
    private inline fun <reified A : Activity> pick(files: FileFragment, button: Int, source: Int): Pair<Intent, A> {
        files.requireView().click(button)
        latestPopup().click(source)
        val intent = shadowOf(files.requireActivity()).nextStartedActivity
        return intent to Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun Activity.rows(): List<String> =
        (findViewById<RecyclerView>(R.id.rv_list).adapter as PPtImportAdapter).data.map { it.fileName }

    /** Taps a row of the picker and hands its result back to the Files tab. */
    private fun Activity.choose(row: Int, files: FileFragment, intent: Intent) {
        // The first idle lets the RecyclerView lay out, so the holder at row exists. The second
        // runs the picker's click handling, which sets its result.
        idle()
        findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        shadowOf(files.requireActivity()).receiveResult(intent, shadowOf(this).resultCode, shadowOf(this).resultIntent)
    }

    /**
     * The check needs both a showing dialog and the title, since the latest dialog may still be an
     * earlier one.
     */
    private fun waitForDialog(title: String) =
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialog().shows(title) }

    @Test
    fun localPickerListsEachFolderAndTheChosenFileIsZipped() {
        backend.logIn(vip = true)
        grantStorage()
        val app = App.getInstance()
        // A dotted folder name must not cut the zip's name short.
        val folders = listOf(app.qqFilePath, app.wechatFilePath, app.dingTalkFilePath, app.fsFilePath + "/v1.2")
        folders.forEachIndexed { i, dir -> File(dir, "f$i.pptx").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024)) } }
        // The txt file must not appear among the picker's rows.
        File(app.fsFilePath, "notes.txt").writeBytes(ByteArray(1024))
        val files = show(FileFragment())

        val (intent, picker) = pick<PPtLocalImportActivity>(files, R.id.btn_compress, R.id.btn_local)
        assertEquals(3, intent.getIntExtra("type", 0))
        // With no tab chosen, all four pptx files are listed. Each tab then narrows the list to
        // one folder's file; the tabs qq, wx, ding and fshu match folders 0 to 3.
        waitUntil { picker.rows().toSet() == setOf("f0.pptx", "f1.pptx", "f2.pptx", "f3.pptx") }
        listOf(R.id.tab_qq, R.id.tab_wx, R.id.tab_ding, R.id.tab_fshu).forEachIndexed { i, tab ->
            picker.findViewById<View>(tab).performClick()
            waitUntil { picker.rows() == listOf("f$i.pptx") }
        }

        // After the fshu tab, row 0 is f3.pptx, so its zip is written beside it in folders[3].
        picker.choose(0, files, intent)
        waitForDialog("压缩成功")
        assertTrue(File(folders[3]).list()!!.any { it.startsWith("f3_") && it.endsWith(".zip") })

        ShadowDialog.getLatestDialog().dismiss()
        val (pdfIntent, pdfPicker) = pick<PPtLocalImportActivity>(files, R.id.btn_topdf, R.id.btn_local)
        // The to-PDF picker lists all four files again. The row is then found by name rather than
        // by position.
        waitUntil { pdfPicker.rows().size == 4 }
        pdfPicker.choose(pdfPicker.rows().indexOf("f0.pptx"), files, pdfIntent)
        waitForDialog("转换成功")
        // The PDF goes to the download folder, not the source folder, under a pdf_ prefix.
        assertTrue(File(app.downloadPath).list()!!.any { it.startsWith("pdf_f0_") && it.endsWith(".pdf") })
    }

    @Test
    fun cloudPickerListsTheRecordsAndTheChosenOneIsConvertedToPdf() {
        // The user is logged in without VIP and has one cloud record.
        addRecord(backend.logIn(), "deck")
        grantStorage()
        val files = show(FileFragment())
        // Only the activity is kept, because nothing is handed back from this gated picker.
        val gated = pick<PPtOnlineImportActivity>(files, R.id.btn_topdf, R.id.btn_online).second
        waitUntil { gated.rows() == listOf("deck") }
        // Choosing needs VIP.
        gated.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(VipCenterActivity::class.java.name, shadowOf(gated).nextStartedActivity.component!!.className)

        // Once the user is VIP, a fresh picker is opened, since the gated one has already started
        // the VIP centre.
        makeVip(backend.server, 1)
        val (intent, picker) = pick<PPtOnlineImportActivity>(files, R.id.btn_topdf, R.id.btn_online)
        waitUntil { picker.rows() == listOf("deck") }
        picker.choose(0, files, intent)
        waitForDialog("转换成功")
        assertTrue(File(App.getInstance().downloadPath).list()!!.any { it.startsWith("pdf_deck_") && it.endsWith(".pdf") })

        // The zip of a cloud file lands in the download folder.
        ShadowDialog.getLatestDialog().dismiss()
        val (zipIntent, zipPicker) = pick<PPtOnlineImportActivity>(files, R.id.btn_compress, R.id.btn_online)
        waitUntil { zipPicker.rows() == listOf("deck") }
        zipPicker.choose(0, files, zipIntent)
        waitForDialog("压缩成功")
        assertTrue(File(App.getInstance().downloadPath).list()!!.any { it.startsWith("deck_") && it.endsWith(".zip") })
    }
}
