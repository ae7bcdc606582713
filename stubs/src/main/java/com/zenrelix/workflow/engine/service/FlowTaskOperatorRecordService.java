// Stand-in for the workflow engine's FlowTaskOperatorRecordService: what operators did.
package com.zenrelix.workflow.engine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorRecordEntity;

import java.util.List;

public interface FlowTaskOperatorRecordService extends IService<FlowTaskOperatorRecordEntity> {

    /** A task's history, oldest first. */
    List<FlowTaskOperatorRecordEntity> getList(String taskId);
}
