package app.common.base.core.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {

    /**
     * Writes one file into a new zip archive at zipFilePath, under its own name. Throws when the
     * source cannot be read or the archive cannot be written; callers judge success by the archive
     * existing.
     */
    @JvmStatic
    fun zipFiles(zipFilePath: String, srcFilePath: String) {
        val src = File(srcFilePath)
        File(zipFilePath).parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipFilePath)).use { zip ->
            zip.putNextEntry(ZipEntry(src.name))
            FileInputStream(src).use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
}
