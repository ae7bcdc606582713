// Stand-in for the workflow engine's FlowTaskNodeService: nodes of flow instances.
package com.zenrelix.workflow.engine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;

public interface FlowTaskNodeService extends IService<FlowTaskNodeEntity> {
}
