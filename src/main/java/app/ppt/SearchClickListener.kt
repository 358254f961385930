package app.ppt

import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.activity.PptSearchActivity
import com.project.app.common.util.lastClickTime

/**
 * Opens the search screen from the home tab's search bar, with the same tap filter as the other
 * home listeners.
 */
class SearchClickListener(private val clickTarget: View, private val intervalMs: Long, private val fragment: PptHomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - clickTarget.lastClickTime > intervalMs || clickTarget is Checkable) {
            clickTarget.lastClickTime = now
            PptSearchActivity.start(fragment.mContext)
        }
    }
}
