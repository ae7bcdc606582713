package com.zenrelix.ecs.strategy.validate.enums;

/**
 * 是否可以在企业设置修改
 */
public enum ValidateCustomizableType {
  /**
   * Only declared here. The strategy manager does not read it.
   */
  YES,//是
  NO//否
}
