/*
 * Builds the home screen: a four-column grid of category icons, two horizontal PPT rows, a
 * two-column course grid and several buttons that open other screens. Category clicks reset the
 * shared PptCategoryStore selection lists, fill them from a per-type title cache or from PptCache
 * on a worker thread, and only then start PptTypeListActivity. One worker thread started in
 * initViews fills PptCategoryStore's template and course lists and shows up to 14 shuffled items
 * in each row. Courses come from LitePal rows whose type is "selected"; when none exist they are
 * listed from OssRepository and saved, so later launches read them locally. A course click stores
 * a presigned URL that onAdClosed later plays.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import ad.sdk.core.BaseAdFragment
import android.graphics.Rect
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.oss.OssRepository
import app.common.base.core.utils.PptCache
import app.common.base.core.utils.RateLimiter
import app.common.base.core.utils.ScreenLayoutUtils
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.CourseListActivity
import com.calvovel.ghjhpt.ioscp.activity.PptCollectActivity
import com.calvovel.ghjhpt.ioscp.activity.PptPreviewWebActivity
import com.calvovel.ghjhpt.ioscp.activity.PptSearchActivity
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity
import com.calvovel.ghjhpt.ioscp.adapter.CourseAdapter
import com.calvovel.ghjhpt.ioscp.adapter.HomeNewPptAdapter
import com.calvovel.ghjhpt.ioscp.adapter.HomeTopNewAdapter
import com.calvovel.ghjhpt.ioscp.entity.CourseModel
import com.calvovel.ghjhpt.ioscp.entity.PptData
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.project.app.common.util.PptCategoryStore
import com.project.app.common.util.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

/**
 * This is the home screen, built on BaseAdFragment. A course click stores a video URL and then
 * plays it through onAdClosed, either directly or after initAd.
 */
class HomeNewFragment : BaseAdFragment() {

      /**
       * Assigned in initViews before the LitePal and OSS code runs. The OSS callbacks and the
       * retry button call setNewInstance on it, so it must be set before either can fire.
       */
      private lateinit var mCourseAdapter: CourseAdapter
      /**
       * Assigned before the loading thread in initViews starts. That thread's UI callback reads
       * this field, so the assignment has to come first.
       */
      private lateinit var mTemplateAdapter: HomeNewPptAdapter
      /**
       * An empty value means nothing is waiting to play. onAdClosed checks its length, and
       * playPreviewVideo empties it again after launching.
       */
      private var pendingVideoUrl: String = ""
      /**
       * Shuffled copy of PptCategoryStore.templatePpts. At most its first 14 items are handed to
       * mTemplateAdapter.
       */
      private val templateList: ArrayList<PptData> = ArrayList()
      /**
       * Shuffled copy of PptCategoryStore.coursePpts that feeds the course PPT row in the same
       * way.
       */
      private val courseList: ArrayList<PptData> = ArrayList()
      /**
       * Per-type title caches, filled only through updateTitlesByType. An empty list means the
       * titles for that type were not loaded yet, and the click handlers then query PptCache.
       */
      private val templateTitles: ArrayList<String> = ArrayList()
      private val courseTitles: ArrayList<String> = ArrayList()
      private val tutorialTitles: ArrayList<String> = ArrayList()
      private val chartTitles: ArrayList<String> = ArrayList()
      private val materialTitles: ArrayList<String> = ArrayList()
      private val backgroundTitles: ArrayList<String> = ArrayList()

      /**
       * Passes straight to the base class's showLoading. Callers close it with dismissLoading from
       * their runOnUiThread block.
       */
      private fun showLoadingMessage(message: String) {
                showLoading(message)
      }

      /**
       * Forwards to updateTitlesByType. It is called from the worker threads right after PptCache
       * returns the titles for a type.
       */
      private fun updateTitlesOf(pptType: String, list: List<String>) {
                updateTitlesByType(pptType, list)
      }

