// Document viewer library (not served by any registry): its config class, as the repo held it.
package com.evdetro.docviewer.config

import java.io.Serializable

/**
 * @param url 文档路径
 * @param type 文档类型
 */
data class DocConfig(val url:String, val type: DocType): Serializable
