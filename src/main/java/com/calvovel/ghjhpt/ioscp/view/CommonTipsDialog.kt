/*
 * Shows a configurable two-button prompt whose title, content, labels, text colors and button
 * backgrounds come in as constructor values. All of them except content and the listener have
 * defaults. showDialog forwards its arguments to the constructor and shows the dialog. onCreate
 * inflates the layout, sizes the window, disables back-press and outside-touch cancellation, then
 * copies the stored values onto the views. Each button passes this dialog to its listener callback
 * before dismissing it.
 */
package com.calvovel.ghjhpt.ioscp.view

import androidx.core.content.ContextCompat

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView

import com.calvovel.ghjhpt.ioscp.R

/**
 * Text colors are color resource IDs resolved with ContextCompat.getColor, and background values
 * are drawable resource IDs for setBackgroundResource. A raw ARGB int is not a valid resource ID
 * here.
 */
class CommonTipsDialog(
    context: Context,
    private var title: String = "提示",
    private var content: String,
    private var leftText: String = "取消",
    private var leftTextColor: Int = R.color.black,
    private var leftBtnBgColor: Int = R.drawable.shape_white_btn,
    private var rightText: String = "确认",
    private var rightTextColor: Int = R.color.black,
    private var rightBtnBgColor: Int  = R.drawable.shape_orange_btn,

    private var mListener: TipListener?
) : Dialog(context, R.style.AppTheme_Dialog) {

    companion object {

        /**
         * listener comes before rightBtnBgColor here but after it in the constructor, so the call
         * below reorders them. Callers who skip defaulted parameters must use named arguments.
         */
        fun showDialog(
            context: Context, title: String = "提示", content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.black,
            leftBtnBgColor: Int = R.drawable.shape_white_btn,
            rightText: String = "确认",
            rightTextColor: Int = R.color.black,
            listener: TipListener?,
            rightBtnBgColor: Int = R.drawable.shape_orange_btn
        ) {
            val dialog = CommonTipsDialog(context, title, content, leftText, leftTextColor,
                leftBtnBgColor, rightText, rightTextColor, rightBtnBgColor, listener)
            dialog.show()
        }
    }

    private fun initViewAndData() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content

        findViewById<TextView>(R.id.tvLeftBtn).run {
            text = leftText
            setTextColor(ContextCompat.getColor(context, leftTextColor))
            setBackgroundResource(leftBtnBgColor)
        }
        findViewById<TextView>(R.id.tvRightBtn).run {
            text = rightText
            setTextColor(ContextCompat.getColor(context, rightTextColor))
            setBackgroundResource(rightBtnBgColor)
        }

        // The callback sees the dialog before dismiss runs; a null listener means the click only
        // dismisses.
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener {
            mListener?.doLeftEvent(this)
            dismiss()
        }
        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener {
            mListener?.doRightEvent(this)
            dismiss()
        }
    }

    // Dialog width: 75% of the screen width
    private fun setWidth() {
        val m = window?.windowManager
        val d = m?.defaultDisplay
        val p = window?.attributes
        val size = Point()
        d?.getSize(size)
        // For example, a 720 px wide display yields a 540 px dialog.
        p?.width = (size.x * 0.75).toInt()
        window?.attributes = p
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_dialog_common_tip)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewAndData()
    }

    /**
     * doLeftEvent has an empty default body, so implementers only need doRightEvent, and the left
     * button then just closes the dialog.
     */
    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog){}
        fun doRightEvent(dialog: CommonTipsDialog)
    }
}
