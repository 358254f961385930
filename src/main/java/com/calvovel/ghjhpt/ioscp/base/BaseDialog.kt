/*
 * Provides a DataBinding-backed DialogFragment base: subclasses supply a layout id and may
 * override initView and setupWindow. onCreate sets the no-title style, onCreateView inflates the
 * layout once and keeps the root view, and onStart sizes and places the window through
 * setupWindow, which centers it by default. applyWindowLayout turns margin arguments into window
 * width and height. show adds the fragment with a commit that tolerates saved state, after setting
 * DialogFragment's internal shown flags by reflection. The Context stored in onAttach feeds the
 * screen-size helpers, so the window methods depend on the fragment being attached.
 */
package com.calvovel.ghjhpt.ioscp.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.EventBus

/**
 * Dialog 基类
 */
abstract class BaseDialog<T : ViewDataBinding?> : DialogFragment() {

    /**
     * Null until onCreateView first runs; it is then reused, because the rootView check skips
     * inflating again.
     */
    private var binding: T? = null
    private var attachedContext: Context? = null
    /**
     * Once set, later onCreateView calls return this view instead of inflating again, so initView
     * runs only once per instance.
     */
    private var rootView: View? = null
    /**
     * unregisterEventBus calls EventBus.unregister only while this is true, then resets it, so a
     * second call does nothing.
     */
    private var eventBusRegistered = false // 维护 EventBus 的注册状态

    /**
     * The class's simple name in brackets; for example, a BuyVipDialog instance logs under
     * 【BuyVipDialog】.
     */
    private val logTag = "【${this::class.java.simpleName}】"

    /**
     * Cleared by the default clearViews when onDestroyView runs.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    
    /**
     * A null manager counts as already saved, so show returns without committing.
     */
    protected fun isManagerStateSaved(manager: FragmentManager?): Boolean {
        return manager?.isStateSaved ?: true
    }

    /**
     * 安全关闭Dialog
     */
    fun dismissSafely() {
        // Unlike dismiss, this does not throw when the host's state is already saved.
        dismissAllowingStateLoss()
    }

    /**
     * 获取Binding
     */
    fun getBinding(): T? = binding

    /**
     * 获取 Context
     */
    fun getAttachedContext(): Context? = attachedContext

    /**
     * 创建 DataBinding 的布局 ID
     */
    protected abstract fun getLayoutId(): Int

    /**
     * Runs from onDestroyView; a subclass that overrides it replaces this clearing of viewCache.
     */
    open fun clearViews() {
        viewCache.clear()
    }


    /**
     * 视图创建前的准备操作
     */
    protected fun onBeforeViewCreate() {}

    /**
     * 初始化视图
     */
    protected open fun initView() {
        Log.d(logTag, "============initView============")
    }

    /**
     * 设置窗口，例如大小和对话框样式
     */
    open fun setupWindow() {
        // Called from onStart, once the dialog's window exists; the default centers the window
        // with 40dp margins on each side.
        setCenterWindow()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(logTag, "============onActivityCreated============")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "============onCreate============")
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // in onCreate.
        setDialogStyle()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Lets a tap outside the content close the dialog.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(logTag, "============onCreateView============")


        onBeforeViewCreate()   // 调用视图创建前的准备操作
        // 创建或获取视图
        if (rootView == null) {
            // attachToParent is false because the DialogFragment places the view in the dialog
            // itself.
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            // Ties LiveData observation in the layout to this fragment's lifecycle.
            binding?.lifecycleOwner = this // 确保 Binding 生命周期与 Fragment 一致
            rootView = binding?.root
            initView() // 初始化视图
        }

