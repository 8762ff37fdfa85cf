package com.calratec.foundation.application;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * BlockCanary 卡顿监测配置，沿用默认值
 */
public class AppBlockCanaryContext extends BlockCanaryContext {
}
