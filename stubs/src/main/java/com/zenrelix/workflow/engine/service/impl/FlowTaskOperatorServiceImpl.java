// Stand-in for the workflow engine's FlowTaskOperatorServiceImpl.
package com.zenrelix.workflow.engine.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;
import com.zenrelix.workflow.engine.mapper.FlowTaskOperatorMapper;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorService;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
public class FlowTaskOperatorServiceImpl extends ServiceImpl<FlowTaskOperatorMapper, FlowTaskOperatorEntity> implements FlowTaskOperatorService {

    @Override
    public List<FlowTaskOperatorEntity> getListByNode(String taskId, String nodeId) {
        return list(Wrappers.<FlowTaskOperatorEntity>lambdaQuery()
                .eq(FlowTaskOperatorEntity::getTaskId, taskId)
                .eq(FlowTaskOperatorEntity::getTaskNodeId, nodeId)
                .eq(FlowTaskOperatorEntity::getState, "0"));
    }
}
