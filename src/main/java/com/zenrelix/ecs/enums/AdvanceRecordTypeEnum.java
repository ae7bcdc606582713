/*
 * Names four kinds of advance record, each by a camelCase string code and a Chinese label; only
 * the code is exposed through getCode.
 */
package com.zenrelix.ecs.enums;

public enum AdvanceRecordTypeEnum {
    PERSON_ADVANCE("ecsAdvancePayment", "个人借款"),
    COMPANY_ADVANCE("companyAdvance", "单位借款"),
    MARGIN_ADVANCE("marginAdvance", "保证金"),
    PERF_MARGIN_ADVANCE("perfMarginAdvance",  "履约保证金");

    private String code;

    private String desc;

    private AdvanceRecordTypeEnum(String code,String desc){
        this.code = code;
        this.desc = desc;}

    public String getCode() {
        return code;
    }
}
