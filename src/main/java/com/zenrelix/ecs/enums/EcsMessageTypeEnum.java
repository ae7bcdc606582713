/*
 * Ties each message category to an integer type, a Chinese description and the code of the
 * template used to build it; all three are final and read through getters.
 */
package com.zenrelix.ecs.enums;

/**
 * 消息类型
 */
public enum EcsMessageTypeEnum {

    /**
     * 10=消息类别:报销单据审批完成消息提醒
     */
    ECS_REIMB_AUDIT_SUCCESS(10, "报销单据审批完成消息提醒", "EcsReimbAuditSuccessTemplate"),
    ECS_REIMB_PRINT(20, "报销单据通知打印信息提醒", "EcsReimbPrintTemplate"),

    /**
     * 30=消息类别:出纳/付款消息通知
     */
    ECS_CASHIER(30, "出纳/付款消息通知", "cashierTemplate"),

    /**
     * 50=消息类别:借款到期消息通知
     */
    ECS_ADVANCE(50, "借款到期消息通知", "EcsAdvanceTemplate");

    private final Integer type;
    private final String message;
    /**
     * Template codes differ in letter case, so a lookup by this string must match it exactly.
     */
    private final String templateCode;

    EcsMessageTypeEnum(Integer type, String message, String templateCode) {
        this.type = type;
        this.message = message;
        this.templateCode = templateCode;
    }

    public Integer getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTemplateCode() {
        return templateCode;
    }

}
