// Stand-in for the workflow engine's FlowTaskStatusEnum: the states of a flow task.
package com.zenrelix.workflow.engine.enums;

public enum FlowTaskStatusEnum {
    Draft(0, "等待提交"),
    Handle(1, "等待审核"),
    Adopt(2, "审核通过"),
    Reject(3, "审核驳回"),
    Revoke(4, "审核撤回"),
    Cancel(5, "审核作废");

    private final Integer code;
    private final String message;

    FlowTaskStatusEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
