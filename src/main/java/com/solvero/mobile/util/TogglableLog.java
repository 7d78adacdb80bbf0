package com.solvero.mobile.util;

import android.util.Log;

/**
 * 可控制开关的log
 * 
 * 
 */
public class TogglableLog {

	/** The general log tag used by the log methods without a tag argument. */
	public static String LOG_TAG = "TogglableLog";
	/**
	 * Public and mutable; when false it silences every method gated on it, including the overloads
	 * that take their own tag.
	 */
	public static boolean LOG_OPEN = true;

	public static void setLogEnabled(boolean flag) {
		LOG_OPEN = flag;
	}

	public static void setLogTag(String tag) {
		// Affects only the one-argument methods; the overloads that take a tag ignore LOG_TAG.
		LOG_TAG = tag;
	}

	/**
	 * Messages reach android.util.Log only while LOG_OPEN is true, but the caller builds the
	 * message string either way.
	 */
	public static void v(String msg) {
		if (LOG_OPEN) {
			Log.v(LOG_TAG, msg);
		}
	}

	public static void d(String msg) {
		if (LOG_OPEN) {
			Log.d(LOG_TAG, msg);
		}
	}

	public static void i(String msg) {
		if (LOG_OPEN) {
			Log.i(LOG_TAG, msg);
		}
	}

	public static void w(String msg) {
		if (LOG_OPEN) {
			Log.w(LOG_TAG, msg);
		}
	}

	public static void e(String msg) {
		if (LOG_OPEN) {
			Log.e(LOG_TAG, msg);
		}
	}
	
	/** SQL调试 */
    public static final String SQL_LOG_TAG = "cyjh_SQL";
    /**
     * Independent of LOG_OPEN: SQL messages keep printing when general logging is off, and the
     * other way round.
     */
    public static boolean SQL_LOG_OPEN = true;
    
    public static void setSQLLogEnabled(boolean flag) {
        SQL_LOG_OPEN = flag;
    }
    
    public static void vSql(String msg) {
        if (SQL_LOG_OPEN) {
            Log.v(SQL_LOG_TAG, msg);
        }
    }
    
    public static void dSql(String msg) {
        if (SQL_LOG_OPEN) {
            Log.d(SQL_LOG_TAG, msg);
        }
    }
    
    public static void iSql(String msg) {
        if (SQL_LOG_OPEN) {
            Log.i(SQL_LOG_TAG, msg);
        }
    }
    
    public static void wSql(String msg) {
        if (SQL_LOG_OPEN) {
            Log.w(SQL_LOG_TAG, msg);
        }
    }
    
    public static void eSql(String msg) {
        if (SQL_LOG_OPEN) {
            Log.e(SQL_LOG_TAG, msg);
        }
    }

	/**
	 * Send a {@link Log#ERROR} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * 
	 */
	public static void e(String tag, String msg) {
		// Gated by LOG_OPEN, not SQL_LOG_OPEN, whatever tag is passed.
		if (LOG_OPEN) {
			Log.e(tag, msg);
		}
	}
	/**
	 * Send a {@link Log#ERROR} log message with an exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * 
	 */
	public static void e(String tag, String msg , Exception e) {
		if(LOG_OPEN){
			Log.e(tag, msg,e);
		}
	}

	/**
	 * Send an {@link Log#INFO} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String tag, String msg) {
		if (LOG_OPEN)
			Log.i(tag, msg);
	}

	/**
	 * Send a {@link Log#WARN} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String tag, String msg) {
		if (LOG_OPEN)
			Log.w(tag, msg);
	}

	/**
	 * Send a {@link Log#DEBUG} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		if (LOG_OPEN)
			Log.d(tag, msg);
	}
	/**
	 * Send a {@link Log#VERBOSE} log message.
	 * 
	 * @param tag Used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param msg The message you would like logged.
	 */
	public static void v(String tag, String msg) {
		if (LOG_OPEN)
			Log.v(tag, msg);
	}
}
