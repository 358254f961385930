package com.calvovel.ghjhpt.ioscp.fragment

import com.calvovel.ghjhpt.ioscp.App
import app.common.base.core.utils.FileUtils2

/**
 * Deletes the whole cacheTempPath2 directory each time it runs.
 */
object ClearCacheAction : () -> Unit {
    override fun invoke() {
        FileUtils2.deleteDir(
            App.instance.cacheTempPath2
        )
    }
}
