package app.ppt

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.SyncRequests
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.calvovel.ghjhpt.ioscp.adapter.HomeNewPptAdapter
import com.calvovel.ghjhpt.ioscp.adapter.HomeTopNewAdapter
import com.calvovel.ghjhpt.ioscp.adapter.PptListAdapter
import com.calvovel.ghjhpt.ioscp.adapter.PptTypeListAdapter
import com.calvovel.ghjhpt.ioscp.entity.CourseModel
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.LoginIndexActivity
import com.calvovel.ghjhpt.ioscp.loginAndVip.ui.VipCenterActivity
import com.calvovel.ghjhpt.ioscp.view.dialog.PptTypeDialog
import com.calvovel.ghjhpt.ioscp.waitUntil
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.project.app.common.util.PptCategoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PptHomeFragmentTest {

    @get:Rule
    val backend = Backend()

    @get:Rule
    val host = HomeHost()

    @get:Rule
    val sync = SyncRequests()

    private fun home() = host.home()

    private fun PptHomeFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    @Test
    fun showsTheCategoriesAndTheTemplateAndCoursewareRowsFromTheBundledDatabase() {
        val home = home()
        assertEquals(listOf(0x7f0d0056, 0x7f0d0057, 0x7f0d0053, 0x7f0d0055),
            (home.list(R.id.list_top).adapter as HomeTopNewAdapter).data)
        waitUntil { home.templateAdapter.itemCount > 0 }
        val templates = home.templateAdapter.data
        assertEquals(12, templates.size)
        assertTrue(templates.all { it.pptType == "PPT模板" })
        val courseware = (home.list(R.id.list_course).adapter as HomeNewPptAdapter).data
        assertEquals(setOf("古诗词鉴赏课件", "小学语文识字", "小学数学分数", "初中几何证明", "英语语法时态", "英语口语练习"),
            courseware.map { it.name }.toSet())
        assertEquals(null, home.loadingDialog)
    }

    @Test
    fun theFirstCoursePlaysAtOnceAndTheOthersPassTheVipGate() {
        (1..12).forEach { CourseModel().apply { type = "selected"; title = "课程$it"; fileId = "video/PPT/$it.mp4" }.save() }
        val home = home()
        val courses = home.list(R.id.rvCourse)
        waitUntil { courses.adapter!!.itemCount == 10 }
        val started = shadowOf(home.requireActivity())

        courses.clickItem(0)
        val play = started.nextStartedActivity
        assertEquals(PreviewVideoActivity::class.java.name, play.component!!.className)
        assertTrue((play.getSerializableExtra("media_picker_preview_parameter") as MediaPickerPreviewParameter).path.contains("video/PPT/1.mp4"))

        courses.clickItem(1)
        assertEquals(LoginIndexActivity::class.java.name, started.nextStartedActivity.component!!.className)
        loggedInUser()
        courses.clickItem(1)
        assertEquals(VipCenterActivity::class.java.name, started.nextStartedActivity.component!!.className)
        makeVip(backend.server, 1)
        courses.clickItem(1)
        val vipPlay = started.nextStartedActivity
        assertEquals(PreviewVideoActivity::class.java.name, vipPlay.component!!.className)
        assertTrue((vipPlay.getSerializableExtra("media_picker_preview_parameter") as MediaPickerPreviewParameter).path.contains("video/PPT/2.mp4"))
    }

    private fun RecyclerView.names() = (adapter as PptListAdapter).data.map { it.name }.toSet()

    @Test
    fun aCategoryOpensItsTypeListWhoseTabsAndPickerFilterTheGrid() {
        val home = host.home()
        // the first category icon is PPT素材
        home.requireView().findViewById<RecyclerView>(R.id.list_top).clickItem(0, R.id.iv_icon)
        waitUntil { shadowOf(host.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(host.activity).nextStartedActivity
        assertEquals("PPT素材", intent.getStringExtra("pptType"))

        val list = Robolectric.buildActivity(PptTypeListActivity::class.java, intent).setup().get()
        val tabs = list.findViewById<RecyclerView>(R.id.rv_type)
        val grid = list.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(listOf("全部", "图标", "插画"), (tabs.adapter as PptTypeListAdapter).data)
        waitUntil { grid.adapter!!.itemCount == 4 }

        tabs.clickItem(1)
        waitUntil { grid.names() == setOf("商务图标素材", "扁平图标素材") }

        list.findViewById<View>(R.id.tv_more).performClick()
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
        assertEquals(PptCategoryStore.selectedCategories.drop(1), home.templateTitles)

        val list = Robolectric.buildActivity(PptTypeListActivity::class.java, intent).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(PptCategoryStore.pptList.map { it.name }, (grid.adapter as PptListAdapter).data.map { it.name })
        assertEquals(12, grid.adapter!!.itemCount)
    }
}
