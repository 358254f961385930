/*
 * Shows a bottom sheet of actions for one PPT record. The constructor stores the record, a save
 * mode and a callback. onCreate binds the views, picks which save button is visible, fills the
 * title and location text, and wires every button. Each button first passes a fast-click check,
 * then hands the same record to the matching Listener method and dismisses the sheet. The record
 * and listener are read only in onCreate and the click handlers, so they must be supplied through
 * the constructor before the popup is shown.
 */
package com.calvovel.ghjhpt.ioscp.dialog;

import app.common.base.core.utils.RateLimiter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.calvovel.ghjhpt.ioscp.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PPtSettingDialog extends BottomPopupView {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.btn_edit)
    public QMUIAlphaImageButton btn_edit;
    @BindView(R.id.btn_topdf)
    public QMUIAlphaImageButton btn_topdf;
    @BindView(R.id.btn_compress)
    public QMUIAlphaImageButton btn_compress;
    @BindView(R.id.btn_share)
    public QMUIAlphaImageButton btn_share;
    @BindView(R.id.btn_open)
    public QMUIAlphaImageButton btn_open;
    @BindView(R.id.btn_rename)
    public QMUIAlphaImageButton btn_rename;
    @BindView(R.id.btn_save_online)
    public QMUIAlphaImageButton btn_save_online;
    @BindView(R.id.btn_save_local)
    public QMUIAlphaImageButton btn_save_local;
    @BindView(R.id.btn_delete)
    public QMUIAlphaImageButton btn_delete;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    /**
     * May be null; then every button click does nothing and the sheet stays open.
     */
    public Listener listener;
    /**
     * Must be non-null by onCreate, which reads its file name. When saveMode is not 1, its new
     * file path must also be non-null.
     */
    public PptRecordDataBean record;
    /**
     * Only the value 1 is tested: 1 selects local saving, and any other value, including the
     * default 0, selects online saving with the location hint.
     */
    public int saveMode = 0;
    public PPtSettingDialog(Context context, int saveMode, PptRecordDataBean record, Listener listener) {
        super(context);
        this.saveMode = saveMode;
        this.record = record;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return 2131427428;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the @BindView fields through the generated PPtSettingDialog_ViewBinding, using
        // this popup as the view root; every field access below depends on this running first.
        ButterKnife.bind(this);
        if (saveMode == 1) {
            btn_save_local.setVisibility(View.VISIBLE);
            btn_save_online.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
        } else {
            btn_save_local.setVisibility(View.GONE);
            btn_save_online.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.VISIBLE);
            // Builds the display location from the stored path: the parent of the public Downloads
            // directory is replaced with the label, and "/" plus the file name is cut. For
            // example, with parent "/storage/emulated/0", path
            // "/storage/emulated/0/Download/a.pptx" and name "a.pptx", the hint reads the prefix,
            // the label, then "/Download". String.replace removes every match, so the same text
            // inside a folder name is cut too.
            tv_tips.setText("本机位置：" + record.getNewFilePath().replace(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParent(), "设备存储管理").replace("/" + record.getFileName(), ""));
        }
        tv_title.setText(record.getFileName());
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from RateLimiter.isFastClick() drops this click; every button below
                // uses the same check.
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.edit(record);
                    // dismiss runs only after the callback returns, so the listener runs while the
                    // sheet is still showing.
                    dismiss();
                }
            }
        });
        btn_topdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.toPdf(record);
                    dismiss();
                }
            }
        });
        btn_compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.compress(record);
                    dismiss();
                }
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.share(record);
                    dismiss();
                }
            }
        });
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.open(record);
                    dismiss();
                }
            }
        });
        btn_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.rename(record);
                    dismiss();
                }
            }
        });
        btn_save_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.saveOnline(record);
                    dismiss();
                }
            }
        });
        btn_save_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.saveLocal(record);
                    dismiss();
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RateLimiter.isFastClick())
                    return;
                if (listener != null) {
                    listener.delete(record);
                    dismiss();
                }
            }
        });
    }


    /**
     * Callbacks for the sheet's actions; each one receives the same record object that was passed
     * to the constructor.
     */
    public interface Listener {
        void edit(PptRecordDataBean record);

        void toPdf(PptRecordDataBean record);

        void compress(PptRecordDataBean record);

        void share(PptRecordDataBean record);

        void open(PptRecordDataBean record);

        void rename(PptRecordDataBean record);

        /**
         * Reachable only when saveMode is not 1, because its button is hidden otherwise.
         */
        void saveOnline(PptRecordDataBean record);

        void delete(PptRecordDataBean record);

        /**
         * Reachable only when saveMode is 1.
         */
        void saveLocal(PptRecordDataBean record);
    }
}
