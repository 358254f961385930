/*
 * Walks a directory tree recursively and returns one flat list of records for the .ppt and .pptx
 * files found. Each record holds the file's name, size, absolute path and a yyyy-MM-dd
 * modification date. isPptFile decides which files match.
 */
package com.project.app.common.util

import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object PptFileScanner {


    fun scanFiles(filePath: String): List<PptRecordDataBean> {
        val files = arrayListOf<PptRecordDataBean>()
        val scanFile = File(filePath)
        if (scanFile.exists()) {
            // listFiles returns null for a plain file or an unreadable path, so such an argument
            // yields an empty list.
            val listFiles = scanFile.listFiles()
            if (listFiles != null) {
                for (file in listFiles) {
                    // Hidden entries are skipped, whether they are files or folders.
                    if (file.name.startsWith(".", true)) {
                        continue
                    }
                    if (file.isDirectory) {
                        // Any directory whose absolute path contains "Android" anywhere is
                        // skipped, so for example /sdcard/Android/data and everything beneath it
                        // is never scanned.
                        if (file.absolutePath.contains("Android")) {
                            continue
                        }
                        val fileItems = scanFiles(file.absolutePath)
                        if (fileItems.isNullOrEmpty()) {
                            continue
                        }
                        files += fileItems
                    } else {
                        // Files under 512 bytes are ignored, so an empty or stub .pptx is never
                        // listed.
                        if (file.length() < 512) {
                            continue
                        }

                        if (isPptFile(file.name)) {
                            val pptBean = PptRecordDataBean()
                            pptBean.fileName = file.name
                            pptBean.fileSize = FileUtils2.getFileSize(file)
                            pptBean.newFilePath = file.absolutePath

                            val sdf = SimpleDateFormat("yyyy-MM-dd")
                            val format = sdf.format(Date(file.lastModified()))
                            pptBean.lastUpdateTime = format
                            files.add(pptBean)
                        }
                    }
                }
            }
        }
        return files
    }

    /**
     * The match ignores case, so "Deck.PPTX" counts.
     */
    fun isPptFile(fileName: String): Boolean {
        // 不包括 .pot 、 .potx 、.pps 、.ppsx 、.hpt
        return fileName.endsWith(".pptx", true) || fileName.endsWith(".ppt", true)
    }
}
