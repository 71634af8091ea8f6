/*
 * Two static integer counters that last for the lifetime of the process.
 */
package com.lanvirel.dslrblur;

public class SessionFlags {

    public static int stickerCount = 0;

    static int lastValue = 0;
}
