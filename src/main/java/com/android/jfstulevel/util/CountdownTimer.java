package com.android.jfstulevel.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时
 */
public class CountdownTimer {
	// 倒计时帮助类
	private ExecutorService executor = null;
	/**
	 * Counts down in seconds on one background thread. It reports via handler: 161 at start, 162
	 * per tick with the remaining seconds as arg1 and arg2, and 163 when done.
	 */
	private int remainingTime; // 倒计时时间 单位: 秒
	private volatile boolean running = false; // true: 处于倒计时中状态(delay中)
	private volatile boolean paused = true; // true: 处于暂停状态(delay中)
	private Handler handler = null; // 倒计时进度回传
	
	/**
	 * 启动倒计时
	 */
	public void start() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		running = true;
		paused = false;
		executor.execute(new CountdownTask()); 
	}
	
	/**
	 * 停止倒计时
	 */
	public void stop() {
		paused = true;
		running = false;
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();// 阻止新的任务加入到线程池,但是已经存在的任务继续执行
			// Dropping the reference makes the next start() create a fresh executor.
			executor = null;
		}
	}
	
	/**
	 * 获取剩余时间
	 */
	public int getCurTime() {
		return remainingTime;
	}
	
	public ExecutorService getPool() {
		return executor;
	}

	public void setPool(ExecutorService executor) {
		this.executor = executor;
	}
	
	public void setToggle(boolean running) {
		this.running = running;
	}
	
	public void setPause(boolean paused) {
		this.paused = paused;
	}
	
	public void setTimeMax(int remainingTime) {
		this.remainingTime = remainingTime;
	}
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 单位: 秒
	 * 倒计时线程
	 */
	private class CountdownTask implements Runnable {
		// The executor this task runs on: once stop() shuts it down, this task ends even if a
		// later start() sets running again.
		private final ExecutorService pool = executor;
		
		public CountdownTask() {
			// A remaining time of 0 falls back to 10 seconds when start() creates the task.
			remainingTime = remainingTime == 0 ? 10 : remainingTime;
		}
		
		@Override
		public void run() {
        	// 倒计时开始
			HandlerMsgUtil.handleMsg(handler, 161);
			// running == false or a stopped executor ends the loop. While paused, the loop keeps
			// sleeping one second at a time.
			while (running && !pool.isShutdown()) {// 循环体内部的sleep使得线程一直被占有
                try {
					if (paused) {
						TimeUnit.SECONDS.sleep(1);
					} else {
	                    if (remainingTime > 0) {
	                    	// Decrement comes before the message: from 3 it sends 2, 1 and 0 about
	                    	// a second apart, then the next pass sends 163.
	                    	--remainingTime;
	                    	// 倒计时中 ...
	                    	HandlerMsgUtil.handleMsg(handler, 162, remainingTime);
	                    } else {
	                    	// Calling stop() from inside the task lets this run finish. The loop
	                    	// ends after the sleep below.
	                    	stop();// 倒计时完成
	                    	// 倒计时完成 ...
	                    	HandlerMsgUtil.handleMsg(handler, 163);
	                    }
						TimeUnit.SECONDS.sleep(1);
					}
				} catch (InterruptedException e) {
					// An interrupt does not end the countdown; the loop continues while running is
					// true and its executor is not stopped.
					e.printStackTrace();
				}
			}
		}
	}
	
}
