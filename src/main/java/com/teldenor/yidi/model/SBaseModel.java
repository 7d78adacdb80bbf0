/*
 * Empty Serializable root shared by the send and receive packet classes.
 */
package com.teldenor.yidi.model;

import java.io.Serializable;

public class SBaseModel implements Serializable {
}
