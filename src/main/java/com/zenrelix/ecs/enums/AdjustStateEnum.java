/*
 * Lists the states of an adjustment document, each pairing a numeric string code with a Chinese
 * label; only the code has a getter.
 */
package com.zenrelix.ecs.enums;

/**
 * 调整单状态字段
 */
public enum AdjustStateEnum {
    // 操作类型 0 暂存 1 待审核 2 已完成 -1 撤销 -2 审核不通过
    TS("0", "暂存"),
    TO_AUDIT("1", "待审核"),
    COMPLETE("2", "已完成"),
    REPEAL("-1", "撤销"),
    REJECT("-2", "审核不通过");
    private AdjustStateEnum(String code,String desc){
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    private String code;

    private String desc;

}
