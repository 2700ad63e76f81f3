/*
 * Passes the result of a collect request on to the ICollects given at construction.
 */
package com.common;

import com.view.interfaces.ICollects;

/**
 * Hands the outcome of a collect request to the screen that asked for it.
 */
public class Collects {
    private final ICollects mCollects;

    public Collects(ICollects collects) {
        mCollects = collects;
    }

    /** 1 collected, 0 collect cancelled. */
    public void Collect(int type) {
        // The collects given at construction must not be null.
        mCollects.Collect(type);
    }
}
