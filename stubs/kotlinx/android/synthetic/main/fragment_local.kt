/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout fragment_local_ppt (the compiler
 * plugin that generated them cannot run in this build): the views LocalPptFragment uses.
 */
package kotlinx.android.synthetic.main.fragment_local

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.widget.LoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.calvovel.ghjhpt.ioscp.R

val Fragment.rv_list: RecyclerView get() = requireView().findViewById(R.id.rv_list)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.loading_view: LoadingView get() = requireView().findViewById(R.id.loading_view)
