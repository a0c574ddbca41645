/*
 * Receives the result of ApiConfig.checkCachedConfig; exactly one method runs per check.
 */
package com.pridelix.wspay.model.vms;

/**
 * 缓存配置检查结果：过期需刷新，或仍有效可跳过
 */
public interface ConfigListener {
    void onRefresh();

    void onSkip();
}
