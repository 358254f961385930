/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout fragment_file (the compiler
 * plugin that generated them cannot run in this build): the views FileFragment uses.
 */
package kotlinx.android.synthetic.main.fragment_file

import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.calvovel.ghjhpt.ioscp.R

val Fragment.btn_new: QMUIAlphaImageButton get() = requireView().findViewById(R.id.btn_new)
val Fragment.btn_topdf: QMUIAlphaImageButton get() = requireView().findViewById(R.id.btn_topdf)
val Fragment.btn_compress: QMUIAlphaImageButton get() = requireView().findViewById(R.id.btn_compress)
val Fragment.viewPager: QMUIViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.tab_local: QMUIAlphaTextView get() = requireView().findViewById(R.id.tab_local)
val Fragment.tab_online: QMUIAlphaTextView get() = requireView().findViewById(R.id.tab_online)
