/*
 * Serializable plain holder of public header, message, argument, result code and status fields.
 */
package com.teldenor.network.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	public Integer package_head;
	public String message;
	public int arg;
	
	public Integer resultCode;
	public Integer status;
}
