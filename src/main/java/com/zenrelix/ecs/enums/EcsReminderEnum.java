/*
 * Enum of fixed prompt texts; each constant carries its message as the type string.
 */
package com.zenrelix.ecs.enums;

public enum EcsReminderEnum {

    /** 提交提示 */
    TS("保存成功"),

    SUCCEED("提交成功");

    private final String type;

    EcsReminderEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
