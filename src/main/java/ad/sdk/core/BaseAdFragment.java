/*
 * Base fragment that records itself as the one starting an ad flow, runs BannerAd's login and VIP
 * routing, and reacts to the resulting AdRefreshEvent.
 */
package ad.sdk.core;


import android.os.Bundle;

import com.calvovel.ghjhpt.ioscp.ad.AdActivity;
import com.calvovel.ghjhpt.ioscp.base.BaseFragment;
import com.calvovel.ghjhpt.ioscp.util.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告导航基类。
 * 封装 Vip 状态请求、广告调用链启动逻辑及广告关闭事件处理。
 */
public abstract class BaseAdFragment extends BaseFragment {

    /** 初始化广告导航流程：请求 Vip 状态 → 记录当前 Activity 名 → 处理广告点击 */
    public void initAd(){
        FuncSwitchUtils.requestVipStatus();
        // Set before handleAdClick so that an event delivered during that call still matches this
        // class in adClose.
        AdActivity.currentActivityName = this.getClass().getName();
        BannerAd.getInstance().handleAdClick(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /** 广告关闭回调，子类可覆写执行后续操作（如跳转页面） */
    public void onAdClosed(){

    }

    /** 广告关闭事件处理：校验当前是否由本 Activity 触发的广告导航，是则通知子类 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdRefreshEvent event){
        // Compares class names, so only the fragment type that started the flow reacts; clearing
        // the name first turns later events into no-ops.
        if(this.getClass().getName().equals(AdActivity.currentActivityName)) {
            AdActivity.currentActivityName = null;
            onAdClosed();
        }
    }

}
