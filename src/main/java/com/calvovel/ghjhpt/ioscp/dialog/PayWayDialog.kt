/*
 * Shows a bottom dialog with WeChat and Alipay options, each visible only if newInstance enabled
 * it. When the user picks one, the dialog reports a type code to OnPayWaySelectListener and then
 * dismisses itself. initView reads the two boolean arguments, sets visibility and wires the
 * clicks, and setupWindow places the window at the bottom.
 */
package com.calvovel.ghjhpt.ioscp.dialog

import android.os.Bundle
import android.view.View
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseDialog
import app.ui.home.detail.binding.DetailBaseBinding

class PayWayDialog : BaseDialog<DetailBaseBinding>() {

    companion object {
        fun newInstance(isWechatEnabled: Boolean, isAlipayEnabled: Boolean): PayWayDialog {
            val dialog = PayWayDialog()
            val args = Bundle()
            // The flags go into the arguments so that initView can read them back, including after
            // the fragment is recreated.
            args.putBoolean("isShowAlipay", isAlipayEnabled)
            args.putBoolean("isShowWechat", isWechatEnabled)
            dialog.setArguments(args)
            return dialog
        }
    }

    interface OnPayWaySelectListener {
        fun onPayWaySelected(view: View?, type: Int)
    }

    // 视图缓存
    val dialogViewCache: MutableMap<Int, View> = mutableMapOf()

    private var listener: OnPayWaySelectListener? = null

    fun setOnPayWaySelectListener(listener: OnPayWaySelectListener) {
        this.listener = listener
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()

        // Missing arguments read as null, and the == true checks below then hide that option.
        val isAlipayEnabled= arguments?.getBoolean("isShowAlipay")
        val isWechatEnabled= arguments?.getBoolean("isShowWechat")

        // subtitle serves as the WeChat option and title as the Alipay option.
        getBinding()?.subtitle?.setVisibility(if (isWechatEnabled == true) View.VISIBLE else View.GONE)
        getBinding()?.title?.setVisibility(if (isAlipayEnabled == true) View.VISIBLE else View.GONE)
        getBinding()?.subtitle?.setOnClickListener { view: View? -> onWechatClick(view) }
        getBinding()?.title?.setOnClickListener ( View.OnClickListener { view: View? -> onAlipayClick(view) })
        getBinding()?.closeIcon?.setOnClickListener { view: View? -> onCloseClick(view) }
    }

    /**
     * 设置窗口参数
     */
    override fun setupWindow() {
        setBottomWindow()
    }

    /**
     * Replaces BaseDialog's clearViews, so only dialogViewCache is cleared.
     */
    override fun clearViews() {
        dialogViewCache.clear()
    }


    /**
     * 点击微信支付, 回调监听器
     */
    private fun onWechatClick(view: View?) {
        // Type 0 means WeChat; the listener is called before dismissing, and nothing is reported
        // if no listener is set.
        listener?.onPayWaySelected(view, 0)
        dismissSafely()
    }

    /**
     * 点击支付宝支付, 回调监听器
     */
    private fun onAlipayClick(view: View?) {
        // Type 1 means Alipay.
        listener?.onPayWaySelected(view, 1)
        dismissSafely()
    }

    /**
     * 关闭
     * @param view View
     */
    private fun onCloseClick(view: View?) {
        // Closes without notifying the listener.
        dismissSafely()
    }

    /**
     * 返回布局资源 ID。
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_way
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

}
