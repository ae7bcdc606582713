/*
 * Gives the integer validity flag: 1 for normal, 0 for invalid.
 */
package com.zenrelix.ecs.enums;

/**
 * 数据的有效标识
 */
public enum EnableMarkEnum {
    //数据的有效标识

    NORMAL(1, "正常"), //已有效
    INVALID(0, "无效"); // 无效

    private EnableMarkEnum(Integer enableMark, String desc){
        this.enableMark = enableMark;
        this.desc = desc;
    }

    private Integer enableMark;

    private String desc;

    public Integer getEnableMark() {
        return enableMark;
    }

    /**
     * A constant is one shared instance, so a setter call here changes what every later reader of
     * that constant sees.
     */
    public void setEnableMark(Integer enableMark) {
        this.enableMark = enableMark;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
