/*
 * Deletes the app's temporary cache directory whenever this no-argument function object is
 * invoked.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import app.common.base.core.utils.FileUtils2
import com.calvovel.ghjhpt.ioscp.App

object ClearCacheAction : () -> Unit {
    override fun invoke() {
        FileUtils2.deleteDir(App.getInstance().cacheTempPath)
    }
}
