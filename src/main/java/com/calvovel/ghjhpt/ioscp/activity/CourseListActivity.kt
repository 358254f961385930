/*
 * Shows a two-column grid of courses for the type given in the intent. Courses come from the
 * LitePal table when rows of that type exist; otherwise they are listed from OSS storage and saved
 * as CourseModel rows. A tap stores a presigned link in videoUrl, which onAdClosed reads to open
 * the video preview and then clears.
 */
package com.calvovel.ghjhpt.ioscp.activity

import app.data.oss.OssRepository
import app.common.base.core.utils.RateLimiter

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

import com.calvovel.ghjhpt.ioscp.ad.AdActivity
import com.calvovel.ghjhpt.ioscp.adapter.CourseAdapter
import com.calvovel.ghjhpt.ioscp.entity.CourseModel
import com.calvovel.ghjhpt.ioscp.util.oss.OssFile
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter

import kotlinx.android.synthetic.main.activity_course_list.*

import org.jetbrains.anko.internals.AnkoInternals
import org.litepal.LitePal

class CourseListActivity : AdActivity() {

    lateinit var mType: String
    lateinit var mTitle: String

    lateinit var mAdapter: CourseAdapter

    var videoUrl = ""

    companion object {
        /**
         * The extras "title" and "mobanType" are the keys init reads back, and a missing extra
         * becomes an empty string.
         */
        fun start(context: Context, title: String, type: String) =
            AnkoInternals.internalStartActivity(
                context, CourseListActivity::class.java,
                arrayOf("title" to title, "mobanType" to type)
            )
    }

    override fun onAdClosed() {
        super.onAdClosed()

        // An ad closing with no pending tapped course does nothing.
        if (videoUrl.isEmpty()) return

        // The preview opens from the topBar's queue, and videoUrl is cleared only after launching,
        // so a later ad close cannot replay the same video.
        topBar.post {
            PreviewVideoActivity.start(
                mContext,
                MediaPickerPreviewParameter().path(videoUrl)
            )
            videoUrl = ""
        }
    }

    override fun init() {
        mType = intent.getStringExtra("mobanType") ?: ""
        mTitle = intent.getStringExtra("title") ?: ""

        topBar.setTitle(mTitle)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        mAdapter = CourseAdapter(
            arrayListOf(
                2131558438,
                2131558439,
                2131558440,
                2131558441,
                2131558442,
                2131558443,
                2131558444,
                2131558445,
                2131558446,
                2131558447,
        ))
        mAdapter.setOnItemClickListener { _, _, position ->
            // Ignore taps while the click throttle is active
            if (RateLimiter.isFastClick()) return@setOnItemClickListener

            val model = mAdapter.getItem(position)
            // videoUrl must be set before either branch below, because onAdClosed reads it,
            // whether it is called directly or after the ad.
            videoUrl = OssRepository.getInstance().presignUrl(model.fileId)
            // The first course plays without an ad
            if (position == 0) onAdClosed()
            else registerActivity()
        }
        // A retry queries the database first and calls OSS only if no rows are stored yet.
        lv_course.setBtnClickListener { loadCourses() }
        recycler_course.layoutManager = GridLayoutManager(mContext, 2)
        recycler_course.adapter = mAdapter

        loadCourses()
    }

    fun loadCourses() {
        // Rows are matched by type, so after the first successful OSS listing, this type loads
        // from the database.
        val list = LitePal.where("type=?", mType).find(CourseModel::class.java)
        if (list.isNullOrEmpty()) {
            // The "selected" type lists a fixed prefix, and every other type lists a folder named
            // after the title.
            val keyword = if (mType == "selected")
                "video/PPT" else "video/ppt教程/${mTitle}"
            OssRepository.getInstance().listObjects(keyword) { list2 ->
                runOnUiThread { populateCourseList(list2) }
            }
        } else {
            lv_course.hide()
            mAdapter.setNewInstance(list)
        }
    }

    private fun populateCourseList(list: MutableList<OssFile>?) {
        // A null list means the fetch failed, so a retry tip is shown instead; tapping it loads
        // again.
        if (list == null) {
            lv_course.showTip("加载失败, 重新加载")
            return
        }
        lv_course.hide()

        val resultList = arrayListOf<CourseModel>()
        for (file in list) {
            val model = CourseModel()
            model.type = mType
            model.fileId = file.fileId
            // Strip the numeric prefixes (a leading "01 " too) and the file extension from the name
            model.title = file.fileName.replaceFirst("\\d*\\.\\d*\\.\\d*\\.".toRegex(), "")
                .replaceFirst("^\\d* \\d*".toRegex(), "")
            // Everything from the first "." left after stripping is cut; a name without one stays
            // whole. For example, "1.2.3.Intro.mp4" loses "1.2.3." and becomes "Intro.mp4", then
            // "Intro".
            model.title = model.title.substringBefore(".")
            // Each row is stored before it is shown. An empty listing stores nothing, so the next
            // load asks OSS again.
            model.save()
            resultList.add(model)
        }
        mAdapter.setNewInstance(resultList)
    }

    override fun getLayoutId() = 2131427375
}
