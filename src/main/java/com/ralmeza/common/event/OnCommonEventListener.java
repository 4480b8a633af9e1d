package com.ralmeza.common.event;

/**
 * 公共事件监听，AppContext只保存其实例
 */
public interface OnCommonEventListener {

}
