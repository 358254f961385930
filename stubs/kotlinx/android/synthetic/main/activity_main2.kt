/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_main2 (the
 * compiler plugin that generated them cannot run in this build): the views MainActivity uses.
 */
package kotlinx.android.synthetic.main.activity_main2

import android.app.Activity
import android.widget.FrameLayout
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

val Activity.pager: QMUIViewPager get() = findViewById(R.id.pager)
val Activity.tabs: QMUITabSegment get() = findViewById(R.id.tabs)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
