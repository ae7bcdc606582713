// Stand-in for the workflow engine's FlowEngineNodeMapper (table of FlowEngineNodeEntity).
package com.zenrelix.workflow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.workflow.engine.entity.FlowEngineNodeEntity;

public interface FlowEngineNodeMapper extends BaseMapper<FlowEngineNodeEntity> {
}
