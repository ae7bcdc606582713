// Stand-in for the workflow engine's FlowTaskOperatorService: who handles a node.
package com.zenrelix.workflow.engine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;

import java.util.List;

public interface FlowTaskOperatorService extends IService<FlowTaskOperatorEntity> {

    /** The operators of a node of the current round; never null. */
    List<FlowTaskOperatorEntity> getListByNode(String taskId, String nodeId);
}
