package com.calvovel.ghjhpt.ioscp.fragment

import TzEeTu109TzEeTu1034u109.MTkyJu118MTkyJu4c3u118.S7BG7Gu100S7BG7Gu6c0u100.cSEL6Hu108cSEL6Hu57au108_2
import android.widget.Toast
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import app.auth.UserSession
import mx8pju119mx8pjue05u119.kmtzhu135kmtzhu134u135.kG3xazu10akG3xazu575u10a.Xi1xMwu114Xi1xMwu559u114_2

class FileFragment16(
    private val builder: QMUIDialog.EditTextDialogBuilder,
    private val fragment: FileFragment
) :
    QMUIDialogAction.ActionListener {
    /**
     * Confirm action of the name dialog for a new PPT.
     */
    override fun onClick(dialog: QMUIDialog?, position: Int) {
        val text: CharSequence = builder.editText.text.toString()
        // An empty name shows a toast and keeps the dialog open. A whitespace-only name passes.
        if (text.isEmpty()) {
            Toast.makeText(fragment.requireActivity(), "名称不能为空", Toast.LENGTH_SHORT).show()
        } else {
            dialog?.dismiss()
            fragment.showLoading("新建中...")
            val request = Xi1xMwu114Xi1xMwu559u114_2.pJQTwĠpJQTwझĠ("api/userPpt/addUserPpt")
            request.`jCEXdĦjCEXdܺĦ`("appid", "YOUR_APP_ID")
            request.`jCEXdĦjCEXdܺĦ`("userId", UserSession.getInstance().getUserId())
            // The name is read from the edit text again rather than taken from text.
            request.`jCEXdĦjCEXdܺĦ`("fileName", builder.editText.text.toString())
            // The response is parsed as PptRecordBean. Both consumers dismiss the loading tip
            // shown above.
            request.`v5eCeăv5eCeࣰă`(PptRecordBean::class.java)
                .`fJbdBĎfJbdB̺Ď`(cSEL6Hu108cSEL6Hu57au108_2.`v5eCeăv5eCeࣰă`(fragment))
                .peGTbbāpeGTbbҸā(FileFragment16_1<PptRecordBean>(fragment), FileFragment16_1_<Throwable>(fragment))
        }
    }
}
