/*
 * Single callback for a finished collect or uncollect request.
 */
package com.view.interfaces;

/**
 * Told the outcome of a collect request: 1 collected, 0 collect cancelled.
 */
public interface ICollects {
    void Collect(int type);
}
