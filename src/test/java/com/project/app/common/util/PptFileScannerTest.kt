/*
 * Builds a tree of files under a temporary Download folder and checks what
 * PptFileScanner.scanFiles reports for it: which files are found, their size and absolute path. It
 * also checks that a root that does not exist gives an empty list. The files differ one at a time
 * in extension, letter case, size, hidden name or folder, and location under Android/data.
 */
package com.project.app.common.util

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PptFileScannerTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Parent folders are created first, and the content is all zero bytes, so only the size
     * matters.
     */
    private fun write(dir: File, name: String, size: Int): File =
        File(dir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    @Test
    fun scanFindsPptFilesAndSkipsWhatTheScannerSkips() {
        val root = tmp.newFolder("Download")
        write(root, "report.pptx", 2048)
        // Found although it is in a subfolder and its extension is upper case.
        write(root, "sub/old.PPT", 1024)
        // At 100 bytes it is left out, while the 1024-byte file is kept.
        write(root, "tiny.ppt", 100)
        write(root, ".hidden.pptx", 2048)
        write(root, "notes.docx", 2048)
        write(root, "show.ppsx", 2048)
        write(root, ".cache/inner.pptx", 2048)
        write(root, "Android/data/skip.pptx", 2048)

        // Keyed by file name, which works because the expected names are unique.
        val found = PptFileScanner.scanFiles(root.absolutePath).associateBy { it.fileName }

        assertEquals(setOf("report.pptx", "old.PPT"), found.keys)
        assertEquals(2048L, found.getValue("report.pptx").fileSize)
        assertEquals(File(root, "sub/old.PPT").absolutePath, found.getValue("old.PPT").newFilePath)
        assertEquals(emptyList<Any>(), PptFileScanner.scanFiles(File(root, "missing").absolutePath))
    }
}
