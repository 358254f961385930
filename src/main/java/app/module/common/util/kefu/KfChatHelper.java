/*
 * Connects the signed-in user to the customer-service chat SDK. The single instance is created on
 * first use and sets up the SDK once, choosing its request endpoint and its image loader.
 * startChat sends device and account details to the SDK as extra user parameters and then opens
 * the chat. loadUnreadCount asks the server for the unread message count. Both paths derive the
 * chat user name by the same rule, so one account always maps to the same chat identity.
 */
package app.module.common.util.kefu;

import app.auth.UserSession;

import android.os.Build;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.loginAndVip.model.User;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import com.calvovel.ghjhpt.ioscp.R;

/**
 * Describe: 聊天工具类
 */
public class KfChatHelper {

    /**
     * Access key passed to every SDK call here that opens a chat or queries unread messages.
     */
    private static final String ykfAppKey = "YOUR_KF_ACCESS_ID";

    private KfStartHelper kfStartHelper;

    /**
     * Private so that only Holder creates the instance, which means SDK setup runs once per
     * process.
     */
    private KfChatHelper() {
        initSdk();
    }

    /**
     * 初始化sdk
     */
    private void initSdk() {
        kfStartHelper = KfStartHelper.getInstance();
        // 使用腾讯的请求接口
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        // The SDK hands all chat image display to this loader, which is backed by Glide.
        kfStartHelper.setImageLoader(new KfImageLoader());
    }

    /**
     * Holder idiom: the JVM initializes Holder, and with it INSTANCE, on the first getInstance
     * call, and class initialization makes that thread-safe.
     */
    private static class Holder {
        private final static KfChatHelper INSTANCE = new KfChatHelper();

        private static KfChatHelper getInstance() {
            return INSTANCE;
        }
    }

    public static KfChatHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * <p>上报用户信息
     */
    private void reportUserInfo(User user) {
        // If any put throws JSONException, the error is only logged and nothing is reported;
        // startChat still goes on to open the chat.
        try {
            JSONObject otherParams = new JSONObject();
            otherParams.put("包名", "com.calvovel.ghjhpt.ioscp");
            otherParams.put("App版本", "v2.1.0");
            otherParams.put("App名称", App.getInstance().getString(R.string.app_name));
            otherParams.put("公司", App.getInstance().getString(2131755096));
            otherParams.put("渠道", App.getInstance().getString(2131755088));
            otherParams.put("手机型号", Build.MODEL);
            otherParams.put("手机类型", Build.BRAND);
            otherParams.put("手机系统版本", Build.VERSION.RELEASE);
            otherParams.put("AndroidSDK", Build.VERSION.SDK_INT);
            otherParams.put("用户ID", user.getId());
            otherParams.put("用户名", user.getUsername());
            otherParams.put("用户昵称", user.getNickName());
            otherParams.put("会员用户",  UserSession.getInstance().isVip() ? "是" : "不是");
            otherParams.put("用户登录方式", getLoginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams("", otherParams, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录方式 1：账号登录 2：微信登录 3: QQ登录 4：华为账号登录 5：手机号登录 6：验证码登录
     *
     * @param s:登录方式
     */
    private String getLoginTypeName(String s) {
        String type = "未知";
        // Codes outside "1" to "6" fall to default and keep the initial value, so "7" yields "未知".
        switch (s) {
            case "1":
                type = "账号登录";
                break;
            case "2":
                type = "微信登录";
                break;
            case "3":
                type = "QQ登录";
                break;
            case "4":
                type = "华为账号登录";
                break;
            case "5":
                type = "手机号登录";
                break;
            case "6":
                type = "验证码登录";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * http请求获取未读消息
     *
     * @param listen getMsgUnReadCountFromService
     */
    public void loadUnreadCount(IMChatManager.HttpUnReadListen listen) {
        // When no user is logged in, this returns without calling the SDK, so the listener is
        // never invoked.
        if (!UserSession.getInstance().isLoggedIn())
            return;
        User currentUser = UserSession.getInstance().getCurrentUser();
        // Login type "1" uses the username and any other type uses the nickname; for example, "2"
        // picks the nickname. This must match the rule in startChat, or the unread count is looked
        // up for a different chat user.
        String userName = "1".equals(currentUser.getLoginType()) ? currentUser.getUsername() : currentUser.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService(ykfAppKey, userName, currentUser.getId(), listen);
    }

    /**
     * 跳转聊天页面
     */
    public void startChat() {
        User currentUser = UserSession.getInstance().getCurrentUser();
        // Runs before initSdkChat so the extra parameters reach the SDK before the chat is opened.
        reportUserInfo(currentUser);
        String userName = "1".equals(currentUser.getLoginType()) ? currentUser.getUsername() : currentUser.getNickName();
        kfStartHelper.initSdkChat(ykfAppKey, userName, currentUser.getId());
    }
}
