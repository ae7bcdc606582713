// Stand-in for the workflow engine's FlowTaskRequest: the flow fields a submitted form carries.
package com.zenrelix.workflow.engine.model.flowtask;

import lombok.Data;

@Data
public class FlowTaskRequest {
    private String taskId;
    private String flowId;
    private String templateId;
    /** 0 draft, 1 submit. */
    private Integer status;
}
