/*
 * Implemented by screens that handle the industry-circle share action.
 */
package com.telbelix.view;

/**
 * A screen whose share dialog offers sharing to the industry circle.
 */
public interface IShare {
    void shareIndustryCircle();
}
