/*
 * Keeps the user's VIP type and expiry time in a local preference store named VipLocal, reached
 * through a lazily created shared instance. updateVip copies the type from the current session
 * user and computes a due time. isVip and getRemainingDays then compare that due time with the
 * clock.
 */
package app.auth;

import app.common.base.core.utils.PreferenceStore;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.User;

public class VipManager {
    public final boolean ready;
    public final PreferenceStore store;
    public static VipManager instance;

    public VipManager() {
        this.ready = true;
        this.store = new PreferenceStore(App.getInstance(), "VipLocal");
    }

    public static VipManager getInstance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }


    public void updateVip() {
        User user = UserSession.getInstance().getCurrentUser();
        store.putString("vipType", user.getVipType());
        long current = System.currentTimeMillis();
        long end;
        if ("0".equals(user.getVipType())) {
            // Type "0" gets a due time 36500 days ahead; any other type uses the user's vipDay
            // text, which must parse as an integer or parseInt throws.
            end = current + 36500 * getDayMillis();
        } else {
            end = current + Integer.parseInt(user.getVipDay()) * getDayMillis();
        }
        store.putLong("due", end);
    }

    public String getVipType() {
        return store.getString2("vipType", "0");
    }

    public boolean isVip() {
        if (!ready) {
            return false;
        }
        long current = System.currentTimeMillis();
        // The current time is passed as the default, so if the store returns that default for a
        // missing value, the difference is 0 and the result is false.
        return store.getLong2("due", current) - current > 0;
    }

    public String getRemainingDays() {
        long current = System.currentTimeMillis();
        long restMillis = store.getLong2("due", current) - current;
        if (restMillis > 0) {
            long restDay = restMillis / getDayMillis();
            // Partial days round up: with 1.5 days left, restDay is 1 and the remainder is
            // positive, giving "2"; an expired or absent due time gives an empty string.
            return String.valueOf(restMillis % getDayMillis() > 0 ? restDay + 1 : restDay);
        }
        return "";
    }


    public final long getDayMillis() {
        return 24 * 3600 * 1000;
    }
}
