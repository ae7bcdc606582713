// Stand-in for the workflow engine's FlowTaskMapper (table of FlowTaskEntity).
package com.zenrelix.workflow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;

public interface FlowTaskMapper extends BaseMapper<FlowTaskEntity> {
}
