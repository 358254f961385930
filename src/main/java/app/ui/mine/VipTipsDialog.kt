/*
 * Shows a purchase prompt that the user cannot dismiss by tapping outside or pressing back, and
 * reports their choice to an optional BuyListener. show() builds and displays it. onCreate sets
 * the layout, widens the window, turns off cancelling, then wires the buy and close buttons. Each
 * button tells the listener first and then dismisses.
 */
package app.ui.mine

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class VipTipsDialog(context: Context, @JvmField var listener: BuyListener?) :
    Dialog(context, 2131820794) {

    companion object {
        fun show(context: Context, listener: BuyListener?) {
            VipTipsDialog(context, listener).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427434)

        resizeWindow()

        setCanceledOnTouchOutside(false)
        // With both disabled, the dialog closes only through the two buttons' dismiss() calls.
        setCancelable(false)

        initListeners()
        initData()
    }

    fun initListeners() {
        findViewById<QMUIAlphaImageButton>(R.id.ivBuy).setOnClickListener {
            listener?.doBuy()
            dismiss()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            listener?.onCancel();
            dismiss()
        }
    }

    // Makes the dialog 80% of the display width
    fun resizeWindow() {
        // Every window access is null-safe, so sizing is skipped when no window exists.
        val display = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        val size = Point()
        display?.getSize(size)
        // For example, a 1080-pixel-wide display gives 864.
        lp?.width = (size.x * 0.8).toInt()
        window?.attributes = lp
    }

    fun initData() {
    }

    interface BuyListener {
        /**
         * Both have empty defaults, so implementers supply only what they handle.
         */
        fun doBuy() {}
        fun onCancel() {}
    }

}
