package com.calvovel.ghjhpt.ioscp.fragment

import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.utils.RateLimiter
import app.common.base.core.utils.ZipUtils
import com.calvovel.ghjhpt.ioscp.App
import com.calvovel.ghjhpt.ioscp.Backend
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import com.calvovel.ghjhpt.ioscp.loginAndVip.loggedInUser
import com.calvovel.ghjhpt.ioscp.loginAndVip.makeVip
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.User
import com.calvovel.ghjhpt.ioscp.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import rxhttp.wrapper.param.RxHttp
import java.io.File

/** A logged-in user (the login tests' helper); a VIP's order is paid by the test's own call. */
fun Backend.logIn(vip: Boolean = false): User = loggedInUser().also { if (vip) makeVip(server, 1) }

/** A new cloud PPT of the user, made on the server. */
fun addRecord(user: User, name: String) {
    RxHttp.postForm("api/userPpt/addUserPpt").add("appid", "YOUR_APP_ID").add("userId", user.id)
        .add("fileName", name).asClass(PptRecordBean::class.java).blockingFirst()
}

/** Sets the app's all-files access (its app op; Robolectric allows every op by default). */
fun storageAccess(mode: Int) {
    val app = RuntimeEnvironment.getApplication()
    app.getSystemService(AppOpsManager::class.java)
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)
}

/**
 * Grants all-files access, as the settings page would. The shared storage root is made the parent
 * of the public Download folder, as on a device, and FileProvider's remembered roots (a static
 * map) are dropped, since each test has other folders.
 */
fun grantStorage() {
    storageAccess(AppOpsManager.MODE_ALLOWED)
    ShadowEnvironment.setExternalStorageDirectory(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath()
    )
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** A file of the given size in the app's download folder. */
fun downloadedFile(name: String, size: Int = 2048): File =
    File(App.getInstance().downloadPath, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { 7 }) }

/** Makes this file a named pipe: reading it waits until the test feeds it. */
fun File.makePipe(): File = apply { delete(); check(ProcessBuilder("mkfifo", path).start().waitFor() == 0) }

/**
 * Leaves the screen while a zip waits on the pipe: the fragment is removed from its activity, then
 * the pipe is fed. Returns what the zipping thread then threw, null if nothing.
 */
fun leaveWhileZipping(fragment: Fragment, pipe: File): Throwable? {
    var worker: Thread? = null
    waitUntil {
        worker = Thread.getAllStackTraces().entries.firstOrNull { (_, stack) -> stack.any { it.className == ZipUtils::class.java.name } }?.key
        worker != null
    }
    var thrown: Throwable? = null
    worker!!.setUncaughtExceptionHandler { _, e -> thrown = e }
    fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
    pipe.writeBytes(ByteArray(2048))
    worker!!.join(10_000)
    return thrown
}

/** Shows the fragment in an activity of the app's theme, as the main screen does. */
fun <F : Fragment> show(fragment: F): F {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.setTheme(R.style.AppTheme)
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    idle()
    return fragment
}

/** Runs the main looper, past the app's 600 ms fast-click window. */
fun idle() {
    shadowOf(Looper.getMainLooper()).idle()
    RateLimiter.lastTime = 0
}

/** The content of the popup shown last (XPopup's dialogs show in a PopupWindow). */
fun latestPopup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

/** The window content of the dialog shown last. */
fun latestDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

/** The shown text views under this view. */
fun View.texts(): List<TextView> = when (this) {
    is TextView -> if (isShown) listOf(this) else emptyList()
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Whether a shown text view under this view says this (QMUI ends titles with a zero-width space). */
fun View.shows(text: String) = texts().any { it.text.toString().removeSuffix("\u200B") == text }

/** Clicks the shown view with this text, then runs the main looper. */
fun View.click(text: String) {
    texts().first { it.text.toString() == text }.performClick()
    idle()
}

/** Clicks the view with this id, then runs the main looper. */
fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/** Opens the "more" menu of a row of a document list. */
fun RecyclerView.menu(row: Int): View {
    idle()
    findViewHolderForAdapterPosition(row)!!.itemView.click(R.id.btn_play)
    return latestPopup()
}
