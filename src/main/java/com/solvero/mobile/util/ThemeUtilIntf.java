/*
 * Declares no members, so implementing it adds only this type to a class.
 */
package com.solvero.mobile.util;

public interface ThemeUtilIntf
{
}
