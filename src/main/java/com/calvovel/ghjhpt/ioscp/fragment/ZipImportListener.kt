/*
 * Maps the import dialog's chosen position to an activity through the fragment's launcher.
 * Position 1 opens local import with type 3, and position 3 opens online import with type 4.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.content.Intent
import com.calvovel.ghjhpt.ioscp.activity.PPtLocalImportActivity
import com.calvovel.ghjhpt.ioscp.activity.PPtOnlineImportActivity
import com.calvovel.ghjhpt.ioscp.dialog.PPtImportDialog

class ZipImportListener(private val fragment: FileFragment) : PPtImportDialog.OptionListener {
    override fun onClick(position: Int) {
        // Any other position, such as 0 or 2, does nothing, as does a null intentLauncher.
        when (position) {
            1 -> {
                val intent = Intent(fragment.requireContext(), PPtLocalImportActivity::class.java)
                intent.putExtra("type", 3)
                fragment.intentLauncher?.launch(intent)
            }

            3 -> {
                val intent = Intent(fragment.requireContext(), PPtOnlineImportActivity::class.java)
                intent.putExtra("type", 4)
                fragment.intentLauncher?.launch(intent)
            }
        }
    }
}
