package onyx.framework.utils;

import onyx.framework.ui.OnyxApp;

/**
 * The application's error log, written to the standard error stream. Debug lines are written only
 * in debug mode.
 */
public final class ErrorLog {

    private static final ErrorLog instance = new ErrorLog();

    private ErrorLog() {
    }

    public static ErrorLog getInstance() {
        return instance;
    }

    /**
     * @param message the error, may be null
     */
    public void logError(String message) {
        System.err.println("ERROR: " + message);
    }

    /**
     * @param message the debug line, may be null
     */
    public void logDebug(String message) {
        // Without -Ddebug_mode, each call reads the settings file. OnyxApp logs its own failures
        // only through logError, so this cannot recurse.
        if (OnyxApp.debugMode()) {
            System.err.println("DEBUG: " + message);
        }
    }
}
