package com.pridelix.appspeed.task;

/**
 * 由调度统一执行的后台任务
 */
public interface Task extends Runnable {
    /**
     * 取消正在执行的任务
     */
    void cancel();

    /**
     * 根据业务定义不同的任务名称
     *
     * @return 自定义任务名称
     */
    String getName();
}
