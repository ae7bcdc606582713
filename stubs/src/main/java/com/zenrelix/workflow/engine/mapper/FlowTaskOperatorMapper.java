// Stand-in for the workflow engine's FlowTaskOperatorMapper (table of FlowTaskOperatorEntity).
package com.zenrelix.workflow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;

public interface FlowTaskOperatorMapper extends BaseMapper<FlowTaskOperatorEntity> {
}
