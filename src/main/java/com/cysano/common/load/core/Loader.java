package com.cysano.common.load.core;

/**
 * 加载器
 */
public interface Loader {
}
