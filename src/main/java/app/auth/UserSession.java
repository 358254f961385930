package app.auth;

import android.text.TextUtils;

import app.common.base.core.utils.PreferenceStore;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.ApiModel;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.User;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.UserEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * The logged-in user. The user is kept as JSON in the "UserSession" preferences, so it survives a
 * restart; its VIP state is the one the server last sent. Every change posts a UserEvent.
 */
public class UserSession {

    private static UserSession instance;

    private final App app;
    private final PreferenceStore store;
    private User currentUser;

    private UserSession(App app) {
        this.app = app;
        this.store = new PreferenceStore(app, "UserSession");
        loadUser(false);
    }

    /**
     * A new application (process) starts from the stored user.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null || instance.app != App.getInstance()) {
            instance = new UserSession(App.getInstance());
        }
        return instance;
    }

    /**
     * Restores the stored user; notify posts a UserEvent.
     */
    public void loadUser(boolean notify) {
        String json = store.getString2("user", "");
        currentUser = TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, User.class);
        if (notify) {
            EventBus.getDefault().post(new UserEvent());
        }
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public boolean isVip() {
        return currentUser != null && currentUser.getIsVip() == 1;
    }

    public String getUserId() {
        return currentUser == null || currentUser.getId() == null ? "" : currentUser.getId();
    }

    public String getVipType() {
        return currentUser == null ? "" : currentUser.getVipType();
    }

    public int getVipLeftDays() {
        if (currentUser == null || TextUtils.isEmpty(currentUser.getVipDay())) {
            return 0;
        }
        return Integer.parseInt(currentUser.getVipDay());
    }

    public String getVipLabel() {
        return VipTypes.toVipName(getVipType());
    }

    /**
     * The end of the membership: "永久有效" for the permanent one.
     */
    public String getVipExpireText() {
        if ("0".equals(getVipType())) {
            return "永久有效";
        }
        return "到期时间：" + (currentUser == null || currentUser.getVipDeadline() == null ? "" : currentUser.getVipDeadline());
    }

    public String getPendingOrderCode() {
        return currentUser == null ? "" : currentUser.getOrderNo();
    }

    public void saveUser(User user) {
        currentUser = user;
        store.putString("user", user == null ? "" : GsonUtil.toJson(user));
    }

    public void saveUserAndNotify(User user) {
        saveUser(user);
        EventBus.getDefault().post(new UserEvent());
    }

    public void markNonVip() {
        if (currentUser != null) {
            currentUser.setIsVip(0);
            saveUserAndNotify(currentUser);
        }
    }

    public void logout() {
        saveUserAndNotify(null);
    }

    /**
     * Fetches the user again from the server. A UserEvent is posted whatever the outcome, since
     * screens wait for it to close their loading dialogs.
     */
    public void reloadUser() {
        if (!isLoggedIn()) {
            EventBus.getDefault().post(new UserEvent());
            return;
        }
        User stored = currentUser;
        RxHttp.postForm("api/userIsVip")
                .add("appid", "YOUR_APP_ID")
                .add("userId", getUserId())
                .asClass(ApiModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 200 && model.getObj() != null && currentUser == stored) {
                        User user = model.getObj();
                        // The server does not send the password hash back; keep the stored one.
                        user.setPassword(stored.getPassword());
                        saveUserAndNotify(user);
                    } else {
                        EventBus.getDefault().post(new UserEvent());
                    }
                }, error -> EventBus.getDefault().post(new UserEvent()));
    }
}
