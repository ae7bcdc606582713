// Stands in for the platform's common library enum com.zenrelix.common.base.DeleteMarkEnum.
package com.zenrelix.common.base;

public enum DeleteMarkEnum {
    NOT_DELETE(0), DELETED(1);

    private final Integer code;

    DeleteMarkEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
