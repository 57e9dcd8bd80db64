/*
 * Thin wrapper around android.util.Log that uses one fixed tag and priority level for every
 * message.
 */
package cn.miriria.download.http;

import android.util.Log;

//用于写日志
class LogWriter {

	private String tag;

	private int level;

	LogWriter(String tag, int level) {
		this.tag = tag;
		this.level = level;
	}

	final void log(String msg) {
		Log.println(level, tag, msg);
	}
	
	final boolean isLoggable() {
		return Log.isLoggable(tag, level);
	}
}
