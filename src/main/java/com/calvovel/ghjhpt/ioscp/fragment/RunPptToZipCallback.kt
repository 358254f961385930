/*
 * Passes the received string to PptRecordFragment.runPptToZip, together with the fragment and its
 * record.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean

class RunPptToZipCallback(
    private val fragment: PptRecordFragment,
    private val item: PptRecordDataBean
) : (String) -> Unit {
    override fun invoke(it: String) {
        PptRecordFragment.runPptToZip(fragment, item, it)
    }
}
