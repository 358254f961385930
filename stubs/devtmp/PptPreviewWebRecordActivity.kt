package com.calvovel.ghjhpt.ioscp.activity

import android.app.Activity
import android.content.Intent

// TEMPORARY: stands for the record preview that issue 6 brings into the build; removed once it is in.
class PptPreviewWebRecordActivity : Activity() {
    companion object {
        fun launch(mContext: Activity, filePath: String, sourceUrl: String, fileUrl: String, fileName: String, id: Int = 0) {
            val intent = Intent(mContext, PptPreviewWebRecordActivity::class.java)
            intent.putExtra("filePath", filePath)
            intent.putExtra("fileUrl", fileUrl)
            intent.putExtra("fileName", fileName)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }
}
