/*
 * Shows category names as text rows and colours the selected one. The layout is passed in by the
 * caller, and it must contain a TextView with id title.
 */
package com.calvovel.ghjhpt.ioscp.adapter

import android.graphics.Color
import android.widget.TextView
import com.calvovel.ghjhpt.ioscp.R
import app.common.base.core.utils.ScreenLayoutUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PptTypeListAdapter(layoutResId: Int) : BaseCheckPositionAdapter<String, BaseViewHolder>(layoutResId){
    override fun convert(holder: BaseViewHolder, item: String) {
        val textView = holder.getView<TextView>(R.id.title)
        textView.text = item
        // getItemPosition looks the string up in the adapter data, so two equal names map to the
        // first match and highlight together.
        if (baseCheckPosition == getItemPosition(item)) {
            // The highlight colour differs slightly between large and normal screens, as
            // ScreenLayoutUtils.isLargeScreen decides.
            textView.setTextColor(Color.parseColor(if (ScreenLayoutUtils.isLargeScreen(context)) "#FF7D45" else "#FF7C44"))
        } else {
            textView.setTextColor(Color.parseColor(if (ScreenLayoutUtils.isLargeScreen(context)) "#545454" else "#525252"))
        }

    }
}
