/*
 * Holds the event name string for a share to Facebook.
 */
package com.obvofen.free.antivirus.utils;

/**
 * Names of the logged app events.
 */
public class AnalyticsEvents {
    public static final String SHARE_FACEBOOK = "share_facebook";
}
