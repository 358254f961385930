/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_ppt_preview_new_local (the compiler
 * plugin that generated them cannot run in this build): the views PptPreviewWebLocalActivity uses.
 */
package kotlinx.android.synthetic.main.activity_ppt_preview_web_local

import android.app.Activity
import android.webkit.WebView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.calvovel.ghjhpt.ioscp.R

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.btn_edit: QMUIAlphaTextView get() = findViewById(R.id.btn_edit)
