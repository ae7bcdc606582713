// Stand-in for the workflow engine's FlowTaskService: flow instances of forms.
package com.zenrelix.workflow.engine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.model.flowtask.FlowTaskListModel;
import com.zenrelix.workflow.engine.model.flowtask.PaginationFlowTask;

import java.util.List;

public interface FlowTaskService extends IService<FlowTaskEntity> {

    /** The task of a form record in any state, or null. */
    FlowTaskEntity getDraftTaskByProcessId(String processId);

    /** Every task of the category waiting for the current user, unpaged. */
    List<FlowTaskListModel> getWaitListAll(PaginationFlowTask pagination);
}
