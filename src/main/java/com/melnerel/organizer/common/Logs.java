package com.melnerel.organizer.common;

/**
 * The app's logger under the name some classes call it by: Logs.debug(...) and
 * Logs.Logger.debug(...) are both the logging.Logger calls.
 */
public class Logs extends com.melnerel.organizer.common.logging.Logger {

    public static class Logger extends com.melnerel.organizer.common.logging.Logger {
    }
}
