package com.zenrelix.ecs.strategy.validate.enums;

/**
 * 功能规则枚举
 */
public enum RuleType {
    /**
     * Read by the strategy manager to pick the throwOnFailure flag and whether a disabled rule
     * still runs.
     */
    ALWAYS,//总是执行
    CONDITIONAL,//条件执行
    THROW_OR_WARN//抛出异常或警告
}
