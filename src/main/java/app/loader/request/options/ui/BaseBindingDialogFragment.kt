/*
 * Gives dialog fragments a data-binding base. onCreateView inflates the layout from layoutId()
 * once, keeps binding and rootView, and detaches rootView from any old parent so a later show can
 * reuse it. onAttach stores the context that the window sizing helpers read, and onStart calls
 * refreshLayout, which centers the window by default, so sizing runs each time the dialog starts.
 * show is overridden: it does nothing once the manager has saved its state, and otherwise adds the
 * fragment with a state-loss commit. onDestroy drops the bus registration and onDestroyView clears
 * the view cache.
 */
package app.loader.request.options.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.common.ui.screen.BaseFragment
import binding.support.BindingInflater
import app.eventbus.poster.EventBusHelper

/**
 * 基于DataBinding的DialogFragment基类
 */
abstract class BaseBindingDialogFragment<T : ViewDataBinding> : DialogFragment() {

    /** 绑定对象 */
    var binding: T? = null

    /** 根视图 */
    var rootView: View? = null

    /** 是否已注册EventBus */
    var registeredToBus = false

    val TAG = "【${this.javaClass.simpleName}】"

    /**
     * Set in onAttach and read by the window sizing helpers, so sizing done before attach passes
     * null to them.
     */
    var attachedContext: Context? = null

    // 提供布局ID（必须实现）
    abstract fun layoutId(): Int

    // 提供View缓存集合
    var views: MutableMap<Int, View> = LinkedHashMap()

    open fun initView() {
        Log.d(TAG, "============initView============")
    }

    /**
     * 设置窗口内容居中
     * 设置对话框的布局：居中显示，距离左右两边各40dp，高度自适应内容
     */
    fun setCenterWindow() {
        // Width becomes screen width minus twice the 40dp margin converted to px, verticalMargin 0
        // keeps the height wrap-content, and -1 leaves the window animation unchanged.
        setWindowLayout(
            gravity = Gravity.CENTER,
            margin = BaseFragment.dpToPx(attachedContext, 40),
            verticalMargin = 0,
            animations = -1
        )
    }

    /**
     * 设置窗口内容底部显示
     */
    fun setBottomLayout() {
        setWindowLayout(
            gravity = Gravity.BOTTOM,
            margin = 0,
            verticalMargin = 0,
            // 底部弹出的窗口动画样式
            animations = 2131821429
        )
    }

    /**
     * 设置窗口大小和位置
     * @param gravity 窗口位置，例如 Gravity.CENTER / Gravity.BOTTOM
     * @param margin 左右两边边距（单位：px），传 0 表示满宽
     * @param verticalMargin 上下两边边距（单位：px），传 0 表示高度自适应内容
     * @param animations 窗口动画样式，传 -1 表示不设置
     */
    fun setWindowLayout(
        gravity: Int,
        margin: Int,
        verticalMargin: Int,
        animations: Int,
    ) {
        // If the dialog or its window is null, lp is null and every assignment below is skipped.
        val lp = dialog?.window?.attributes
        lp?.gravity = gravity

        // 设置宽度
        val width = if (margin != 0) {
            val screenWidth = BaseFragment.screenWidth(attachedContext)
            // For example, a 1080px screen with a 120px margin gives 1080 - 240 = 840px.
            screenWidth - margin * 2  // 两边留白
        } else {
            WindowManager.LayoutParams.MATCH_PARENT // 满宽
        }

        // 设置高度
        val screenHeight = BaseFragment.screenHeight(attachedContext)
        // -1 is excluded here and means full screen height; any other non-zero value subtracts
        // twice the margin, e.g. 2000 - 2*100 = 1900px.
        val height = if (verticalMargin != 0 && verticalMargin != -1) {
            screenHeight - verticalMargin * 2 // 上下留白
        } else if (verticalMargin == -1) {
            screenHeight // 满高
        } else {
            WindowManager.LayoutParams.WRAP_CONTENT // 自适应内容
        }

        lp?.width = width
        lp?.height = height
        // -1 keeps the animation that the theme already sets.
        if ((animations != -1)) {
            lp?.windowAnimations = animations
        }
        dialog?.window?.also {
            it.decorView?.setPadding(0, 0, 0, 0) //去掉dialog外层布局的内边距
        }

        // The edits above only change the attributes object; setAttributes applies them to the
        // window.
        dialog?.window?.setAttributes(lp)
    }

