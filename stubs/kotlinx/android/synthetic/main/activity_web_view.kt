/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_web_view (the
 * compiler plugin that generated them cannot run in this build): the views PrivacyActivity uses.
 */
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.webkit.WebView
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.webView: WebView get() = findViewById(R.id.webView)
