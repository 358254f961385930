/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_login_code (the
 * compiler plugin that generated them cannot run in this build): the views LoginCodeActivity uses.
 */
package kotlinx.android.synthetic.main.activity_login_code

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.login_mobile: EditText get() = findViewById(R.id.login_mobile)
val Activity.login_code: EditText get() = findViewById(R.id.login_code)
val Activity.login_code_get: TextView get() = findViewById(R.id.login_code_get)
val Activity.login_policy_agree: ImageView get() = findViewById(R.id.login_policy_agree)
val Activity.login_turn_password: View get() = findViewById(R.id.login_turn_password)
val Activity.login: View get() = findViewById(R.id.login)
val Activity.login_privacy_policy: View get() = findViewById(R.id.login_privacy_policy)
val Activity.login_user_agreement: View get() = findViewById(R.id.login_user_agreement)
val Activity.login_policy: View get() = findViewById(R.id.login_policy)
