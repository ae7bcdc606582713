// Stand-in for the workflow engine's FlowTaskServiceImpl: reads flow instances and the current user's pending tasks.
package com.zenrelix.workflow.engine.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;
import com.zenrelix.workflow.engine.enums.FlowTaskStatusEnum;
import com.zenrelix.workflow.engine.mapper.FlowTaskMapper;
import com.zenrelix.workflow.engine.model.flowtask.FlowTaskListModel;
import com.zenrelix.workflow.engine.model.flowtask.PaginationFlowTask;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorService;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class FlowTaskServiceImpl extends ServiceImpl<FlowTaskMapper, FlowTaskEntity> implements FlowTaskService {

    @Autowired
    private FlowTaskOperatorService operatorService;
    @Autowired
    private UserProvider userProvider;

    @Override
    public FlowTaskEntity getDraftTaskByProcessId(String processId) {
        if (processId == null || processId.isEmpty()) {
            return null;
        }
        return getOne(Wrappers.<FlowTaskEntity>lambdaQuery().eq(FlowTaskEntity::getProcessId, processId)
                .orderByDesc(FlowTaskEntity::getCreatorTime).last("limit 1"));
    }

    @Override
    public List<FlowTaskListModel> getWaitListAll(PaginationFlowTask pagination) {
        List<FlowTaskListModel> result = new ArrayList<>();
        List<String> nodeIds = operatorService.list(Wrappers.<FlowTaskOperatorEntity>lambdaQuery()
                        .eq(FlowTaskOperatorEntity::getHandleId, userProvider.get().getUserId())
                        .eq(FlowTaskOperatorEntity::getState, "0")
                        .eq(FlowTaskOperatorEntity::getCompletion, 0))
                .stream().map(FlowTaskOperatorEntity::getTaskNodeId).collect(Collectors.toList());
        if (nodeIds.isEmpty()) {
            return result;
        }
        for (FlowTaskEntity task : list(Wrappers.<FlowTaskEntity>lambdaQuery()
                .eq(FlowTaskEntity::getStatus, FlowTaskStatusEnum.Handle.getCode())
                .eq(pagination.getFlowCategory() != null, FlowTaskEntity::getFlowCategory, pagination.getFlowCategory())
                .in(FlowTaskEntity::getThisStepId, nodeIds))) {
            FlowTaskListModel model = new FlowTaskListModel();
            model.setId(task.getId());
            model.setProcessId(task.getProcessId());
            model.setFullName(task.getFullName());
            model.setFlowName(task.getFlowName());
            model.setThisStep(task.getThisStep());
            model.setStatus(task.getStatus());
            result.add(model);
        }
        return result;
    }
}
