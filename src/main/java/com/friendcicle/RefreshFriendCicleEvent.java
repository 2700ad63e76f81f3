/*
 * Immutable message: the type string is fixed in the constructor and only read back through
 * getType afterwards.
 */
package com.friendcicle;

/**
 * Posted on the event bus: "" asks listeners to refresh, "home_finish" closes the old home screen.
 */
public class RefreshFriendCicleEvent {
    private final String type;

    public RefreshFriendCicleEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
