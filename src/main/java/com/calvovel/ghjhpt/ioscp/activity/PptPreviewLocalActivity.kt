/*
 * Opens a local PPT file, passed in as a Uri extra, inside the document viewer fragment. start
 * puts the Uri under the key "uri", which init reads back. init then resolves it to a file path
 * with FilePathResolver and checks that the file exists. A missing Uri, an empty or null path, or
 * a nonexistent file each show an error toast and finish before the top bar is touched. Otherwise
 * the file name becomes the title, and a DocViewerFragment built with the absolute path and
 * DocType.PPT replaces the container view.
 */
package com.calvovel.ghjhpt.ioscp.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Checkable
import android.widget.Toast
import app.util.FilePathResolver
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.evdetro.docviewer.DocViewerFragment
import com.evdetro.docviewer.config.DocConfig
import com.evdetro.docviewer.config.DocType
import com.project.app.common.util.lastClickTime
import kotlinx.android.synthetic.main.activity_ppt_perview_local.*
import java.io.File

class PptPreviewLocalActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return 2131427384
    }

    /**
     * Null until init reads the extra, and still null if the caller passed none.
     */
    var fileUri: Uri? = null

    companion object {
        fun start(mContext: Activity, uri: Uri) {
            val intent = Intent(mContext, PptPreviewLocalActivity::class.java)
            intent.putExtra("uri", uri)
            mContext.startActivity(intent)
        }
    }

    override fun init() {
        fileUri = intent.getParcelableExtra("uri")
        if (fileUri == null) {
            Toast.makeText(this, "打开出错！", Toast.LENGTH_SHORT).show()
            finish()
            // finish() does not stop init, so without this return the code below would run with a
            // null Uri.
            return
        }
        // A mutable property is not smart-cast after the null check, hence the !!.
        val realPath = FilePathResolver.getRealPath(mContext, fileUri!!)
        if (realPath.isNullOrEmpty()) {
            Toast.makeText(this, "打开出错", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val file = File(realPath)
        if (!file.exists()) {
            Toast.makeText(this, "打开出错！！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        topBar.setTitle(file.name)
        val back = topBar.addLeftBackImageButton()
        back.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - back.lastClickTime > 200L || back is Checkable) {
                back.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // The fragment receives only the absolute path and type, and replace removes any fragment
        // already in the container.
        supportFragmentManager.beginTransaction().replace(R.id.container, DocViewerFragment.createFragment(DocConfig(file.absolutePath, DocType.PPT))).commit()
    }

}
