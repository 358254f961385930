package app.ppt

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.utils.RateLimiter
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The home tab in a host screen (MainActivity's place). The host is destroyed after the test, so
 * the tab leaves the event bus and an ad-close event of a later test finds only its own tab.
 */
class HomeHost : ExternalResource() {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    val activity: FragmentActivity get() = controller.get()

    fun home(): PptHomeFragment {
        val fragment = PptHomeFragment()
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    override fun after() {
        controller.destroy()
    }
}

/** Taps the item at position (or its child view id) once the list shows it, outside the tap guard's window. */
fun RecyclerView.clickItem(position: Int, id: Int = View.NO_ID) {
    RateLimiter.lastTime = 0
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    val item = findViewHolderForAdapterPosition(position)!!.itemView
    (if (id == View.NO_ID) item else item.findViewById(id)).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
