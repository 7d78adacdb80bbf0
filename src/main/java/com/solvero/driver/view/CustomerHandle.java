/*
 * Declares an empty class in the view package that holds no state or behavior.
 */
package com.solvero.driver.view;

public class CustomerHandle {
}
