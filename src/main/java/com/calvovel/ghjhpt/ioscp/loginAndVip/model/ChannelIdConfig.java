package com.calvovel.ghjhpt.ioscp.loginAndVip.model;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;

/**
 * The market channel this build is published on.
 */
public class ChannelIdConfig {
    public static String getValue() {
        return App.getInstance().getString(R.string.app_market);
    }
}
