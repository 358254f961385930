/*
 * Runs when a file path is delivered. It hides the fragment's loading indicator, then passes the
 * fragment's context, that path and the record's file name to PdfExporter.export.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import lib.base.common.core.util.PdfExporter

class ExportPdfCallback(
    private val fragment: PptRecordFragment,
    private val item: PptRecordDataBean
) : (String) -> Unit {
    override fun invoke(path: String) {
        PptRecordFragment.hideLoadingFor(fragment)
        PdfExporter.export(
            PptRecordFragment.contextOf(fragment),
            path,
            item.fileName
        )
    }
}
