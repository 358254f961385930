/*
 * Dialog that offers up to two payment choices and reports the picked one to a registered
 * listener. initView reads two boolean flags from the arguments Bundle, which show or hide the
 * title and subtitle views, and wires their clicks and the close icon. A click on either choice
 * passes its type code to the listener and then dismisses, while the close icon only dismisses.
 */
package app.ui.home.detail.dialog

import android.os.Bundle
import android.view.View
import app.loader.request.options.ui.BaseBindingDialogFragment
import app.ui.home.detail.binding.DetailBaseBinding

class PayWayDialog(  ) : BaseBindingDialogFragment<DetailBaseBinding>() {
    
    interface OnPayWaySelectListener {
        fun onPayTypeSelected(view: View, type: Int)
    }
    
    /**
     * Stays null until setListener is called, and clicks made before then dismiss without
     * reporting anything.
     */
    private var listener: OnPayWaySelectListener? = null

    override fun getLayoutId(): Int = 2131427424

    override fun refreshLayout() {
        setBottomLayout()
    }

    override fun initView() {
        super.initView()
        // A missing Bundle yields null, which is not equal to true, so the matching view is
        // hidden.
        val isShowAlipay = arguments?.getBoolean("isShowAlipay")
        val isShowWechat = arguments?.getBoolean("isShowWechat")
        binding?.apply {
            subtitle?.apply { visibility = if (isShowWechat == true) View.VISIBLE else View.GONE }
            title?.apply { visibility = if (isShowAlipay == true) View.VISIBLE else View.GONE }
            subtitle?.setOnClickListener { onWechatClick(it) }
            title?.setOnClickListener { onAlipayClick(it) }
            closeIcon?.setOnClickListener { onCloseClick(it) }
        }
    }

    private fun onCloseClick(view: View) {
        dismissSafely()
    }

    fun setListener(listener: OnPayWaySelectListener) {
        this.listener = listener
    }

    private fun onAlipayClick(view: View) {
        // The title sends type 1 and the subtitle sends 0.
        listener?.onPayTypeSelected(view, type = 1)
        dismissSafely()
    }

    private fun onWechatClick(view: View) {
        listener?.onPayTypeSelected(view, type = 0)
        dismissSafely()
    }

    companion object {
        /**
         * These keys must match the ones initView reads.
         */
        fun newInstance(isShowWechat: Boolean, isShowAlipay: Boolean): AppUpdateChecker {
            val dialog = AppUpdateChecker()
            val args = Bundle()
            args.putBoolean("isShowAlipay", isShowAlipay)
            args.putBoolean("isShowWechat", isShowWechat)
            dialog.arguments = args
            return dialog
        }
    }
    
    
    private val viewCache = mutableMapOf<Int, View>()
    
    /**
     * Empties viewCache when the view hierarchy is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
    
    override fun clearViews() {
        viewCache.clear()
    }
}
