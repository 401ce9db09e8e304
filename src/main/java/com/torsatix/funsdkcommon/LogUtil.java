/*
 * Wraps android.util.Log so that each line is tagged with the calling file and prefixed with the
 * calling method and line. Every level method first compares its level with mLogLevel. It then
 * captures the caller from a fresh stack trace into the shared static fields and formats the
 * message from them. The threshold and the prefix can be changed at runtime.
 */
package com.torsatix.funsdkcommon;

import android.util.Log;

//日志处理类
public class LogUtil{
	/**
	 * Android levels rise from VERBOSE to ASSERT, so this default lets every level through.
	 */
	static int mLogLevel = Log.VERBOSE;//默认日志级别为verbose
	static String mPrefix = "FunSDK:";//默认日志前缀
	
	// Each public log call is synchronized, so one thread's tag fields stay put until its line is logged.
	static String mFileName; 		//    当前函数所在的文件名
	static String mMethodName;		//    当前函数名
	static int mLineNumber; 		//    当前代码行次

	private static String createLog( String log ) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append(mPrefix);
		buffer.append(mMethodName);
		buffer.append("(").append(mFileName).append(":").append(mLineNumber)
				.append(")");
		buffer.append(log);

		return buffer.toString();
	}

	//生成TAG
	private static void generateTag(StackTraceElement[] stack) {
		// Index 0 is the logging method that created the Throwable, so index 1 is its caller.
		mFileName = stack[1].getFileName();
		mMethodName = stack[1].getMethodName();
		mLineNumber = stack[1].getLineNumber();
	}

    public static int getLogLevel() {
		return mLogLevel;
	}
	
	/**
	 * True when level is at or above the threshold; after setLogLevel(Log.WARN), v, d and i log
	 * nothing while w, e and wtf still do.
	 */
	public static boolean isDebuggable(int level){
		return level >= mLogLevel;
	}
	
	public static void setLogLevel(int logLevel){
		mLogLevel = logLevel;
	}
	
	public static void setPrefix(String prefix){
		mPrefix = prefix;
	}
	
	public static synchronized void v( final String log ) {//TAG是调用者所在的文件名
		if(isDebuggable(Log.VERBOSE)){
			generateTag(new Throwable().getStackTrace());
			Log.v(mFileName, createLog(log));
		}
	}

	public static synchronized void v( final String log, final Throwable tr ) {
		if(isDebuggable(Log.VERBOSE)){
			generateTag(new Throwable().getStackTrace());
			Log.v(mFileName, createLog(log), tr );
		}
	}

	public static synchronized void d( final String log ) {
		if(isDebuggable(Log.DEBUG)){
			generateTag(new Throwable().getStackTrace());
			Log.d(mFileName, createLog(log));
		}
	}

	public static synchronized void d( final String log, final Throwable tr ) {
		if(isDebuggable(Log.DEBUG)){
			generateTag(new Throwable().getStackTrace());
			Log.d(mFileName, createLog(log), tr );
		}
	}

	public static synchronized void i( final String log ) {
		if(isDebuggable(Log.INFO)){
			generateTag(new Throwable().getStackTrace());
			Log.i(mFileName, createLog(log));
		}
	}

	public static synchronized void i( final String log, final Throwable tr ) {
		if(isDebuggable(Log.INFO)){
			generateTag(new Throwable().getStackTrace());
			Log.i(mFileName, createLog(log), tr );
		}
	}

	public static synchronized void w( final String log ) {
		if(isDebuggable(Log.WARN)){
			generateTag(new Throwable().getStackTrace());
			Log.w(mFileName, createLog(log));
		}
	}

	public static synchronized void w( final String log, final Throwable tr ) {
		if(isDebuggable(Log.WARN)){
			generateTag(new Throwable().getStackTrace());
			Log.w(mFileName, createLog(log), tr );
		}
	}

	public static synchronized void e( final String log ) {
		if(isDebuggable(Log.ERROR)){
			generateTag(new Throwable().getStackTrace());
			Log.e(mFileName, createLog(log));
		}
	}

	public static synchronized void e( final String log, final Throwable tr ) {
		if(isDebuggable(Log.ERROR)){
			generateTag(new Throwable().getStackTrace());
			Log.e(mFileName, createLog(log), tr );
		}
	}

	public static synchronized void wtf( final String log ) {
		// ASSERT is the highest level, so wtf logs under every threshold up to and including
		// ASSERT.
		if(isDebuggable(Log.ASSERT)){
			generateTag(new Throwable().getStackTrace());
			Log.wtf(mFileName, createLog(log));
		}
	}

	public static synchronized void wtf( final String log, final Throwable tr ) {
		if(isDebuggable(Log.ASSERT)){
			generateTag(new Throwable().getStackTrace());
			Log.wtf(mFileName, createLog(log), tr );
		}
	}
}
