/*
 * Records the current wall-clock time in milliseconds and returns it.
 */
package com.obvofen.free.antivirus.utils;

public class TimeStamp {
    private static long lastTime = 0;

    public static long recordNow() {
        lastTime = System.currentTimeMillis();
        return lastTime;
    }

}
