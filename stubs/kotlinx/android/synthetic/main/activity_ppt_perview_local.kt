/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_ppt_preview_local (the compiler
 * plugin that generated them cannot run in this build): the views PptPreviewLocalActivity uses.
 */
package kotlinx.android.synthetic.main.activity_ppt_perview_local

import android.app.Activity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.calvovel.ghjhpt.ioscp.R

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
