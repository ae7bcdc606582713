// Stands in for the platform's common library enum com.zenrelix.common.base.EnabledMarkEnum.
package com.zenrelix.common.base;

public enum EnabledMarkEnum {
    ENABLE(1);

    private final Integer code;

    EnabledMarkEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
