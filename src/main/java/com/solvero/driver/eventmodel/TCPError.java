/*
 * Declares a class whose only member is a private constant error code of 1.
 */
package com.solvero.driver.eventmodel;

public class TCPError {
	private static final int ERROR_CODE = 1;
}
