// Stand-in for the workflow engine's PaginationFlowTask: the filter of a task list.
package com.zenrelix.workflow.engine.model.flowtask;

import lombok.Data;

@Data
public class PaginationFlowTask {
    private String flowCategory;
}
