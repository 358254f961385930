/*
 * Shows a popup with a four-column grid of type strings, with the entry at the given position
 * marked as checked. Tapping an entry marks it, reports its string and index to the callback, and
 * closes the popup; the close button only closes it. The constructor only stores the list,
 * position and listener, and all setup waits for onCreate, which binds the views first and then
 * runs initData.
 */
package com.calvovel.ghjhpt.ioscp.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;
import com.calvovel.ghjhpt.ioscp.adapter.PptTypeListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.List;

public class PptTypeDialog extends PartShadowPopupView {

    private PptTypeListAdapter mAdapter;

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    @BindView(R.id.icon_close)
    public QMUIAlphaImageButton icon_close;

    private List<String> types = new ArrayList<>();
    private OnClick listener;
    private int position;

    public interface OnClick {
        void onClickItem(String type,int position);
    }

    /**
     * A null listener is allowed, since clicks check it before calling it.
     */
    public PptTypeDialog(Context context,List<String> types,int position,OnClick listener) {
        super(context);
        this.types = types;
        this.listener = listener;
        this.position = position;
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // A null or empty list cannot fill the grid, so the popup shows an error toast and closes
        // without attaching an adapter or any click handlers.
        if (types == null || types.isEmpty()) {
            Toast.makeText(App.getInstance(),"数据错误",Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        mAdapter = new PptTypeListAdapter(2131427454);

        rv_list.setLayoutManager(new GridLayoutManager(getContext(),4,
                RecyclerView.VERTICAL,false));
        rv_list.setAdapter(mAdapter);

        mAdapter.setNewInstance(types);
        // The check mark is applied after the data is set, so the starting position is shown as
        // soon as the popup opens.
        mAdapter.updateCheckPosition(position);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // This position is the tapped index and hides the field of the same name. The
                // check mark moves before the callback runs, and the popup then closes whether or
                // not a listener exists.
                mAdapter.updateCheckPosition(position);
                if(listener != null){
                    listener.onClickItem(mAdapter.getItem(position),position);
                }
                dismiss();
            }
        });

        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return 2131427429;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding must come before initData, which reads rv_list and icon_close; without it they
        // would still be null.
        ButterKnife.bind(this);
        initData();
    }
}
