/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_my_collect, imported
 * as activity_ppt_collect (the compiler plugin that generated them cannot run in this build): the
 * views PptCollectActivity uses.
 */
package kotlinx.android.synthetic.main.activity_ppt_collect

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
