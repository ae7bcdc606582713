// Stand-in for the workflow engine's FlowTaskOperatorRecordServiceImpl.
package com.zenrelix.workflow.engine.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorRecordEntity;
import com.zenrelix.workflow.engine.mapper.FlowTaskOperatorRecordMapper;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorRecordService;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
public class FlowTaskOperatorRecordServiceImpl extends ServiceImpl<FlowTaskOperatorRecordMapper, FlowTaskOperatorRecordEntity> implements FlowTaskOperatorRecordService {

    @Override
    public List<FlowTaskOperatorRecordEntity> getList(String taskId) {
        return list(Wrappers.<FlowTaskOperatorRecordEntity>lambdaQuery()
                .eq(FlowTaskOperatorRecordEntity::getTaskId, taskId)
                .orderByAsc(FlowTaskOperatorRecordEntity::getHandleTime));
    }
}
