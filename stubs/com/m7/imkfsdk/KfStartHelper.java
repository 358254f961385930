package com.m7.imkfsdk;

import android.widget.Toast;

import com.moor.imkf.IMChatManager;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

/**
 * Stand-in for the 7moor customer-service SDK (not served by any registry): entry to the chat.
 * There is no 7moor service here, so starting a chat signs the user in to {@link IMChatManager}
 * and says that the chat is not available; nothing outside the app is opened.
 */
public class KfStartHelper {

    private static final KfStartHelper INSTANCE = new KfStartHelper();

    private IMoorImageLoader imageLoader;

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    /** The loader the chat screens would show images with. */
    public void setImageLoader(IMoorImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        IMChatManager.getInstance().signIn(accessId, userName, userId);
        if (YKFUtils.getInstance().getApplication() != null) {
            Toast.makeText(YKFUtils.getInstance().getApplication(), "在线客服暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
