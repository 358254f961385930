/*
 * Bottom popup offering three import sources. Tapping the local, third or online button reports 1,
 * 2 or 3 to the listener and then closes the popup. The type given to the constructor only picks
 * the title: 1 shows one fixed text, and any other value shows the other. A tap that
 * RateLimiter.isFastClick reports as too quick after an earlier one is ignored.
 */
package com.calvovel.ghjhpt.ioscp.dialog;

import com.calvovel.ghjhpt.ioscp.R;

import app.common.base.core.utils.RateLimiter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.core.BottomPopupView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PPtImportDialog extends BottomPopupView {

    /**
     * Only read in onCreate, to choose the title.
     */
    public int type;

    public interface OptionListener {
        void onClick(int type);
    }

    /**
     * May be null; in that case taps do nothing and the popup stays open.
     */
    public OptionListener listener;

    public PPtImportDialog(Context context, int type, OptionListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
    }

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.btn_local)
    public QMUIAlphaImageButton btn_local;
    @BindView(R.id.btn_third)
    public QMUIAlphaImageButton btn_third;
    @BindView(R.id.btn_online)
    public QMUIAlphaImageButton btn_online;

    @Override
    public int getImplLayoutId() {
        // Layout resource for the popup content; it must contain every view id bound below.
        return 2131427426;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are bound here, so the button and title fields stay null until the popup is
        // created.
        ButterKnife.bind(this);
        if (type == 1)
            tv_title.setText("压缩文件");
        else
            tv_title.setText("导入文件转PDF");

        btn_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RateLimiter.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClick(1);
                    // The listener runs before the popup is dismissed, for example type 1 for the
                    // local button.
                    dismiss();
                }
            }
        });

        btn_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RateLimiter.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClick(2);
                    dismiss();
                }
            }
        });

        btn_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RateLimiter.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClick(3);
                    dismiss();
                }
            }
        });
    }
}
