/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_ppt_local_import (the compiler
 * plugin that generated them cannot run in this build): the views PPtLocalImportActivity uses.
 */
package kotlinx.android.synthetic.main.activity_ppt_import

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.calvovel.ghjhpt.ioscp.R

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
val Activity.tab_local: QMUIAlphaTextView get() = findViewById(R.id.tab_local)
val Activity.tab_qq: QMUIAlphaTextView get() = findViewById(R.id.tab_qq)
val Activity.tab_wx: QMUIAlphaTextView get() = findViewById(R.id.tab_wx)
val Activity.tab_ding: QMUIAlphaTextView get() = findViewById(R.id.tab_ding)
val Activity.tab_fshu: QMUIAlphaTextView get() = findViewById(R.id.tab_fshu)
val Activity.loading_view: LoadingView get() = findViewById(R.id.loading_view)
