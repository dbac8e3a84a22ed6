/*
 * Contract for a task the after-launch runner starts once its wait elapses.
 */
package com.melsatra.honor360.app.after_launch_task;

/**
 * 程序启动之后需要执行的任务.
 */
public interface IAfterLaunchTask {

    void doExecute();

    /**
     * @return 等待执行的秒数.
     */
    int getWaitSeconds();

    boolean isEnabled();

}
