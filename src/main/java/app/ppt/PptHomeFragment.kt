/*
 * Builds a home screen with a grid of category entries, two horizontal PPT rows and a two-column
 * course list. initViews wires every adapter and listener, then starts the data loads: loadPptData
 * reads PptCache on a worker thread, and loadCourses reads saved LitePal rows or falls back to an
 * OSS listing. A category tap fills the shared PptCategoryStore filters before PptTypeListActivity
 * starts, loading that type's titles first when they are not cached yet. A course tap stores a
 * presigned URL in previewUrl, and onAdClosed later hands it to openVideoPreview, which clears it.
 * The loading indicator shown before background work is dismissed through refreshPptLists.
 */
package app.ppt

import app.common.base.core.utils.RateLimiter;
import app.common.base.core.utils.ScreenLayoutUtils;
import app.common.base.core.utils.PptCache;
import com.project.app.common.util.PptCategoryStore;
import app.data.oss.OssRepository;
import ad.sdk.core.BaseAdFragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calvovel.ghjhpt.ioscp.R;
import com.calvovel.ghjhpt.ioscp.activity.PptCollectActivity;
import com.calvovel.ghjhpt.ioscp.activity.PptPreviewWebActivity;
import com.calvovel.ghjhpt.ioscp.activity.PptTypeListActivity;
import com.calvovel.ghjhpt.ioscp.adapter.CourseAdapter;
import com.calvovel.ghjhpt.ioscp.adapter.HomeNewPptAdapter;
import com.calvovel.ghjhpt.ioscp.adapter.HomeTopNewAdapter;
import com.calvovel.ghjhpt.ioscp.entity.CourseModel;
import com.calvovel.ghjhpt.ioscp.entity.PptData;
import com.doris.media.picker.activity.PreviewVideoActivity;
import com.doris.media.picker.model.MediaPickerPreviewParameter;
import com.doris.media.picker.widget.LoadingView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.anko.startActivity;
import org.litepal.LitePal;

class PptHomeFragment : BaseAdFragment() {
    /**
     * Presigned URL of the course video waiting to be previewed. Empty means no preview is
     * pending, so onAdClosed returns early; openVideoPreview resets it to empty after starting the
     * preview.
     */
    var previewUrl: String = ""
    /**
     * 获取模板数据列表
     */
    val templatePpts: MutableList<PptData> = ArrayList()
    /**
     * 获取课件数据列表
     */
    val coursePpts: MutableList<PptData> = ArrayList()
    /**
     * Per-type title caches, filled only through updateTitleListOf. While a list is empty, tapping
     * its category loads titles from PptCache on a worker thread instead of starting the list
     * screen at once.
     */
    val templateTitles: MutableList<String> = ArrayList()
    val courseTitles: MutableList<String> = ArrayList()
    val tutorialTitles: MutableList<String> = ArrayList()
    val chartTitles: MutableList<String> = ArrayList()
    val materialTitles: MutableList<String> = ArrayList()
    val backgroundTitles: MutableList<String> = ArrayList()
    override fun getLayoutId() = 2131427438
    /**
     * Assigned in initViews before the loadPptData thread starts, so the UI-thread block there can
     * use it; reading it before initViews throws, as for any lateinit property.
     */
    lateinit var templateAdapter: HomeNewPptAdapter
    /**
     * Assigned in initViews before loadCourses runs; each successful path of loadCourses replaces
     * its data.
     */
    lateinit var courseAdapter: CourseAdapter

