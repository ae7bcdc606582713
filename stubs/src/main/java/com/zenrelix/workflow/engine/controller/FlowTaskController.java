// Stand-in for the workflow engine's approver API: approve, reject, withdraw and delete a task, each calling the form's callback.
package com.zenrelix.workflow.engine.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;
import com.zenrelix.workflow.engine.model.flowtask.PaginationFlowTask;
import com.zenrelix.workflow.engine.service.FlowTaskNodeService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorRecordService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorService;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import com.zenrelix.workflow.engine.util.FlowUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.*;

import java.util.LinkedHashMap;
import java.util.Map;

@RestController
@RequestMapping("/api/workflow/FlowTask")
public class FlowTaskController {

    @Autowired
    private FlowUtil flowUtil;
    @Autowired
    private FlowTaskService taskService;
    @Autowired
    private FlowTaskNodeService nodeService;
    @Autowired
    private FlowTaskOperatorService operatorService;
    @Autowired
    private FlowTaskOperatorRecordService recordService;

    /** The task (id or process id) with its nodes, operators and records. */
    @GetMapping("/{id}")
    public ActionResult<?> info(@PathVariable("id") String id) {
        FlowTaskEntity task = taskService.getById(id);
        if (task == null) {
            task = taskService.getDraftTaskByProcessId(id);
        }
        if (task == null) {
            return ActionResult.fail("流程不存在");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("task", task);
        map.put("nodes", nodeService.list(Wrappers.<FlowTaskNodeEntity>lambdaQuery().eq(FlowTaskNodeEntity::getTaskId, task.getId())
                .orderByAsc(FlowTaskNodeEntity::getCreatorTime).orderByAsc(FlowTaskNodeEntity::getSortCode)));
        map.put("operators", operatorService.list(Wrappers.<FlowTaskOperatorEntity>lambdaQuery().eq(FlowTaskOperatorEntity::getTaskId, task.getId())));
        map.put("records", recordService.getList(task.getId()));
        return ActionResult.success(map);
    }

    /** Tasks waiting for the current user, optionally in one flow category. */
    @GetMapping("/wait")
    public ActionResult<?> waitList(@RequestParam(value = "flowCategory", required = false) String flowCategory) {
        PaginationFlowTask pagination = new PaginationFlowTask();
        pagination.setFlowCategory(flowCategory);
        return ActionResult.success(taskService.getWaitListAll(pagination));
    }

    @PostMapping("/{id}/approve")
    @DSTransactional
    public ActionResult<?> approve(@PathVariable("id") String id, @RequestParam(value = "opinion", required = false) String opinion) throws WorkFlowException {
        return ActionResult.success("审批通过", flowUtil.approve(id, opinion));
    }

    /** rejectAuditType "1" marks a first-review rejection (the PDF is made again on resubmission). */
    @PostMapping("/{id}/reject")
    @DSTransactional
    public ActionResult<?> reject(@PathVariable("id") String id, @RequestParam(value = "opinion", required = false) String opinion,
                                  @RequestParam(value = "rejectAuditType", required = false) String rejectAuditType) throws WorkFlowException {
        return ActionResult.success("已退回发起人", flowUtil.reject(id, opinion, rejectAuditType));
    }

    @PostMapping("/{id}/withdraw")
    @DSTransactional
    public ActionResult<?> withdraw(@PathVariable("id") String id, @RequestParam(value = "opinion", required = false) String opinion) throws WorkFlowException {
        return ActionResult.success("已撤回", flowUtil.withdraw(id, opinion));
    }

    @PostMapping("/{id}/delete")
    @DSTransactional
    public ActionResult<?> delete(@PathVariable("id") String id, @RequestParam(value = "opinion", required = false) String opinion) throws WorkFlowException {
        return ActionResult.success("已删除", flowUtil.cancel(id, opinion));
    }
}
