package com.talrizo.weex.ui;

/**
 * 组件标记接口
 */
public interface ComponentMarker {
	
}