    // ================== DialogFragment生命周期 ==================

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "============onCreate============")
        // setStyle only takes effect if it runs before the dialog is created, so it is called
        // here, ahead of onCreateDialog.
        applyDialogStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "============onCreateView============")
        prepareState()
        // Inflation and initView run only on the first onCreateView of this instance; later calls
        // return the same rootView.
        if (rootView == null) {
            binding = BindingInflater.inflate(inflater, layoutId(), container, false)
            binding?.lifecycleOwner = this
            rootView = binding?.root
            initView()
        }
        // 保证rootView在多次show时正确复用
        val parent = rootView?.parent
        // Adding a view that still has a parent throws, so rootView is first removed from the
        // container of the previous showing.
        if (parent is ViewGroup) {
            parent.removeView(rootView)
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "============onActivityCreated============")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.d(TAG, "============onViewStateRestored============")
    }

    override fun onStart() {
        super.onStart()
        // 每次 Dialog 显示时都会调用，用于刷新样式
        refreshLayout()
    }

    /**
     * Subclasses override this to pick another placement, such as setBottomLayout.
     */
    open fun refreshLayout() {
        setCenterWindow()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "============onStop============")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "============onDestroyView============")
        // Only the views map is cleared; binding and rootView are kept so a later onCreateView can
        // reuse them.
        clearViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "============onDestroy============")
        unregisterFromBus()
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "============onDetach============")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * View缓存清理
     */
    open fun clearViews() {
        views.clear()
    }

    /** 返回绑定对象 */
    fun currentBinding(): T? {
        return binding
    }

    /** 返回上下文 */
    fun currentContext(): Context? {
        return attachedContext
    }

    /**
     * 注销EventBus注册
     */
    fun unregisterFromBus() {
        if (registeredToBus) {
            // Resetting the flag makes a second call do nothing.
            EventBusHelper.instance().unregister(this)
            registeredToBus = false
        }
    }

    /**
     * show方法时判断状态，避免IllegalStateException
     */
    fun isManagerStateSaved(manager: FragmentManager?): Boolean {
        // A null manager counts as saved, so show returns without adding the fragment.
        return manager?.isStateSaved ?: true
    }

    /**
     * 配置Dialog样式
     */
    fun applyDialogStyle() {
        // 无标题样式，使用对话框主题
        setStyle(STYLE_NO_TITLE, 2131820817)
    }

    /**
     * 安全关闭Dialog
     */
    fun dismissSafely() {
        // The dismissal is committed even after the state has been saved.
        dismissAllowingStateLoss()
    }

    /**
     * 展示DialogFragment，已存在的Dialog未显示时直接显示
     */
    fun showFromActivity(activity: FragmentActivity) {
        try {
            // With no dialog, the fragment is added through show; an existing dialog is only
            // re-shown when hidden. Any exception is caught and ignored.
            if (dialog == null) {
                show(activity.supportFragmentManager, javaClass.simpleName)
            } else {
                if (dialog?.isShowing == false) {
                    dialog?.show()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 重写show方法，通过反射设置显示状态并允许状态丢失提交
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // After the manager has saved its state, this call does nothing.
        if (isManagerStateSaved(manager)) return

        try {
            // This override does not call super.show, so it sets DialogFragment's private
            // mDismissed to false and mShownByMe to true. If a field is not found, the stack trace
            // is printed and the add still proceeds.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // The add is committed even after state has been saved, instead of throwing.
        ft.commitAllowingStateLoss()
    }

    fun prepareState() {
    }
}
