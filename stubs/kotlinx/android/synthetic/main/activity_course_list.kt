/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_course_list (the
 * compiler plugin that generated them cannot run in this build): the views CourseListActivity uses.
 */
package kotlinx.android.synthetic.main.activity_course_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.recycler_course: RecyclerView get() = findViewById(R.id.recycler_course)
val Activity.lv_course: LoadingView get() = findViewById(R.id.lv_course)