    /**
     * Runs from the ad base class and also directly for the first course item. Posting to the
     * course RecyclerView defers the preview to a later main-thread message instead of starting it
     * inside the current callback.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        if (previewUrl.isEmpty()) return
        requireView().findViewById<RecyclerView>(R.id.rvCourse).post { openVideoPreview(this) }
    }

    public override fun initViews() {
        // The top grid's adapter gets four fixed resource ids. The click handler compares the
        // tapped id against these and other ids to pick the category.
        val topAdapter = HomeTopNewAdapter(
            mutableListOf(
                2131558486, 2131558487, 2131558483,
                2131558485
            )
        )
        topAdapter.addChildClickViewIds(R.id.iv_icon)
        // Only taps on R.id.iv_icon are handled, matching the child id registered above, and
        // RateLimiter drops fast repeated taps.
        topAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (RateLimiter.isFastClick()) return@setOnItemChildClickListener
            if (view.id == R.id.iv_icon) {
                val item = topAdapter.getItem(position)
                // One id is ignored and one opens PptCollectActivity. Every other id falls through
                // to the category branch, where pptType stays PPT模板 when no id matches.
                if (null != item && item == 2131558488) {
                    // 该入口不做处理
                } else if (null != item && item == 2131558489) {
                    requireActivity().startActivity<PptCollectActivity>()
                } else {
                    var pptType = "PPT模板"
                    val currentTypes = ArrayList<String>()
                    if (null != item && item == 2131558482) {
                        // PPT模板
                        pptType = "PPT模板"
                        currentTypes.addAll(templateTitles)
                    } else if (null != item && item == 2131558484) {
                        // PPT课件
                        pptType = "PPT课件"
                        currentTypes.addAll(courseTitles)
                    } else if (null != item && item == 2131558483) {
                        // PPT教程
                        pptType = "PPT教程"
                        currentTypes.addAll(tutorialTitles)
                    } else if (null != item && item == 2131558485) {
                        // PPT图表
                        pptType = "PPT图表"
                        currentTypes.addAll(chartTitles)
                    } else if (null != item && item == 2131558486) {
                        // PPT素材
                        pptType = "PPT素材"
                        currentTypes.addAll(materialTitles)
                    } else if (null != item && item == 2131558487) {
                        // PPT背景
                        pptType = "PPT背景"
                        currentTypes.addAll(backgroundTitles)
                    }

                    // 筛选
                    PptCategoryStore.selectedTags.clear()
                    // selectedCategories starts with 全部 before the type's titles are appended, and
                    // selectedTags then copies the whole list, 全部 included. For example, titles
                    // [A, B] give selectedCategories [全部, A, B] and the same selectedTags.
                    PptCategoryStore.selectedCategories.clear()
                    PptCategoryStore.selectedCategories.add("全部")
                    // An empty list means this type's titles are not cached. The worker reads them
                    // from PptCache and stores them through updateTitleListOf, so the next tap
                    // takes the else branch. If PptCache returns no titles, the list stays empty
                    // and the next tap loads again. refreshPptLists dismisses the loading shown
                    // here.
                    if (currentTypes.isEmpty()) {
                        showLoading("准备数据中")
                        Thread {
                            val titles = PptCache.findMobanTypes(pptType)
                            currentTypes.addAll(titles)
                            updateTitleListOf(pptType, currentTypes)
                            PptCategoryStore.selectedCategories.addAll(currentTypes)
                            PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                            // PptCategoryStore is filled on the worker thread before this point, so
                            // the list screen sees the complete filters when it starts.
                            activity?.runOnUiThread {
                                refreshPptLists()
                                PptTypeListActivity.start(mContext, pptType)
                            }
                        }.start()
                    } else {
                        // With cached titles the list screen starts at once, without the loading
                        // indicator.
                        PptCategoryStore.selectedCategories.addAll(currentTypes)
                        PptCategoryStore.selectedTags.addAll(PptCategoryStore.selectedCategories)
                        PptTypeListActivity.start(mContext, pptType)
                    }
                }
            }
        }
        val rvTop = requireView().findViewById<RecyclerView>(R.id.list_top)
        // In four columns, the decoration below gives a top offset to every item from layout
        // position 4 on. Positions 0 to 3 sit flush, and position 4, the first of the second row,
        // is spaced.
        rvTop.layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        rvTop.adapter = topAdapter
        rvTop.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                if (parent.getChildLayoutPosition(view) > 3) {
                    outRect.top = resources.getDimensionPixelSize(2131099841)
                }
            }
        })


        val pptBtn = requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_ppt_model)
        pptBtn.setOnClickListener(PptTemplateLoadClickListener(pptBtn, 200, this))
        val courBtn = requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_ppt_course)
        courBtn.setOnClickListener(PptCourseLoadClickListener(courBtn, 200, this))

        templateAdapter = HomeNewPptAdapter()
        // After the fast-click check, a template tap opens PptPreviewWebActivity with the tapped
        // PptData and true.
        templateAdapter.setOnItemClickListener { adapter, view, position ->
            if (RateLimiter.isFastClick()) return@setOnItemClickListener
            val item = templateAdapter.getItem(position)
            PptPreviewWebActivity.start(mContext, item, true)
        }
        val pptRv = requireView().findViewById<RecyclerView>(R.id.list_ppt)
        pptRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        pptRv.adapter = templateAdapter
        pptRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only position 0 gets a left inset, so the row starts indented; every item gets
                // the same right gap. Both dimensions switch resources when ScreenLayoutUtils
                // reports a large screen.
                val childLayoutPosition = parent.getChildLayoutPosition(view)
                if (childLayoutPosition == 0) {
                    outRect.left = resources.getDimensionPixelSize(
                        if (ScreenLayoutUtils.isLargeScreen(mContext)) 2131099909 else 2131099863
                    )
                    outRect.right = resources.getDimensionPixelSize(
                        if (ScreenLayoutUtils.isLargeScreen(
                                mContext
                            )
                        ) 2131100065 else 2131099797
                    )
                } else {
                    outRect.right = resources.getDimensionPixelSize(
                        if (ScreenLayoutUtils.isLargeScreen(
                                mContext
                            )
                        ) 2131100065 else 2131099797
                    )
                }
            }
        })
        val btnMorePpt = requireView().findViewById<QMUIAlphaTextView>(R.id.btn_more_ppt)
        btnMorePpt.setOnClickListener(PptTemplateTypeClickListener(btnMorePpt, 200, this))

        // The course PPT row keeps its adapter in a local, unlike templateAdapter, so it is passed
        // into loadPptData to be filled.
        val coursePptAdapter = HomeNewPptAdapter()
        coursePptAdapter.setOnItemClickListener { adapter, view, position ->
            if (RateLimiter.isFastClick()) return@setOnItemClickListener
            val item = coursePptAdapter.getItem(position)
            PptPreviewWebActivity.start(mContext, item, true)
        }
        val coursePptRv = requireView().findViewById<RecyclerView>(R.id.list_course)
        coursePptRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        coursePptRv.adapter = coursePptAdapter
        // Uses the same spacing rule as the template row: a left inset only on position 0 and a
        // right gap on every item.
        coursePptRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                val childLayoutPosition = parent.getChildLayoutPosition(view)
                if (childLayoutPosition == 0) {
                    outRect.left = resources.getDimensionPixelSize(
                        if (ScreenLayoutUtils.isLargeScreen(mContext)) 2131099909 else 2131099863
                    )
                    outRect.right = resources.getDimensionPixelSize(
                        if (ScreenLayoutUtils.isLargeScreen(
                                mContext
                            )
                        ) 2131100065 else 2131099797
                    )
                } else {
                    outRect.right = resources.getDimensionPixelSize(
                        if (ScreenLayoutUtils.isLargeScreen(
                                mContext
                            )
                        ) 2131100065 else 2131099797
                    )
                }
            }
        })
        val btnMore = requireView().findViewById<QMUIAlphaTextView>(R.id.btn_more_ppt_course)
        btnMore.setOnClickListener(PptCourseTypeClickListener(btnMore, 200, this))
        // This loading is dismissed by refreshPptLists at the end of the UI-thread block in
        // loadPptData.
        showLoading("加载数据中")
        // PptCache queries run off the main thread, and their results reach both adapters through
        // runOnUiThread in loadPptData.
        Thread { loadPptData(coursePptAdapter) }.start()
        // This initial data is replaced through setNewInstance once loadCourses gets courses from
        // LitePal or OSS.
        courseAdapter = CourseAdapter(
            mutableListOf(
                2131558438,
                2131558439,
                2131558440,
                2131558441,
                2131558442,
                2131558443,
                2131558444,
                2131558445,
                2131558446,
                2131558447
            )
        )
        // A tap stores the presigned URL for the item's fileId in previewUrl. Position 0 opens the
        // preview at once through onAdClosed; any other position calls initAd, and the stored URL
        // then waits for onAdClosed.
        courseAdapter.setOnItemClickListener { adapter, view, position ->
            if (RateLimiter.isFastClick()) return@setOnItemClickListener
            val item = courseAdapter.getItem(position)
            previewUrl = OssRepository.getInstance().presignUrl(item.fileId)
            if (position == 0) {
                onAdClosed()
            } else {
                initAd()
            }
        }
        val courseRv = requireView().findViewById<RecyclerView>(R.id.rvCourse)
        courseRv.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        courseRv.adapter = courseAdapter
        loadCourses()
        // The LoadingView button retries loadCourses; its tip is shown after a failed OSS listing.
        requireView().findViewById<LoadingView>(R.id.lv_template).setBtnClickListener {
            if (RateLimiter.isFastClick()) return@setBtnClickListener
            loadCourses()
        }
        val btnMoreCourse = requireView().findViewById<QMUIAlphaTextView>(R.id.btn_more_course)
        btnMoreCourse.setOnClickListener(CourseTeachingClickListener(btnMoreCourse, 200, this))
        val ptvSearch = requireView().findViewById<QMUIAlphaTextView>(R.id.tv_search)
        ptvSearch.setOnClickListener(SearchClickListener(ptvSearch, 200, this))
    }

    /**
     * Prefers CourseModel rows saved locally with type selected. Only when none exist does it list
     * objects under video/PPT in OSS, save each one and show it. Both paths show at most ten and
     * hide the full-screen LoadingView on success.
     */
    fun loadCourses() {
        // 从缓存中加载课件列表
        val courses = LitePal.where("type=?", "selected").find(
            CourseModel::class.java
        )
        // Null or empty means nothing is saved yet. The OSS rows saved below make the next call
        // take the cached branch.
        if (null == courses || courses.isEmpty()) {
            OssRepository.getInstance().listObjects("video/PPT") { result ->
                activity?.runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    // A null result counts as failure and shows a retry tip. An empty non-null
                    // result hides the LoadingView and shows an empty list.
                    if (null != result) {
                        // 隐藏全屏模板LoadingView
                        requireView().findViewById<LoadingView>(R.id.lv_template).hide()
                        val models = ArrayList<CourseModel>()
                        for (file in result) {
                            val model = CourseModel()
                            model.type = "selected"
                            // Title example: for 1.2.3.Intro.mp4, replaceFirst removes 1.2.3.,
                            // leaving Intro.mp4, and substringBefore keeps Intro. A name without
                            // that dotted-number run only loses the text from its first dot
                            // onward.
                            model.fileId = file.fileId

                            // 去掉文件名前的编号
                            model.title = file.fileName.replaceFirst("\\d*\\.\\d*\\.\\d*\\.".toRegex(), "")
                            // 去掉扩展名
                            model.title = model.title.substringBefore(".")
                            // Saving with type selected is what the LitePal query at the top of
                            // loadCourses finds on the next call.
                            model.save()
                            models.add(model)
                        }
                        // The home list shows at most the first ten models, in the order the
                        // files were returned.
                        courseAdapter.setNewInstance(models.take(10).toMutableList())
                    } else {
                        requireView().findViewById<LoadingView>(R.id.lv_template)
                            .showTip("加载失败, 重新加载")
                    }
                }
            }
        } else {
            // 隐藏全屏模板LoadingView
            requireView().findViewById<LoadingView>(R.id.lv_template).hide()
            // Cached rows are shown the same way, limited to at most the first ten.
            courseAdapter.setNewInstance(courses.take(10).toMutableList())
        }
    }

    /**
     * Runs on the worker thread started in initViews. For each type it refreshes the shared
     * PptCategoryStore list from PptCache, copies it into this fragment's list and shuffles that
     * copy. It then shows up to 14 items per row on the UI thread.
     */
    private fun loadPptData(coursePptAdapter: HomeNewPptAdapter) {
        // 获取模板数据列表
        PptCategoryStore.templatePpts.clear()
        PptCategoryStore.templatePpts.addAll(PptCache.findByType("PPT模板"))
        templatePpts.clear()
        templatePpts.addAll(PptCategoryStore.templatePpts)
        // The local copy is shuffled so the home row shows a different sample each time.
        // PptCategoryStore keeps the query order.
        Collections.shuffle(templatePpts)

        // 获取课件数据列表
        PptCategoryStore.coursePpts.clear()
        PptCategoryStore.coursePpts.addAll(
            PptCache.findByType("PPT课件")
        )
        coursePpts.clear()
        coursePpts.addAll(PptCategoryStore.coursePpts)
        // Same as for templates: the course copy is shuffled, and PptCategoryStore.coursePpts keeps
        // the query order.
        Collections.shuffle(coursePpts)
        activity?.runOnUiThread {
            // Each row is capped at 14. With 20 shuffled templates, subList(0, 14) passes the
            // first 14; with 9, the whole list is passed.
            if (templatePpts.size > 14) {
                templateAdapter.setNewInstance(templatePpts.subList(0, 14))
            } else {
                templateAdapter.setNewInstance(templatePpts)
            }

            if (coursePpts.size > 14) {
                coursePptAdapter.setNewInstance(coursePpts.subList(0, 14))
            } else {
                coursePptAdapter.setNewInstance(coursePpts)
            }
            // Dismisses the loading started in initViews once both rows have their data.
            refreshPptLists()
        }
    }

    /**
     * Hides the loading tip once the home rows or a type's titles are ready.
     */
    fun refreshPptLists() {
        dismissLoading()
    }

    // 更新对应PPT类型的标题列表
    fun updateTitleListOf(
        pptType: String,
        titles: List<String>
    ) {
        // Keys are the same pptType strings the category tap sets, and any other string changes no
        // list. Each branch clears before adding, so repeated loads replace titles instead of
        // appending duplicates.
        when (pptType) {
            "PPT模板" -> {
                templateTitles.clear()
                templateTitles.addAll(titles)
            }
            "PPT课件" -> {
                courseTitles.clear()
                courseTitles.addAll(titles)
            }
            "PPT教程" -> {
                tutorialTitles.clear()
                tutorialTitles.addAll(titles)
            }
            "PPT图表" -> {
                chartTitles.clear()
                chartTitles.addAll(titles)
            }
            "PPT素材" -> {
                materialTitles.clear()
                materialTitles.addAll(titles)
            }
            "PPT背景" -> {
                backgroundTitles.clear()
                backgroundTitles.addAll(titles)
            }
        }
    }

    /**
     * Starts PreviewVideoActivity with previewUrl as the path, then clears previewUrl so a later
     * onAdClosed without a new course tap returns early.
     */
    private fun openVideoPreview(fragment: PptHomeFragment) {
        PreviewVideoActivity.start(
            fragment.mContext,
            MediaPickerPreviewParameter()
                .path(fragment.previewUrl))
        fragment.previewUrl = ""
    }
}
