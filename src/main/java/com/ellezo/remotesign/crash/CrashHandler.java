/*
 * A process-wide uncaught-exception handler. Creating the single instance captures the current
 * default handler and installs this object as the new default. On a crash it logs a timestamped
 * message and stack trace. It then waits two seconds and kills its own process.
 */
package com.ellezo.remotesign.crash;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	//获取TAG
	private static final String TAG = CrashHandler.class.getName();
	//记录时间
	private SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.ENGLISH);
	//系统自带的默认捕捉异常处理
	private Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	//静态实例化该对象
	public static CrashHandler instance = new CrashHandler();
	/**
	 * 单例模式
	 */
	private CrashHandler(){
		/**
		 * 先保存系统默认的UncaughtExceptionHandler（见字段初始化），
		 * 然后用Thread的setDefaultUncaughtExceptionHandler方法设置自定义的CrashHandler处理异常。
		 */
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public static CrashHandler getInstance(){
		return instance;
	}
	
	/**
	 * 重写Thread.UncaughtExceptionHandler的uncaughtException()方法，当程序发生异常后会自动执行该方法
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		//如果自定义的能捕获到并处理异常，则自己处理，如果不能，则交给系统默认的异常处理
		if(!handleException(ex)&&exceptionHandler!= null){
			exceptionHandler.uncaughtException(thread, ex);
		}else{
			// Reached after handleException returns true; the pause gives the log call time to
			// finish before the process is killed.
			try {
				//睡眠2s
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
				// Restores the interrupt flag cleared by the caught InterruptedException.
				Thread.currentThread().interrupt();
			}
			//退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	
	/**
	 * 自定义错误信息收集，即自己处理异常，该方法中拼接错误信息
	 * @param ex
	 * @return
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable counts as handled, so nothing is logged, but the process is still
		// killed.
		if(ex == null){//不处理
			return true;
		}
		//异常发生时间及异常信息
		Date now = new Date();
		String content = "[" + LogSdf.format(now) + "]"
				+ "--------------" + ex.getLocalizedMessage()
				+ "----------------" + ex.getMessage()
				+ "---------------" + Log.getStackTraceString(ex);
		Log.e(TAG, content);
		return true;
	}
}
