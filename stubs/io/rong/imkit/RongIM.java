package io.rong.imkit;

/**
 * Stand-in for RongCloud's IM kit, which is not served and whose chat service cannot be had:
 * it keeps the connection state that connect and logout change.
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
}
