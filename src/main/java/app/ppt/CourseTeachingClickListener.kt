/*
 * Opens the course list activity on click, dropping repeat clicks that arrive within intervalMs of
 * the last accepted one unless the target view is checkable.
 */
package app.ppt

import android.view.View
import android.widget.Checkable
import com.project.app.common.util.lastClickTime
import com.calvovel.ghjhpt.ioscp.activity.CourseListActivity

class CourseTeachingClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptHomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (clickTarget.lastClickTime.let {
                // Strictly greater: with intervalMs 500 and the last accepted click at 1000, a
                // click at 1500 is ignored and one at 1501 passes.
                now - it > intervalMs || clickTarget is Checkable
            }) {
            // Updated only for accepted clicks, so ignored clicks do not extend the window.
            clickTarget.lastClickTime = now
            CourseListActivity.start(
                fragment.mContext,
                "课程教学",
                "selected"
            )
        }
    }
}
