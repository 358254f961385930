// Stand-in for the document viewer library (not served by any registry): the document kinds the
// app opens.
package com.evdetro.docviewer.config

enum class DocType {
    PPT
}
