/*
 * A bottom menu dialog built from the dialog_ppt_record layout. Each of its seven buttons runs the
 * same handler, which debounces the click, passes the clicked view to the registered
 * ClickListener, and then dismisses the dialog. Callers create the dialog and call setListener
 * before a button is tapped, because clicks that arrive with no listener still close the dialog.
 */
package com.calvovel.ghjhpt.ioscp.dialog

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.base.BaseDialog
import com.calvovel.ghjhpt.ioscp.databinding.DialogPptRecordBinding
import com.calvovel.ghjhpt.ioscp.util.getLastClickTime
import com.calvovel.ghjhpt.ioscp.util.setLastClickTime

/**
 * 菜单点击弹框
 */
class PptRecordDialog(activity: Activity? = null) : BaseDialog<DialogPptRecordBinding>() {

    companion object {
        /**
         * Factory that only calls the constructor, so it behaves the same as
         * PptRecordDialog(activity).
         */
        fun create(activity: Activity): PptRecordDialog {
            return PptRecordDialog(activity)
        }
    }

    /**
     * Null until setListener is called, and it is read again on every click.
     */
    private var listener: ClickListener? = null

    fun getListener(): ClickListener? {
        return listener
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }
    /**
     * Receives the tapped view, so one implementation can tell the seven buttons apart by
     * comparing the view or its id.
     */
    interface ClickListener {
        fun onViewClick(view: View)
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_ppt_record
    }

    override fun initView() {
        super.initView()

        // 200ms 内的重复点击被忽略，点击后回调并关闭弹框
        binding?.firstImageButton?.setOnClickListener(View.OnClickListener(){it->
            val currentTimeMillis = System.currentTimeMillis()
            // The elapsed time is measured from the time stored on that view, so each button is
            // debounced on its own. For example, a click at 1000 ms after a stored 900 ms gives a
            // gap of 100, which is not over 200, so it is dropped. Any Checkable view skips this
            // check and is always handled.
            if (currentTimeMillis - it.getLastClickTime() > 200 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                // The callback runs before dismiss(), so the listener still sees the dialog while
                // it is showing.
                listener?.onViewClick(it)
                dismiss()
            }
        })

        binding?.fourthImageButton?.setOnClickListener(View.OnClickListener(){it->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 200 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                listener?.onViewClick(it)
                dismiss()
            }
        })

        binding?.secondImageButton?.setOnClickListener(View.OnClickListener(){it->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 200 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                listener?.onViewClick(it)
                dismiss()
            }
        })

        binding?.thirdImageButton?.setOnClickListener(View.OnClickListener(){it->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 200 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                listener?.onViewClick(it)
                dismiss()
            }
        })

        binding?.secondTextButton?.setOnClickListener(View.OnClickListener(){it->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 200 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                listener?.onViewClick(it)
                dismiss()
            }
        })

        binding?.thirdTextButton?.setOnClickListener(View.OnClickListener(){it->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 200 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                listener?.onViewClick(it)
                dismiss()
            }
        })

        binding?.firstTextButton?.setOnClickListener(View.OnClickListener(){it->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 200 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                listener?.onViewClick(it)
                dismiss()
            }
        })

    }


    /**
     * Called by BaseDialog to place the window at the bottom. It also lets the user cancel the
     * dialog without choosing a button.
     */
    override fun setupWindow() {
        setBottomWindow()
        setCancelable(true)
    }

    /**
     * A view map that is only emptied here, in clearViews.
     */
    @JvmField
    val viewCache4: MutableMap<Int, View> = mutableMapOf()

    override fun clearViews() {
        viewCache4.clear()
    }

    /**
     * The map is cleared after the base view teardown, so no views outlive the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
