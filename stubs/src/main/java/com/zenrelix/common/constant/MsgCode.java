// Stands in for the platform's common library enum com.zenrelix.common.constant.MsgCode (message texts).
package com.zenrelix.common.constant;

public enum MsgCode {
    SU001("新建成功"), SU004("更新成功"), FA002("更新失败，数据不存在");

    private final String msg;

    MsgCode(String msg) {
        this.msg = msg;
    }

    public String get() {
        return msg;
    }
}
