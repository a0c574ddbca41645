package com.pridelix.appspeed.core;

/**
 * 错误码
 */
public class ErrorCode {
    /**
     * 未定义错误
     */
    public static final int ERR_UNKNOWN = -1;
    /**
     * 转移分流时失败
     */
    public static final int ERR_MP_FLOW = -2;
    /**
     * 启动连接分流时失败
     */
    public static final int ERR_CONN_FLOW = -3;
    /**
     * 未分流
     */
    public static final int ERR_UNFLOW = -4;
    /**
     * 同时存在两个分流
     */
    public static final int ERR_BOTH_FLOW = -5;
    /**
     * 初始化参数检查失败
     */
    public static final int ERR_INIT_CHECK = -6;

    /**
     * 系统版本过低
     */
    public static final int ERR_ANDROID_SDK_VERSION_TOO_LOW = -7;
    /**
     * CPU不支持
     */
    public static final int ERR_CPU_ARCH_NOT_SUPPORT = -8;
    /**
     * 无法加载库
     */
    public static final int ERR_LOAD_LIBRARY = -9;
    /**
     * 服务启动错误
     */
    public static final int ERR_SERVICE_START = -10;
    /**
     * 服务启动超时
     */
    public static final int ERR_SERVICE_START_TIMEOUT = -11;
    /**
     * 文件锁定错误
     */
    public static final int ERR_FILE_LOCK = -12;
    /**
     * 空指针
     */
    public static final int ERR_NULL_POINTER = -13;
    /**
     * 非法的参数
     */
    public static final int ERR_ILLEGAL_ARGUMENT = -14;
    /**
     * 非法的调用
     */
    public static final int ERR_ILLEGAL_INVOKE = -15;

}
