package com.moor.imkf;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 7moor customer-service SDK (not served by any registry): the chat session
 * state. Unread counts are kept per access id and user here; with no chat service nothing is
 * ever received, so they stay 0.
 */
public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private final Map<String, Integer> unread = new HashMap<>();
    private JSONObject userOtherParams = new JSONObject();

    public interface HttpUnReadListen {
        void onUnRead(int count);
    }

    public interface OnSubmitListener {
        void onSubmitted();
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    /** Stores the user's extra details shown to the agent. */
    public synchronized void setUserOtherParams(String title, JSONObject params, boolean replace, OnSubmitListener listener) {
        userOtherParams = params;
        if (listener != null) {
            listener.onSubmitted();
        }
    }

    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listen) {
        Integer count;
        synchronized (this) {
            count = unread.get(accessId + "/" + userId);
        }
        listen.onUnRead(count == null ? 0 : count);
    }

    /** Starts the user's session (from KfStartHelper.initSdkChat), with no unread messages. */
    public synchronized void signIn(String accessId, String userName, String userId) {
        unread.put(accessId + "/" + userId, 0);
    }
}
