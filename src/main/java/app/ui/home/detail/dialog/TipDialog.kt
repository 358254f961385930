/*
 * Non-cancelable dialog that shows a message and one button, with the text and background taken
 * from the constructor. A click on the button calls event with code 1 and this dialog, and the
 * dialog does not dismiss itself.
 */
package app.ui.home.detail.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.project.app.common.util.lastClickTime

class TipDialog(
    context: Context,
    val backgroundResource: Int,
    val tipContent: String,
    val buttonText: String,
    private val event: (Int, Dialog) -> Unit
) : Dialog(context, 2131820794) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427433)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tvMsg).text = tipContent
        findViewById<TextView>(R.id.tvPositive).also {
            it.text = buttonText
            it.setBackgroundResource(backgroundResource)
            it.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
// Ignore repeated clicks within 200 ms (checkable views always pass)
if (currentTimeMillis - it.lastClickTime > 200 ||
    it is Checkable) {
    // The time is stamped only on accepted clicks, so if taps come at 0, 150 and 250 ms and the
    // first passes, the ones at 0 and 250 fire.
    it.lastClickTime = currentTimeMillis
    event(1, this@TipDialog)
}
}})
        }
    }
}
