/*
 * Declares an empty public class with no fields or methods.
 */
package com.solvero.driver.controller;

public class BaseController {

}
