/*
 * A ClickableSpan whose click does nothing, so the text keeps its link styling.
 */
package app.common.base.core.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    @Override
    public void onClick(View view) {
    }

}
