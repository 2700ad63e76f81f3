/*
 * Carries one status flag, set by the constructor or by setStatus.
 */
package com.entity;

/**
 * Posted on the EventBus when a company's data was submitted from its company page.
 */
public class ApplyBackBean {
    private boolean status;

    public ApplyBackBean(boolean status) {
        this.status = status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
