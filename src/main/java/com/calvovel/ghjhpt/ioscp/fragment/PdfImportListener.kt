/*
 * Maps options from the import dialog to import screens. Index 1 opens the local import activity
 * with type 1, index 3 opens the online import activity with type 2, and any other index does
 * nothing.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.content.Intent
import com.calvovel.ghjhpt.ioscp.activity.PPtLocalImportActivity
import com.calvovel.ghjhpt.ioscp.activity.PPtOnlineImportActivity
import com.calvovel.ghjhpt.ioscp.dialog.PPtImportDialog

class PdfImportListener(private val fragment: FileFragment) : PPtImportDialog.OptionListener {

    override fun onClick(index: Int) {
        if (index != 1) {
            if (index == 3) {
                val intent = Intent(fragment.requireContext(), PPtOnlineImportActivity::class.java)
                intent.putExtra("type", 2)
                val launcher = fragment.intentLauncher
                // If the fragment's intentLauncher is null, the launch is skipped without any
                // error.
                launcher?.launch(intent)
            }
        } else {
            val intent = Intent(fragment.requireContext(), PPtLocalImportActivity::class.java)
            intent.putExtra("type", 1)
            val launcher = fragment.intentLauncher
            launcher?.launch(intent)
        }
    }
}
