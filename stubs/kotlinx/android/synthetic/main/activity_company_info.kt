/*
 * Stand-in for the Kotlin Android Extensions view accessors of layout activity_company_info (the
 * compiler plugin that generated them cannot run in this build): the views CompanyInfoActivity
 * uses.
 */
package kotlinx.android.synthetic.main.activity_company_info

import android.app.Activity
import com.calvovel.ghjhpt.ioscp.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
