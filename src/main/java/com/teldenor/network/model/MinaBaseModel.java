/*
 * Serializable message model carrying a session id, header and tail markers, message text, an
 * optional page, a result code and a status, with getters and setters for most of them. Its exec
 * method sends the message to a callback. It prefers resultCode, falls back to status when
 * resultCode is null, and reports err when both are null. A code of 1 goes to success, 0 or 2 goes
 * to failure, and any other value goes to err.
 */
package com.teldenor.network.model;

import java.io.Serializable;

public class MinaBaseModel implements Serializable {

	/**
	 * exec compares resultCode, or status when resultCode is null, against these three values.
	 */
	public static final int RESULT_CODE_SUCCESS = 1;
	
	public static final int RESULT_CODE_FAILURE = 0;
	
	public static final int RESULT_CODE_AUTH_ERROR = 2;
	
	public String session_id;
	public Integer package_head;
	public Integer package_tail;// 消息尾。
	public String message;
	public Page page;//分页对象，可为null。
	
	public Integer resultCode;
	public Integer status;
	
	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public Integer getPackage_head() {
		return package_head;
	}

	public void setPackage_head(Integer package_head) {
		this.package_head = package_head;
	}

	public Integer getPackage_tail() {
		return package_tail;
	}

	public void setPackage_tail(Integer package_tail) {
		this.package_tail = package_tail;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}


	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Does nothing when the callback is null. For example, a null resultCode with status 1 calls
	 * success, while resultCode 0 beats any status and calls failure.
	 */
	public final void exec(MinaResultCallback minaResultCallback) {
		if(minaResultCallback != null) {
		if(resultCode != null)
			exec(this.resultCode, minaResultCallback);
		else if(status == null) {
			minaResultCallback.err(this);
		} else {
			exec(this.status, minaResultCallback);
			}
		}
	}
	
	private void exec(Integer resultCode, MinaResultCallback minaResultCallback) {
		if(minaResultCallback != null) {
			// The public exec passes only non-null codes here, because switching on a null Integer
			// would throw while unboxing.
			switch (resultCode) {
	        case RESULT_CODE_SUCCESS:
	            minaResultCallback.success(this);
	            break;
	        case RESULT_CODE_FAILURE:
	            minaResultCallback.failure(this);
	            break;
	        // Auth errors get the same failure callback as plain failures, so a callback must read
	        // resultCode or status to tell them apart.
	        case RESULT_CODE_AUTH_ERROR:
	            minaResultCallback.failure(this);
	            break;
	        default:
	            minaResultCallback.err(this);
	            break;
	    }
		}
	}
	

    public interface MinaResultCallback<T> {
        void success(T data);
        void failure(T data);
        void err(T data);
    }
}
