package app.ppt

import android.view.View
import android.widget.Checkable
import app.ppt.util.ClickUtils
import com.calvovel.ghjhpt.ioscp.activity.CourseListActivity
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * Opens CourseListActivity for "课程教学"; unlike the PPT listeners it touches no shared category
 * lists.
 */
class CourseTeachingClickListener (private val clickTarget: View, private val intervalMs: Long, private val fragment: PptCourseFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val count = System.currentTimeMillis()
        // Ignore repeated clicks within intervalMs, except on checkable views
        if (ClickUtils.getLastClickTime(clickTarget).let {
                count - it > intervalMs || clickTarget is Checkable
            }) {
            ClickUtils.setLastClickTime(clickTarget, count)
            // clickTarget must be a QMUIAlphaTextView, otherwise this cast throws before the
            // activity starts.
            val target = clickTarget as QMUIAlphaTextView
            CourseListActivity.start(
                fragment.appContext,
                "课程教学",
                "selected"
            )
        }
    }
}
