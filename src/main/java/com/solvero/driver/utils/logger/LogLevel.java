/*
 * Declares two logging levels, FULL and NONE, with no other behavior.
 */
package com.solvero.driver.utils.logger;

public enum LogLevel {
    FULL, NONE;
}