        // 确保 rootView 的父容器正确管理
        (rootView?.parent as? ViewGroup)?.removeView(rootView)
        // The cached view is first removed from any earlier parent, because a view that still has
        // a parent cannot be added to a new one.
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(logTag, "============onDestroy============")
        // Unregisters only if the flag shows that this dialog is registered.
        unregisterEventBus() // 销毁时取消 EventBus 订阅
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(logTag, "============onDestroyView============")
        clearViews() // 调用清理方法，确保无引用伴随生命周期结束
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(logTag, "============onDetach============")
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set here because the dialog and its window exist by onStart.
        setupWindow()
    }

    override fun onStop() {
        super.onStop()
        Log.d(logTag, "============onStop============")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.d(logTag, "============onViewStateRestored============")
    }


    /**
     * 设置 Dialog 的样式
     */
    fun setDialogStyle() {
        // STYLE_NO_TITLE removes the title bar, and R.style.dialog supplies the theme.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    /**
     * 设置中间Dialog
     */
    fun setCenterWindow() {
        // Example: on a 1080px-wide screen where 40dp is 120px, the width is 1080 - 2×120 = 840px,
        // the height wraps the content and the animation is left as it is.
        applyWindowLayout(
            gravity = Gravity.CENTER,
            horizontalMargin = QMUIDisplayHelper.dp2px(attachedContext, 40),
            verticalMargin = 0,
            animations = -1
        )
    }

    /**
     * 设置底部Dialog
     */
    fun setBottomWindow() {
        // A horizontal margin of 0 makes the window full width, a vertical margin of 0 wraps the
        // content, and AnimBottom supplies the window animations.
        applyWindowLayout(
            gravity = Gravity.BOTTOM,
            horizontalMargin = 0,
            verticalMargin = 0,
            animations = R.style.AnimBottom
        )
    }

    /**
     * 应用窗口布局
     *
     * @param gravity Dialog的位置
     * @param horizontalMargin Dialog的左右边距, 如果为0, 则与父容器宽度相同
     * @param verticalMargin Dialog的上下边距, 如果为0, 则根据内容自适应, 如果为-1, 则与父容器高度相同
     * @param animations Dialog的动画, 如果为-1, 则不设置动画
     */
    fun applyWindowLayout(gravity: Int, horizontalMargin: Int, verticalMargin: Int, animations: Int) {
        // These attributes are null before the dialog window exists; each assignment below is then
        // skipped.
        val lp = dialog?.window?.attributes
        lp?.gravity = gravity

       // The margin is taken off both sides, so the width is the screen width minus twice the
       // margin.
       val w = if (horizontalMargin == 0) {
            WindowManager.LayoutParams.MATCH_PARENT
        } else {
           QMUIDisplayHelper.getScreenWidth(attachedContext) - (horizontalMargin * 2)
        }
        val h = when {
            verticalMargin == 0 -> WindowManager.LayoutParams.WRAP_CONTENT
            // -1 gives the full screen height; any other value, such as 50 on a 2000px screen,
            // gives 2000 - 100 = 1900px.
            verticalMargin == -1 -> QMUIDisplayHelper.getScreenHeight(attachedContext)
            else -> QMUIDisplayHelper.getScreenHeight(attachedContext) - (verticalMargin * 2)
        }

        lp?.width = w
        lp?.height = h

        // -1 keeps the window's current animations.
        if (animations != -1) {
            lp?.windowAnimations = animations
        }

        // Clears the decor view's default padding so it does not inset the content inside the
        // computed size.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        // The changed attributes take effect only when they are passed back through setAttributes.
        dialog?.window?.setAttributes(lp)
    }

    /**
     * 显示对话框, FragmentManager 已保存状态时不显示,
     * 通过反射设置 DialogFragment 的显示状态后以 commitAllowingStateLoss 提交
     * @param manager FragmentManager
     * @param tag Fragment 的标签
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Does not show at all if the manager has already saved its state.
        if (isManagerStateSaved(manager)) return
        try {
            // Sets DialogFragment's private fields mDismissed to false and mShownByMe to true, the
            // flags its own show normally sets, because this override adds the fragment itself; if
            // either field is missing, the stack trace is printed and the fragment is still added.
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
        // commitAllowingStateLoss avoids the exception that a plain commit throws after state is
        // saved.
        ft.commitAllowingStateLoss()
    }

    /**
     * 显示对话框, 已创建但未显示时直接显示
     *
     * @param activity FragmentActivity
     */
    fun showDialog(activity: FragmentActivity) {
        // Any exception while showing is swallowed, so a failed show gives no sign.
        try {
            // With no dialog yet, the fragment is added with its class simple name as the tag;
            // otherwise an existing hidden dialog is shown again directly.
            if (dialog == null) {
            this.show(activity.supportFragmentManager, javaClass.simpleName)
            } else {
                // dialog 存在 判断 dialog 是否 显示
                if (dialog?.isShowing?.not() == true) {
                    // 展示
                    dialog?.show()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 取消 EventBus 订阅
     */
    protected fun unregisterEventBus() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
    }
}