      // Remembers the loaded titles of a PPT type so later clicks need no query
      private fun updateTitlesByType(pptType: String, list: List<String>) {
                // A pptType that matches none of these literals changes nothing. Its cache stays
                // empty, so the next click queries again. The literals must stay identical to the
                // ones the click handlers pass in.
                when (pptType) {
                          "PPT\u56fe\u8868" -> { chartTitles.clear(); chartTitles.addAll(list) }
                          "PPT\u6559\u7a0b" -> { tutorialTitles.clear(); tutorialTitles.addAll(list) }
                          "PPT\u6a21\u677f" -> { templateTitles.clear(); templateTitles.addAll(list) }
                          "PPT\u7d20\u6750" -> { materialTitles.clear(); materialTitles.addAll(list) }
                          "PPT\u80cc\u666f" -> { backgroundTitles.clear(); backgroundTitles.addAll(list) }
                          "PPT\u8bfe\u4ef6" -> { courseTitles.clear(); courseTitles.addAll(list) }
                }
      }

      /**
       * Builds a MediaPickerPreviewParameter whose path is the stored presigned URL. The only
       * caller is the runnable that onAdClosed posts.
       */
      private fun playPreviewVideo() {
                PreviewVideoActivity.start(mContext, MediaPickerPreviewParameter().path(pendingVideoUrl))
                // Cleared after launching, so a later onAdClosed does not replay the same
                // video.
                pendingVideoUrl = ""
      }

      /**
       * initViews finds every view through requireView, so whatever this returns must supply each
       * id that initViews looks up.
       */
      override fun getLayoutId() = 2131427438

