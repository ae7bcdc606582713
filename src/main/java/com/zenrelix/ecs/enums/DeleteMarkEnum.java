/*
 * Gives the integer soft-delete flag: 1 for deleted, 0 for not deleted.
 */
package com.zenrelix.ecs.enums;

/**
 * 数据的删除标识
 */
public enum DeleteMarkEnum {
    //数据的删除标识

    DELETE(1, "已删除"), //已删除
    NOT_DELETE(0, "未删除"); // 未删除

    private DeleteMarkEnum(Integer deleteMark, String desc) {
        this.deleteMark = deleteMark;
        this.desc = desc;
    }

    private Integer deleteMark;

    private String desc;

    public Integer getDeleteMark() {
        return deleteMark;
    }

    /**
     * Each constant is one shared instance, so calling a setter changes the value that every later
     * reader of that constant sees.
     */
    public void setDeleteMark(Integer deleteMark) {
        this.deleteMark = deleteMark;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
