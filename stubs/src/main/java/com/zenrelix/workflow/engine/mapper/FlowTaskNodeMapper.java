// Stand-in for the workflow engine's FlowTaskNodeMapper (table of FlowTaskNodeEntity).
package com.zenrelix.workflow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;

public interface FlowTaskNodeMapper extends BaseMapper<FlowTaskNodeEntity> {
}
