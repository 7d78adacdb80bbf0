package com.solvero.driver.utils.logger;

/**
 * Log settings: init() hands the settings, which are changed in a chain.
 */
public final class Logger {
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init() {
        return settings;
    }

    public static class Settings {
        boolean showThreadInfo = true;

        public Settings hideThreadInfo() {
            showThreadInfo = false;
            return this;
        }
    }
}