      /**
       * Order matters here: each adapter is created before the thread or callback that fills it
       * starts. The row loading thread starts before the course list is read from LitePal.
       */
      override fun initViews() {
                // The grid starts with these four fixed values. getItem(position) returns one of
                // them, and the child click listener compares it below.
                val mTopAdapter = HomeTopNewAdapter(
                      listOf(2131558486, 2131558487, 2131558483, 2131558485)
                ).apply {
                          // Child clicks are delivered only for ids registered here. Without this
                          // line, taps on iv_icon would not reach the listener.
                          addChildClickViewIds(R.id.iv_icon)
                          setOnItemChildClickListener { _, view, position ->
                                        if (RateLimiter.isFastClick()) return@setOnItemChildClickListener
                                        if (view.id == R.id.iv_icon) {
                                                      val itemData = getItem(position)
                                                      // Items are compared as resource ids. 2131558489
                                                      // opens PptCollectActivity, and 2131558488 does
                                                      // nothing.
                                                      if (itemData == 2131558489) {
                                                                        requireActivity().startActivity<PptCollectActivity>()
                                                      } else if (itemData != 2131558488) {
                                                                        // This default applies when the item matches no
                                                                        // branch of the when. In that case curTypes stays
                                                                        // empty, so the click takes the query path for this
                                                                        // type.
                                                                        var pptType = "PPT\u6a21\u677f"
                                                                        val curTypes = ArrayList<String>()
                                                                        // Picks the type string and its cached titles
                                                                        // together. For example, 2131558485 selects the
                                                                        // chart type string and copies chartTitles. If that
                                                                        // cache is still empty, the worker thread below
                                                                        // fills it.
                                                                        when (getItem(position)) {
                                                                                          2131558482 -> { pptType = "PPT\u6a21\u677f"; curTypes.addAll(templateTitles) }
                                                                                          2131558484 -> { pptType = "PPT\u8bfe\u4ef6"; curTypes.addAll(courseTitles) }
                                                                                          2131558483 -> { pptType = "PPT\u6559\u7a0b"; curTypes.addAll(tutorialTitles) }
                                                                                          2131558485 -> { pptType = "PPT\u56fe\u8868"; curTypes.addAll(chartTitles) }
                                                                                          2131558486 -> { pptType = "PPT\u7d20\u6750"; curTypes.addAll(materialTitles) }
                                                                                          2131558487 -> { pptType = "PPT\u80cc\u666f"; curTypes.addAll(backgroundTitles) }
                                                                        }
                                                                        // PptCategoryStore is shared, so both lists are reset
                                                                        // first. selectedCategories then starts with one fixed entry
                                                                        // ahead of the type's titles.
                                                                        PptCategoryStore.selectedTags.clear()
                                                                        PptCategoryStore.selectedCategories.clear()
                                                                        PptCategoryStore.selectedCategories.add("\u5168\u90e8")
                                                                        // An empty cache means titles for this type were
                                                                        // never loaded. The query runs off the main thread
                                                                        // behind a loading message, and the activity starts
                                                                        // on the UI thread only after the titles are in
                                                                        // PptCategoryStore.
                                                                        if (curTypes.isEmpty()) {
                                                                                          // Shown before the thread starts. dismissLoading
                                                                                          // runs only inside the runOnUiThread block, once the
                                                                                          // titles are in place.
                                                                                          showLoadingMessage("\u51c6\u5907\u6570\u636e\u4e2d")
                                                                                          Thread {
                                                                                                                // PptCache.findMobanTypes runs here, off the main
                                                                                                                // thread. curTypes is a fresh local list, so nothing
                                                                                                                // else reads it while it fills.
                                                                                                                curTypes.addAll(PptCache.findMobanTypes(pptType))
                                                                                                                // Storing the titles makes the next click on this
                                                                                                                // type take the else branch, with no thread and no
                                                                                                                // loading message.
                                                                                                                updateTitlesOf(pptType, curTypes)
                                                                                                                PptCategoryStore.selectedCategories.addAll(curTypes)
                                                                                                                // selectedTags copies selectedCategories only after
                                                                                                                // selectedCategories is filled, so every entry, the fixed
                                                                                                                // first one included, starts out selected.
                                                                                                                PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                                                                                                // When the fragment has no activity by now, this
                                                                                                                // block does not run. The loading message is then
                                                                                                                // not dismissed here and no screen opens, but the
                                                                                                                // titles are already cached.
                                                                                                                activity?.runOnUiThread {
                                                                                                                                          dismissLoading()
                                                                                                                                          PptTypeListActivity.start(mContext, pptType)
                                                                                                                }
                                                                                          }.start()
                                                                        } else {
                                                                                          // Cache-hit path. The lists fill in the same order
                                                                                          // as the worker path: categories first, then tags
                                                                                          // copied from them. Both lists end identical, and
                                                                                          // the activity starts at once on the calling thread.
                                                                                          PptCategoryStore.selectedCategories.addAll(curTypes)
                                                                                          PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                                                                          PptTypeListActivity.start(mContext, pptType)
                                                                        }
                                                      }
                                        }
                          }
                }
                (requireView().findViewById(R.id.list_top) as RecyclerView).apply {
                          // Four columns, so positions 0 to 3 make up the first row.
                          layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
                          adapter = mTopAdapter
                          addItemDecoration(object : RecyclerView.ItemDecoration() {
                                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                                                      // Example: position 4 is the first item of the
                                                      // second row and is the first to get the top offset.
                                                      // Positions 0 to 3 keep a zero top, so the first row
                                                      // sits flush.
                                                      if (parent.getChildLayoutPosition(view) > 3) outRect.top = this@HomeNewFragment.resources.getDimensionPixelSize(2131099841)
                                        }
                          })
                }
                // Same flow as the grid click, fixed to the template type and its templateTitles
                // cache.
                val btnPptModel = requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_ppt_model)
                btnPptModel.setOnClickListener {
                          val now = System.currentTimeMillis()
                          // Time-based throttle. A click within 200 ms of the last accepted one is
                          // dropped, unless the view is Checkable. Example: clicks at 0, 150 and
                          // 250 ms are accepted, dropped, then accepted, because 150 is not above
                          // 200 and 250 is.
                          if (now - btnPptModel.lastClickTime > 200 || btnPptModel is Checkable) {
                                        // Updated only on accepted clicks, so the 200 ms window is
                                        // measured from the last click that went through.
                                        btnPptModel.lastClickTime = now
                                        val pptType = "PPT\u6a21\u677f"
                                        val curTypes = ArrayList<String>()
                                        curTypes.addAll(templateTitles)
                                        PptCategoryStore.selectedTags.clear()
                                        PptCategoryStore.selectedCategories.clear()
                                        PptCategoryStore.selectedCategories.add("\u5168\u90e8")
                                        // An empty templateTitles sends this click through the
                                        // worker-thread query. The query also stores the result
                                        // for the grid's template entry.
                                        if (curTypes.isEmpty()) {
                                                      showLoadingMessage("\u51c6\u5907\u6570\u636e\u4e2d")
                                                      Thread {
                                                                        curTypes.addAll(PptCache.findMobanTypes(pptType))
                                                                        updateTitlesOf(pptType, curTypes)
                                                                        PptCategoryStore.selectedCategories.addAll(curTypes)
                                                                        PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                                                        activity?.runOnUiThread {
                                                                                          dismissLoading()
                                                                                          PptTypeListActivity.start(mContext, pptType)
                                                                        }
                                                      }.start()
                                        } else {
                                                      PptCategoryStore.selectedCategories.addAll(curTypes)
                                                      PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                                      PptTypeListActivity.start(mContext, pptType)
                                        }
                          }
                }
                // Same flow as btnPptModel, using the course type string and the courseTitles
                // cache.
                val btnPptCourse = requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_ppt_course)
                btnPptCourse.setOnClickListener {
                          val now = System.currentTimeMillis()
                          if (now - btnPptCourse.lastClickTime > 200 || btnPptCourse is Checkable) {
                                        btnPptCourse.lastClickTime = now
                                        val pptType = "PPT\u8bfe\u4ef6"
                                        val curTypes = ArrayList<String>()
                                        curTypes.addAll(courseTitles)
                                        PptCategoryStore.selectedTags.clear()
                                        PptCategoryStore.selectedCategories.clear()
                                        PptCategoryStore.selectedCategories.add("\u5168\u90e8")
                                        // On a cache miss, the result is stored in courseTitles
                                        // through updateTitlesOf. The grid's course entry then
                                        // reuses it.
                                        if (curTypes.isEmpty()) {
                                                      showLoadingMessage("\u51c6\u5907\u6570\u636e\u4e2d")
                                                      Thread {
                                                                        curTypes.addAll(PptCache.findMobanTypes(pptType))
                                                                        updateTitlesOf(pptType, curTypes)
                                                                        PptCategoryStore.selectedCategories.addAll(curTypes)
                                                                        PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                                                        activity?.runOnUiThread {
                                                                                          dismissLoading()
                                                                                          PptTypeListActivity.start(mContext, pptType)
                                                                        }
                                                      }.start()
                                        } else {
                                                      PptCategoryStore.selectedCategories.addAll(curTypes)
                                                      PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                                      PptTypeListActivity.start(mContext, pptType)
                                        }
                          }
                }
                // Rows of PptData drawn from templateList by the loading thread further down.
                mTemplateAdapter = HomeNewPptAdapter().apply {
                          setOnItemClickListener { adapter, _, position ->
                                        if (RateLimiter.isFastClick()) return@setOnItemClickListener
                                        // The cast holds because this adapter only receives items
                                        // from templateList. The third argument is passed as a
                                        // fixed true.
                                        PptPreviewWebActivity.start(mContext, adapter.getItem(position) as PptData, true)
                          }
                }
                (requireView().findViewById(R.id.list_ppt) as RecyclerView).apply {
                          layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                          adapter = mTemplateAdapter
                          addItemDecoration(object : RecyclerView.ItemDecoration() {
                                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                                                      // Only the first item gets a left inset. Every item
                                                      // gets a right gap, so the row starts indented and
                                                      // each card is spaced from the next.
                                                      if (parent.getChildLayoutPosition(view) == 0) {
                                                                        // isLargeScreen picks between two dimension
                                                                        // resources for each side. Both the left and right
                                                                        // values therefore change together on large screens.
                                                                        val leftDimen = if (ScreenLayoutUtils.isLargeScreen(mContext)) 2131099909 else 2131099863
                                                                        outRect.left = this@HomeNewFragment.resources.getDimensionPixelSize(leftDimen)
                                                                        val rightDimen = if (!ScreenLayoutUtils.isLargeScreen(mContext)) 2131099797 else 2131100065
                                                                        outRect.right = this@HomeNewFragment.resources.getDimensionPixelSize(rightDimen)
                                                      } else {
                                                                        val rightDimen = if (!ScreenLayoutUtils.isLargeScreen(mContext)) 2131099797 else 2131100065
                                                                        outRect.right = this@HomeNewFragment.resources.getDimensionPixelSize(rightDimen)
                                                      }
                                        }
                          })
                }
                // Unlike the template button above, this reads PptCache.findMobanTypes directly on
                // the calling thread. It neither reads nor updates templateTitles, and it shows no
                // loading message.
                val btnMorePpt = requireView().findViewById<QMUIAlphaTextView>(R.id.btn_more_ppt)
                btnMorePpt.setOnClickListener {
                          val now = System.currentTimeMillis()
                          if (now - btnMorePpt.lastClickTime > 200 || btnMorePpt is Checkable) {
                                        btnMorePpt.lastClickTime = now
                                        PptCategoryStore.selectedTags.clear()
                                        PptCategoryStore.selectedCategories.clear()
                                        PptCategoryStore.selectedCategories.add("\u5168\u90e8")
                                        PptCategoryStore.selectedCategories.addAll(PptCache.findMobanTypes("PPT\u6a21\u677f"))
                                        // Copied after selectedCategories is complete, so every
                                        // entry, the fixed first one included, starts out
                                        // selected.
                                        PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                        PptTypeListActivity.start(mContext, "PPT\u6a21\u677f")
                          }
                }
                // Kept local rather than in a field. The loading thread below captures it and
                // fills it in its UI callback.
                val coursePptAdapter = HomeNewPptAdapter().apply {
                          setOnItemClickListener { adapter, _, position ->
                                        if (RateLimiter.isFastClick()) return@setOnItemClickListener
                                        PptPreviewWebActivity.start(mContext, adapter.getItem(position) as PptData, true)
                          }
                }
                (requireView().findViewById(R.id.list_course) as RecyclerView).apply {
                          layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                          adapter = coursePptAdapter
                          addItemDecoration(object : RecyclerView.ItemDecoration() {
                                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                                                      // Uses the same inset rule as the template row: a
                                                      // left inset on position 0 only and a right gap on
                                                      // every item.
                                                      if (parent.getChildLayoutPosition(view) == 0) {
                                                                        val leftDimen = if (ScreenLayoutUtils.isLargeScreen(mContext)) 2131099909 else 2131099863
                                                                        outRect.left = this@HomeNewFragment.resources.getDimensionPixelSize(leftDimen)
                                                                        val rightDimen = if (!ScreenLayoutUtils.isLargeScreen(mContext)) 2131099797 else 2131100065
                                                                        outRect.right = this@HomeNewFragment.resources.getDimensionPixelSize(rightDimen)
                                                      } else {
                                                                        val rightDimen = if (!ScreenLayoutUtils.isLargeScreen(mContext)) 2131099797 else 2131100065
                                                                        outRect.right = this@HomeNewFragment.resources.getDimensionPixelSize(rightDimen)
                                                      }
                                        }
                          })
                }
                // Does the same as btnMorePpt for the course type, including the direct PptCache
                // query on the click's thread.
                val btnMorePptCourse = requireView().findViewById<QMUIAlphaTextView>(R.id.btn_more_ppt_course)
                btnMorePptCourse.setOnClickListener {
                          val now = System.currentTimeMillis()
                          if (now - btnMorePptCourse.lastClickTime > 200 || btnMorePptCourse is Checkable) {
                                        btnMorePptCourse.lastClickTime = now
                                        PptCategoryStore.selectedTags.clear()
                                        PptCategoryStore.selectedCategories.clear()
                                        PptCategoryStore.selectedCategories.add("\u5168\u90e8")
                                        PptCategoryStore.selectedCategories.addAll(PptCache.findMobanTypes("PPT\u8bfe\u4ef6"))
                                        PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                                        PptTypeListActivity.start(mContext, "PPT\u8bfe\u4ef6")
                          }
                }
                // One loading message covers both rows. It is dismissed only after both adapters
                // receive their lists.
                showLoading("\u52a0\u8f7d\u6570\u636e\u4e2d")
                // Runs both findByType queries off the main thread. Only the adapter updates go
                // back to the UI thread.
                Thread {
                          // Each shared cache is filled before its local copy is taken. Only the
                          // local copies are shuffled, so PptCategoryStore keeps the query's order.
                          PptCategoryStore.templatePpts.clear()
                          PptCategoryStore.templatePpts.addAll(PptCache.findByType("PPT\u6a21\u677f"))
                          templateList.clear()
                          templateList.addAll(PptCategoryStore.templatePpts)
                          templateList.shuffle()
                          PptCategoryStore.coursePpts.clear()
                          PptCategoryStore.coursePpts.addAll(PptCache.findByType("PPT\u8bfe\u4ef6"))
                          courseList.clear()
                          courseList.addAll(PptCategoryStore.coursePpts)
                          courseList.shuffle()
                          // When the fragment has no activity by then, the rows are not filled and
                          // the loading message from above is not dismissed here.
                          activity?.runOnUiThread {
                                        // Caps each row at 14 items. Example: 20 shuffled
                                        // templates show positions 0 to 13, while 9 show all 9.
                                        // The course row below follows the same rule.
                                        if (templateList.size > 14) mTemplateAdapter.setNewInstance(templateList.subList(0, 14))
                                        else mTemplateAdapter.setNewInstance(templateList)
                                        if (courseList.size > 14) coursePptAdapter.setNewInstance(courseList.subList(0, 14))
                                        else coursePptAdapter.setNewInstance(courseList)
                                        dismissLoading()
                          }
                }.start()
                // Starts with these ten fixed values. The LitePal or OSS path below replaces them
                // with CourseModel items through setNewInstance.
                mCourseAdapter = CourseAdapter(
                      listOf(
                            2131558438, 2131558439, 2131558440, 2131558441,
                            2131558442, 2131558443, 2131558444, 2131558445,
                            2131558446, 2131558447
                      )
                ).apply {
                          // The click casts each item to CourseModel, so it relies on
                          // setNewInstance having replaced the initial values first.
                          setOnItemClickListener { adapter, _, position ->
                                        if (RateLimiter.isFastClick()) return@setOnItemClickListener
                                        val item = adapter.getItem(position) as CourseModel
                                        // The URL is stored before either branch. Position 0 goes
                                        // straight to onAdClosed. Every other position goes
                                        // through initAd first, and the stored URL waits in
                                        // pendingVideoUrl until onAdClosed runs.
                                        pendingVideoUrl = OssRepository.getInstance().presignUrl(item.fileId)
                                        if (position == 0) onAdClosed()
                                        else initAd()
                          }
                }
                (requireView().findViewById(R.id.rvCourse) as RecyclerView).apply {
                          // Two columns, with items stacked vertically.
                          layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                          adapter = mCourseAdapter
                }
                // Reads the rows that the OSS path saves with type "selected". A non-empty result
                // skips the network on later launches.
                val localCourses = LitePal.where("type=?", "selected").find(CourseModel::class.java)
                if (localCourses.isNullOrEmpty()) {
                          // The callback may arrive after the fragment has left its activity.
                          // activity?. and the isAdded check keep requireView from running then.
                          OssRepository.getInstance().listObjects("video/PPT") { result ->
                                        activity?.runOnUiThread {
                                                      if (isAdded) {
                                                                        if (result != null) {
                                                                                          // A null result leaves the loading view in place and
                                                                                          // shows a retry tip. Any non-null result, even an
                                                                                          // empty one, hides the loading view.
                                                                                          requireView().findViewById<LoadingView>(R.id.lv_template).hide()
                                                                                          val courses = ArrayList<CourseModel>()
                                                                                          for (ossFile in result) {
                                                                                                              val course = CourseModel()
                                                                                                              course.type = "selected"
                                                                                                              course.fileId = ossFile.fileId
                                                                                                              val fileName = ossFile.fileName
                                                                                                              // Drops the first match of three dot-terminated
                                                                                                              // digit groups, then keeps the text before the next
                                                                                                              // dot. Example: "1.2.3.Intro.mp4" becomes
                                                                                                              // "Intro.mp4" and then "Intro". Since \d* also
                                                                                                              // matches zero digits, "abc.mp4" has too few dots to
                                                                                                              // match and just becomes "abc".
                                                                                                              course.title = Regex("\\d*\\.\\d*\\.\\d*\\.").replaceFirst(fileName, "")
                                                                                                              course.title = course.title.substringBefore(".")
                                                                                                              // Every listed file is saved, not just the ten that
                                                                                                              // are shown. This fills the local table that the
                                                                                                              // check above and the retry button read.
                                                                                                              course.save()
                                                                                                              courses.add(course)
                                                                                          }
                                                                                          // Shows at most the first 10 courses in listing
                                                                                          // order, though all of them were saved.
                                                                                          mCourseAdapter.setNewInstance(courses.take(10).toMutableList())
                                                                        } else {
                                                                                          requireView().findViewById<LoadingView>(R.id.lv_template).showTip("\u52a0\u8f7d\u5931\u8d25, \u91cd\u65b0\u52a0\u8f7d")
                                                                        }
                                                        }
                                        }
                          }
                } else {
                          // Local rows are used as they are, with no network call, and also capped
                          // at 10.
                          requireView().findViewById<LoadingView>(R.id.lv_template).hide()
                          mCourseAdapter.setNewInstance(localCourses.take(10).toMutableList())
                }
                // Retry repeats the whole load and checks LitePal first. Rows saved by a run that
                // succeeded earlier are shown without listing OSS again.
                requireView().findViewById<LoadingView>(R.id.lv_template).setBtnClickListener {
                          if (RateLimiter.isFastClick()) return@setBtnClickListener
                          val cachedCourses = LitePal.where("type=?", "selected").find(CourseModel::class.java)
                          if (cachedCourses.isNullOrEmpty()) {
                                        OssRepository.getInstance().listObjects("video/PPT") { result ->
                                                      activity?.runOnUiThread {
                                                                        if (isAdded) {
                                                                                          if (result != null) {
                                                                                                              requireView().findViewById<LoadingView>(R.id.lv_template).hide()
                                                                                                              val courses = ArrayList<CourseModel>()
                                                                                                              for (ossFile in result) {
                                                                                                                                      val course = CourseModel()
                                                                                                                                      course.type = "selected"
                                                                                                                                      course.fileId = ossFile.fileId
                                                                                                                                      val fileName = ossFile.fileName
                                                                                                                                      course.title = Regex("\\d*\\.\\d*\\.\\d*\\.").replaceFirst(fileName, "")
                                                                                                                                      course.title = course.title.substringBefore(".")
                                                                                                                                      course.save()
                                                                                                                                      courses.add(course)
                                                                                                              }
                                                                                                              mCourseAdapter.setNewInstance(courses.take(10).toMutableList())
                                                                                          } else {
                                                                                                              // Each failed retry shows the same tip again, so the
                                                                                                              // user can retry as often as needed.
                                                                                                              requireView().findViewById<LoadingView>(R.id.lv_template).showTip("\u52a0\u8f7d\u5931\u8d25, \u91cd\u65b0\u52a0\u8f7d")
                                                                                          }
                                                                          }
                                                        }
                                        }
                          } else {
                                        requireView().findViewById<LoadingView>(R.id.lv_template).hide()
                                        mCourseAdapter.setNewInstance(cachedCourses.take(10).toMutableList())
                          }
                }
                val btnMoreCourse = requireView().findViewById<QMUIAlphaTextView>(R.id.btn_more_course)
                // Uses the same 200 ms throttle as the other buttons. The "selected" value matches
                // the type used by the LitePal queries above.
                btnMoreCourse.setOnClickListener {
                          val now = System.currentTimeMillis()
                          if (now - btnMoreCourse.lastClickTime > 200 || btnMoreCourse is Checkable) {
                                        btnMoreCourse.lastClickTime = now
                                        CourseListActivity.start(mContext, "\u8bfe\u7a0b\u6559\u5b66", "selected")
                          }
                }
                val tvSearch = requireView().findViewById<QMUIAlphaTextView>(R.id.tv_search)
                // Uses the same throttle before opening the search screen.
                tvSearch.setOnClickListener {
                          val now = System.currentTimeMillis()
                          if (now - tvSearch.lastClickTime > 200 || tvSearch is Checkable) {
                                        tvSearch.lastClickTime = now
                                        PptSearchActivity.start(mContext)
                          }
                }
      }

      /**
       * Runs for both course paths: straight from the click for position 0, and through the base
       * class after initAd for the others.
       */
      override fun onAdClosed() {
                super.onAdClosed()
                // An empty URL means there is nothing to play: either no course was clicked, or
                // the video was already launched and the field cleared.
                if (pendingVideoUrl.length == 0) return
                // Posting to rvCourse runs playPreviewVideo on a later pass of the view's message
                // queue instead of inside this callback.
                requireView().findViewById<RecyclerView>(R.id.rvCourse).post {
                          playPreviewVideo()
                }
      }

      /**
       * Only calls super. The worker threads and OSS callbacks started in initViews are not tied
       * to this call; their UI blocks check activity, and the OSS path also checks isAdded.
       */
      override fun onDestroyView() {
                super.onDestroyView()
      }
}
