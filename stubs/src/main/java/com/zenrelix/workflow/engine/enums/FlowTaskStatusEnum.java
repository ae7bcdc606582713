// Stand-in for the workflow engine's FlowTaskStatusEnum: the states of a flow task.
package com.zenrelix.workflow.engine.enums;

public enum FlowTaskStatusEnum {
    Draft(0),
    Handle(1),
    Adopt(2),
    Reject(3),
    Revoke(4),
    Cancel(5);

    private final Integer code;

    FlowTaskStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
