// Stand-in for the workflow engine's FlowEngineMapper (table of FlowEngineEntity).
package com.zenrelix.workflow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.workflow.engine.entity.FlowEngineEntity;

public interface FlowEngineMapper extends BaseMapper<FlowEngineEntity> {
}
