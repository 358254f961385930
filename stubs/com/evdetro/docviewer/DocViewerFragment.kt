// Stand-in for the document viewer library (not served by any registry): its renderer is not
// rebuilt, so the viewer shows the document's file name and says that it cannot render it here.
package com.evdetro.docviewer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdetro.docviewer.config.DocConfig
import java.io.File

class DocViewerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = requireArguments().getSerializable(KEY_CONFIG) as DocConfig
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = File(config.url).name })
            addView(TextView(context).apply { text = "文档渲染组件不可用，无法在此显示文档内容" })
        }
    }

    companion object {
        private const val KEY_CONFIG = "config"

        fun createFragment(config: DocConfig): DocViewerFragment =
            DocViewerFragment().apply { arguments = Bundle().apply { putSerializable(KEY_CONFIG, config) } }
    }
}
