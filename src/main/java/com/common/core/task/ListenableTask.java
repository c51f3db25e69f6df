/*
 * Drives one task through its listener. execute() resets the terminated flag and calls doExecute,
 * which runs onBefore; doBackground then runs onExecute, and responseResults hands the result to
 * onFinish. An exception in any of these steps goes to terminateBySelf, which reports onError and
 * marks the task terminated. The package-private steps let subclasses such as HandlerTask move
 * each step onto another thread.
 */
package com.common.core.task;

public class ListenableTask<T> {

	public ListenableTask() {
		this.status = TASK_IDLE;
	}

	private static final int TASK_IDLE      = 0;    // 未启动
	private static final int TASK_RUNNING   = 1;    // 执行中
	private static final int TASK_FINISHED  = 2;    // 执行完毕
	private static final int TASK_ERROR     = 3;    // 执行错误

	TaskListener<T> listener;	// 监听器
	T result;                   // 执行结果
	boolean terminated;         // 是否已终止
	int status;                 // 当前任务状态

	/**
	 * 设置监听器(必须进行设置监听器不能执行任务)
	 * @param listener 任务监听器
	 */
	public void setListener(TaskListener<T> listener) {
		if (listener != null) {
			this.listener = listener;
		} else {
			throw new IllegalArgumentException("the TaskListener instance must not be null!");
		}
	}

	/**
	 * 任务入口方法(必须在设置完监听器后才能调用)
	 * 由外部调用，其他的由内部调用
	 */
	public void execute() {
		if (listener != null) {
			// Clearing the flag lets a task that ended in error be executed again with the same
			// listener.
			terminated = false;
			doExecute();
		} else {
			throw new IllegalArgumentException("the method of setListener() must be called before this!");
		}
	}

	/**
	 * 获取当前异步任务的状态
	 * @return 当前任务状态
	 */
	public int getCurrStatus() {
		return this.status;
	}

	/**
	 * 开始执行此任务
	 */
	void doExecute() {
		try {
			// Status moves from IDLE to RUNNING here, then to FINISHED on success or to ERROR
			// after terminateBySelf.
			status = TASK_RUNNING;
			listener.onBefore();
			
			doBackground();
		} catch (Exception e) {
			terminateBySelf(e);
		}
	}

	/**
	 * 后台执行任务
	 */
	void doBackground() {
		try {
			result = listener.onExecute();
			responseResults();
			
		} catch (Exception e) {
			terminateBySelf(e);
		}
	}

	/**
	 * 任务执行完毕后响应结果
	 */
	void responseResults() {
		try {
			// The terminated check keeps onFinish from firing once an error has already ended the
			// task.
			if(!terminated && listener != null) {
				listener.onFinish(result);
			}
			status = TASK_FINISHED;
		} catch (Exception e) {
			terminateBySelf(e);
		}
	}

	/**
	 * 监听到异常时异常终止任务
	 * @param e 捕获的异常
	 */
	void terminateBySelf(Exception e) {
		// The terminated guard means only the first failure reaches onError; markFinished sets
		// FINISHED, which the next line overwrites with ERROR.
		if(!terminated) {
			listener.onError(e);
		}
		markFinished();
		status = TASK_ERROR;
	}

	/**
	 * 标记此任务运行完毕
	 */
	void markFinished() {
		terminated = true;
		status = TASK_FINISHED;
	}
}
