/*
 * Drives the home tab inside HomeHost's activity against the local backend, with SyncRequests
 * running RxJava io work on the calling thread so answers land before the next step. Tests read
 * what the tab's lists show, tap rows with clickItem, and check through Robolectric's shadow which
 * activity a tap started. Started screens are then built by hand from that intent to follow the
 * flow further. Storage content comes from objects put into the Backend server's buckets and from
 * the bundled LitePal database. OssRepository.vipEndpoint is swapped to an unreachable address to
 * force load failures.
 */
package app.ppt

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.oss.OssRepository
import app.common.base.core.utils.PptCache
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.SyncRequests
import com.calvovel.ghjhpt.ioscp.activity.CourseListActivity
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.calvovel.ghjhpt.ioscp.adapter.CourseAdapter
import com.calvovel.ghjhpt.ioscp.adapter.HomeNewPptAdapter
import com.calvovel.ghjhpt.ioscp.adapter.HomeTopNewAdapter
import com.calvovel.ghjhpt.ioscp.adapter.PptListAdapter
import com.calvovel.ghjhpt.ioscp.adapter.PptTypeListAdapter
import com.calvovel.ghjhpt.ioscp.entity.CourseModel
import com.calvovel.ghjhpt.ioscp.fragment.shows
import com.calvovel.ghjhpt.ioscp.fragment.texts
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.calvovel.ghjhpt.ioscp.view.dialog.PptTypeDialog
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.doris.media.picker.widget.LoadingView
import com.project.app.common.util.PptCategoryStore
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PptHomeFragmentTest {

    @get:Rule
    val backend = Backend()

    /**
     * HomeHost destroys its activity after each test, so a fragment from one test does not stay on
     * the event bus for the next.
     */
    @get:Rule
    val host = HomeHost()

    /**
     * Makes work started on RxJava's io scheduler run on the thread that starts it, so one tap's
     * answer is in before the next tap and cannot overwrite a later login.
     */
    @get:Rule
    val sync = SyncRequests()

    private fun home() = host.home()

    /**
     * requireView throws while the fragment has no view, so this is only usable after home() has
     * committed the fragment.
     */
    private fun PptHomeFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    @Test
    fun showsTheCategoriesAndTheTemplateAndCoursewareRowsFromTheBundledDatabase() {
        val home = home()
        assertEquals(listOf(0x7f0d0056, 0x7f0d0057, 0x7f0d0053, 0x7f0d0055),
            (home.list(R.id.list_top).adapter as HomeTopNewAdapter).data)
        // The template rows arrive off the main thread, so the test polls until the adapter has
        // items; it expects 12 rows, all of type PPT模板.
        waitUntil { home.templateAdapter.itemCount > 0 }
        val templates = home.templateAdapter.data
        assertEquals(12, templates.size)
        assertTrue(templates.all { it.pptType == "PPT模板" })
        val courseware = (home.list(R.id.list_course).adapter as HomeNewPptAdapter).data
        assertEquals(setOf("古诗词鉴赏课件", "小学语文识字", "小学数学分数", "初中几何证明", "英语语法时态", "英语口语练习"),
            courseware.map { it.name }.toSet())
        // After this load the tab must hold no loading dialog.
        assertEquals(null, home.loadingDialog)
    }

    /**
     * Each name becomes a 16-byte object under video/PPT/ in the VIP bucket, which the course list
     * then shows as one more course.
     */
    private fun putCourses(vararg names: String) = names.forEach {
        backend.server.putObject("example-vip-bucket", "video/PPT/$it", ByteArray(16))
    }

    /**
     * Reads the video path that a tap handed to the preview screen, out of the serialized
     * MediaPickerPreviewParameter extra.
     */
    private fun Intent.videoPath() = (getSerializableExtra("media_picker_preview_parameter") as MediaPickerPreviewParameter).path

    @Test
    fun theCoursesComeFromStorageTheFirstPlaysAtOnceAndTheOthersPassTheVipGate() {
        // the server's four course videos and one more without an extension: fewer than ten
        putCourses("动画入门")
        val home = home()
        val courses = home.list(R.id.rvCourse)
        // Four courses from the server plus the one put above make the 5 rows, with the extra one
        // last.
        waitUntil { courses.adapter!!.itemCount == 5 }
        assertEquals(listOf("PPT入门基础", "母版与版式", "动画与切换", "图表制作", "动画入门"), (courses.adapter as CourseAdapter).data.map { it.title })
        // The loaded courses are also written to the database with type selected, one row per
        // course.
        assertEquals(5, LitePal.where("type=?", "selected").find(CourseModel::class.java).size)
        val started = shadowOf(home.requireActivity())

        // The first course plays for anyone: its intent opens the preview on a storage URL under
        // video/PPT/1.1.1.
        courses.clickItem(0)
        val play = started.nextStartedActivity
        assertEquals(PreviewVideoActivity::class.java.name, play.component!!.className)
        assertTrue(play.videoPath().startsWith(backend.server.baseUrl()) && play.videoPath().contains("video/PPT/1.1.1."))

        // The second course is gated in three steps: a guest is sent to login, a logged-in user
        // without VIP goes to the VIP center, and only after makeVip does the same tap open the
        // preview on 1.1.2.
        courses.clickItem(1)
        assertEquals(LoginIndexActivity::class.java.name, started.nextStartedActivity.component!!.className)
        loggedInUser()
        courses.clickItem(1)
        assertEquals(VipCenterActivity::class.java.name, started.nextStartedActivity.component!!.className)
        makeVip(backend.server, 1)
        courses.clickItem(1)
        val vipPlay = started.nextStartedActivity
        assertEquals(PreviewVideoActivity::class.java.name, vipPlay.component!!.className)
        assertTrue(vipPlay.videoPath().contains("video/PPT/1.1.2."))
    }

    @Test
    fun theCourseListLoadsAgainAfterAFailureAndKeepsTheCourses() {
        putCourses("PPT 配色.mp4")
        // The real endpoint is saved so it can be put back; the replacement address is one the
        // load cannot reach, which the wait for the failure text below relies on.
        val storage = OssRepository.vipEndpoint
        OssRepository.vipEndpoint = "http://127.0.0.1:1/"
        val home = home()
        home.requireView().findViewById<View>(R.id.btn_more_course).performClick()
        // The more button only records an intent, so CourseListActivity is built here from the
        // intent the host activity recorded.
        val list = Robolectric.buildActivity(CourseListActivity::class.java, shadowOf(host.activity).nextStartedActivity).setup().get()
        assertEquals("课程教学", list.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text)
        val loading = list.findViewById<LoadingView>(R.id.lv_course)
        waitUntil { loading.shows("加载失败, 重新加载") }

        OssRepository.vipEndpoint = storage
        // With the endpoint restored, tapping the failure text retries the load. The extra course,
        // stored with an .mp4 name, shows as the fifth row without its extension.
        loading.texts().first { it.text == "加载失败, 重新加载" }.performClick()
        val courses = list.findViewById<RecyclerView>(R.id.recycler_course)
        waitUntil { courses.adapter!!.itemCount == 5 }
        assertEquals("PPT 配色", (courses.adapter as CourseAdapter).data[4].title)

        courses.clickItem(0)
        assertEquals(PreviewVideoActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        courses.clickItem(1)
        // The second row is gated here the same way as on the home tab, and with no user logged in
        // the tap opens login.
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        // the next visit shows the kept courses without storage
        OssRepository.vipEndpoint = "http://127.0.0.1:1/"
        val again = Robolectric.buildActivity(CourseListActivity::class.java, list.intent).setup().get()
        assertEquals(5, again.findViewById<RecyclerView>(R.id.recycler_course).adapter!!.itemCount)
    }

    private fun RecyclerView.names() = (adapter as PptListAdapter).data.map { it.name }.toSet()

    @Test
    fun aCategoryOpensItsTypeListWhoseTabsAndPickerFilterTheGrid() {
        val home = host.home()
        // the first category icon is PPT素材
        home.requireView().findViewById<RecyclerView>(R.id.list_top).clickItem(0, R.id.iv_icon)
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with nextStartedActivity.
        waitUntil { shadowOf(host.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(host.activity).nextStartedActivity
        assertEquals("PPT素材", intent.getStringExtra("pptType"))

        val list = Robolectric.buildActivity(PptTypeListActivity::class.java, intent).setup().get()
        val tabs = list.findViewById<RecyclerView>(R.id.rv_type)
        val grid = list.findViewById<RecyclerView>(R.id.rv_list)
        // The tabs for PPT素材 are 全部 plus its two subtypes, and under 全部 the grid holds all 4
        // items.
        assertEquals(listOf("全部", "图标", "插画"), (tabs.adapter as PptTypeListAdapter).data)
        waitUntil { grid.adapter!!.itemCount == 4 }

        // Tab 1 narrows the grid to that subtype's two items.
        tabs.clickItem(1)
        waitUntil { grid.names() == setOf("商务图标素材", "扁平图标素材") }

        list.findViewById<View>(R.id.tv_more).performClick()
        // tv_more opens the picker as the activity's popupView. Picking position 2 filters the
        // grid, moves the tab selection to 2 and closes the picker, as the last assertions check.
        val picker = list.popupView as PptTypeDialog
        waitUntil { picker.isShown }
        assertEquals(listOf("全部", "图标", "插画"), (picker.rv_list.adapter as PptTypeListAdapter).data)
        picker.rv_list.clickItem(2)
        waitUntil { grid.names() == setOf("人物插画素材", "场景插画素材") }
        assertEquals(2, (tabs.adapter as PptTypeListAdapter).baseCheckPosition)
        assertFalse(picker.isShown)
    }

    @Test
    fun theTemplateButtonLoadsTheTitlesOnceAndTheListStartsFromTheHomeRows() {
        val home = host.home()
        waitUntil { home.templateAdapter.itemCount > 0 }
        val button = home.requireView().findViewById<View>(R.id.btn_ppt_model)
        button.performClick()
        waitUntil { shadowOf(host.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(host.activity).nextStartedActivity
        assertEquals(listOf("全部", "总结汇报", "项目策划", "教育教学", "节日节气"), PptCategoryStore.selectedCategories)
        // The button fills PptCategoryStore.selectedCategories, and home's templateTitles hold the
        // same list without its first entry, 全部.
        assertEquals(PptCategoryStore.selectedCategories.drop(1), home.templateTitles)

        val list = Robolectric.buildActivity(PptTypeListActivity::class.java, intent).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rv_list)
        // The type list's grid starts from PptCategoryStore.templatePpts in the same order, the 12
        // rows the home tab showed.
        assertEquals(PptCategoryStore.templatePpts.map { it.name }, (grid.adapter as PptListAdapter).data.map { it.name })
        assertEquals(12, grid.adapter!!.itemCount)
    }

    @Test
    fun leavingTheTabWhileACategorysTitlesLoadCrashesNothing() {
        val home = host.home()
        waitUntil { home.templateAdapter.itemCount > 0 }
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Finds any other thread whose stack is inside PptHomeFragment code, which is the worker
        // loading the titles.
        val worker = { Thread.getAllStackTraces().keys.firstOrNull { t -> t != Thread.currentThread() && t.stackTrace.any { it.className.startsWith(PptHomeFragment::class.java.name) } } }
        // the title query waits for the database while the user leaves the tab
        val thread = synchronized(PptCache::class.java) {
            home.list(R.id.list_top).clickItem(0, R.id.iv_icon)
            waitUntil { worker() != null }
            host.activity.supportFragmentManager.beginTransaction().remove(home).commitNow()
            worker()!!
        }
        // Waits up to 10 seconds for the worker to finish, so anything it throws is collected
        // before the original handler is put back.
        thread.join(10_000)
        Thread.setDefaultUncaughtExceptionHandler(handler)
        // Any uncaught throwable from the worker after the fragment left would have been added to
        // crashes.
        assertEquals(listOf<Throwable>(), crashes)
    }
}
