// Stand-in for the workflow engine's FlowTaskListModel: one row of a task list.
package com.zenrelix.workflow.engine.model.flowtask;

import lombok.Data;

@Data
public class FlowTaskListModel {
    private String id;
    private String processId;
    private String fullName;
    private String flowName;
    private String thisStep;
    private Integer status;
}
