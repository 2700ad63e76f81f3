package io.rong.imkit;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for RongCloud's IM kit, which is not served and whose chat service cannot be had:
 * it keeps the connection state that connect and logout change, and a chat opens the plain
 * ConversationActivity titled with the other side's name.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private String token;

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token) {
        instance.token = token;
    }

    public boolean isConnected() {
        return token != null;
    }

    public void logout() {
        token = null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        context.startActivity(new Intent(context, ConversationActivity.class)
                .putExtra("targetId", targetId).putExtra("title", title));
    }
}
