/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_ppt_edit_online (the compiler
 * plugin that generated them cannot run in this build): the views PptEditWebActivity uses.
 */
package kotlinx.android.synthetic.main.activity_ppt_edit_web

import android.app.Activity
import android.webkit.WebView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.calvovel.ghjhpt.ioscp.R

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.btn_download: QMUIAlphaTextView get() = findViewById(R.id.btn_download)
val Activity.webView: WebView get() = findViewById(R.id.webView)
