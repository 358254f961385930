/*
 * Shows a purchase confirmation dialog that cannot be dismissed by back press or outside touch.
 * showDialog builds and shows it, and onCreate then inflates the layout, sizes the window, locks
 * cancellation and wires the views. The content text carries a styled, clickable agreement link
 * that opens PrivacyActivity. Confirm calls the listener's doBuy and then closes the dialog, while
 * cancel only closes it.
 */
package com.calvovel.ghjhpt.ioscp.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.activity.PrivacyActivity
import com.calvovel.ghjhpt.ioscp.util.SpanUtils

class BuyTipDialog (context: Context, private var mListener: TipListener?) : Dialog(context, R.style.AppTheme_Dialog) {

    companion object {

        fun showDialog(context: Context, listener: TipListener?) {
            val dialog = BuyTipDialog(context, listener)
            dialog.show()
        }
    }

    /**
     * Must run after setContentView in onCreate, because findViewById only finds views once the
     * layout has been inflated.
     */
    private fun initEvent() {
        setProtocolStyle()

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            // doBuy runs while the dialog is still showing; with a null listener the button only
            // dismisses.
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val str1 = SpanUtils()
        str1.append("我已阅读并同意")
        str1.append("《购买协议》")
        str1.setForegroundColor(Color.parseColor("#FF7D45"))
        str1.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.launch(context, 2)
            }

            // Overriding this replaces the default link look with the same orange and no
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF7D45")
                ds.isUnderlineText = false
            }
        })
        findViewById<TextView>(R.id.tvContent).text = str1.create()
        // The movement method is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the pressed-state background.
        findViewById<TextView>(R.id.tvContent).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvContent).highlightColor = Color.TRANSPARENT
    }

    // Dialog width: 75% of the screen width
    private fun setWidth() {
        val m = window?.windowManager
        val d = m?.defaultDisplay
        val p = window?.attributes
        val size = Point()
        d?.getSize(size)
        // A 1080 px wide display gives (1080 * 0.75).toInt() = 810; if the window is null, nothing
        // changes.
        p?.width = (size.x * 0.75).toInt()
        window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_dialog_buy_tip)
        setWidth()
        setCanceledOnTouchOutside(false)
        // With both calls, the dialog closes only through its two buttons.
        setCancelable(false)
        initEvent()
    }

    interface TipListener {
        fun doBuy()
    }
}
