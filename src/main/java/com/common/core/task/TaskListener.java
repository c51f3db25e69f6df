package com.common.core.task;

/**
 * 执行任务的监听器
 */
public interface TaskListener<T> {

	/**
	 * 任务执行前的初始化操作放到此方法中
	 */
	void onBefore();

	/**
	 * 任务执行方法
	 */
	T onExecute();

	/**
	 * 获取执行结果
	 * @param result 执行后返回的结果
	 */
	void onFinish(T result);

	/**
	 * 执行出错
	 * @param e 捕获的异常
	 */
	void onError(Exception e);
}
