// Stand-in for the workflow engine's FlowTaskOperatorRecordMapper (table of FlowTaskOperatorRecordEntity).
package com.zenrelix.workflow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorRecordEntity;

public interface FlowTaskOperatorRecordMapper extends BaseMapper<FlowTaskOperatorRecordEntity> {
}
