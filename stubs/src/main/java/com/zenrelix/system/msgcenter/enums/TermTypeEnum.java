// Stand-in for the message centre's terminal types (where a message is shown).
package com.zenrelix.system.msgcenter.enums;

public enum TermTypeEnum {
    TERM_PC("1"),
    TERM_APP_PC("3");

    private final String code;

    TermTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
