/*
 * Shows a bottom dialog of toolbar actions and reports which one was tapped. initView gives seven
 * views of the bound layout the same click handler: each tap passes a time check, hands the tapped
 * view to the registered OnActionClickListener and then dismisses the dialog. refreshLayout places
 * the dialog at the bottom and makes it cancelable. Set a listener through
 * setOnActionClickListener before the user taps; with none, a tap only dismisses.
 */
package app.client.main.ui.dialog

import app.client.main.ui.R
import app.loader.request.options.ui.BaseBindingDialogFragment
import app.ui.home.detail.binding.ToolbarBaseBinding
import app.client.main.ui.ext.lastClickTime
import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class ActionDialog(activity: Activity) : BaseBindingDialogFragment<ToolbarBaseBinding>() {

    /**
     * The callback gets the tapped view itself rather than an action code, and the one method
     * serves all seven views.
     */
    interface OnActionClickListener {

        fun onItemClick(view: View)
    }

    /**
     * Writable only through setOnActionClickListener; while it is null, taps still dismiss the
     * dialog but notify nobody.
     */
    var clickListener: OnActionClickListener? = null
        private set

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    fun setOnActionClickListener(listener: OnActionClickListener) {
        clickListener = listener
    }

    /**
     * If the binding is null, no handler is attached and the views do nothing when tapped.
     */
    override fun initView() {
        super.initView()

        // Each click is ignored if it comes within 200 ms of the previous one, unless the view is checkable.
        views?.editButton?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // lastClickTime is kept per view, so each view is timed on its own. A rejected tap
                // leaves the stamp unchanged: taps at 1000, 1150 and 1250 ms give 1000 accepted,
                // 1150 rejected (150 ≤ 200) and 1250 accepted (250 > 200, measured against 1000).
                if (currentTimeMillis - view.lastClickTime <= 200L && view !is Checkable) return@OnClickListener
                view.lastClickTime = currentTimeMillis
                // The cast requires the bound view to be a QMUIAlphaImageButton; any other type
                // throws ClassCastException.
                val button = view as QMUIAlphaImageButton
                clickListener?.onItemClick(button)
                // Dismissal follows the callback, so the listener runs while the dialog is still
                // shown.
                this@ActionDialog.dismiss()
            })
        }

        views?.menuButton?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime <= 200L && view !is Checkable) return@OnClickListener
                view.lastClickTime = currentTimeMillis
                val button = view as QMUIAlphaImageButton
                clickListener?.onItemClick(button)
                this@ActionDialog.dismiss()
            })
        }

        views?.shareButton?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime <= 200L && view !is Checkable) return@OnClickListener
                view.lastClickTime = currentTimeMillis
                val button = view as QMUIAlphaImageButton
                clickListener?.onItemClick(button)
                this@ActionDialog.dismiss()
            })
        }

        views?.searchButton?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime <= 200L && view !is Checkable) return@OnClickListener
                view.lastClickTime = currentTimeMillis
                val button = view as QMUIAlphaImageButton
                clickListener?.onItemClick(button)
                this@ActionDialog.dismiss()
            })
        }

        views?.helpText?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime <= 200L && view !is Checkable) return@OnClickListener
                view.lastClickTime = currentTimeMillis
                // The three text views are cast to QMUIAlphaTextView instead; otherwise their
                // handlers match the image buttons.
                val textView = view as QMUIAlphaTextView
                clickListener?.onItemClick(textView)
                this@ActionDialog.dismiss()
            })
        }

        views?.favButton?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime <= 200L && view !is Checkable) return@OnClickListener
                view.lastClickTime = currentTimeMillis
                val textView = view as QMUIAlphaTextView
                clickListener?.onItemClick(textView)
                this@ActionDialog.dismiss()
            })
        }

        views?.shareText?.let { view ->
            view.setOnClickListener(View.OnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime <= 200L && view !is Checkable) return@OnClickListener
                view.lastClickTime = currentTimeMillis
                val textView = view as QMUIAlphaTextView
                clickListener?.onItemClick(textView)
                this@ActionDialog.dismiss()
            })
        }


    }

    override fun layoutId(): Int {
        return R.layout.view_toolbar_base
    }

    override fun refreshLayout() {
        // Places the dialog at the bottom and lets the user cancel it.
        setBottomLayout()
        isCancelable = true
    }

    companion object Factory {
        /**
         * Builds a new dialog on each call.
         */
        fun create(activity: Activity) : ActionDialog {
            return ActionDialog(activity)
        }
    }

}
