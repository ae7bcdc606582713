// Stand-in for the workflow engine's FlowUtil: keeps drafts, submits flows, runs the approver's actions and calls the form's callback bound by flow.callback.<flowId>.
package com.zenrelix.workflow.engine.util;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.workflow.engine.entity.*;
import com.zenrelix.workflow.engine.enums.FlowTaskStatusEnum;
import com.zenrelix.workflow.engine.mapper.FlowEngineMapper;
import com.zenrelix.workflow.engine.mapper.FlowEngineNodeMapper;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;
import com.zenrelix.workflow.engine.service.FlowTaskNodeService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorRecordService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorService;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

import javax.annotation.PostConstruct;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Slf4j
@Lazy(false)
@Component
public class FlowUtil {

    private static FlowUtil engine;

    @Autowired
    private FlowTaskService taskService;
    @Autowired
    private FlowTaskNodeService nodeService;
    @Autowired
    private FlowTaskOperatorService operatorService;
    @Autowired
    private FlowTaskOperatorRecordService recordService;
    @Autowired
    private FlowEngineMapper flowEngineMapper;
    @Autowired
    private FlowEngineNodeMapper flowEngineNodeMapper;
    @Autowired
    private ServiceAllUtil serviceAllUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private ApplicationContext context;

    /** flow.callback: flow id -> callback bean name. */
    private Map<String, String> callbacks;

    @PostConstruct
    void init() {
        engine = this;
        callbacks = Binder.get(context.getEnvironment()).bind("flow.callback", Bindable.mapOf(String.class, String.class)).orElse(new HashMap<>());
    }

    /** Status 0 keeps a draft task for the record; 1 starts the flow and calls the callback with 1. */
    public static void saveOrSubmit(String taskId, String flowId, String templateId, String processId, Object formData, Integer status, String title) throws WorkFlowException {
        engine.save(taskId, flowId, templateId, processId, status, title);
    }

    /** The submitted (non-draft) task whose id or process id is id, with the listed columns, or null. */
    @SafeVarargs
    public static FlowTaskEntity getFlowTaskSubmited(String id, SFunction<FlowTaskEntity, ?>... columns) {
        LambdaQueryWrapper<FlowTaskEntity> wrapper = Wrappers.lambdaQuery();
        if (columns.length > 0) {
            wrapper.select(columns);
        }
        wrapper.and(w -> w.eq(FlowTaskEntity::getId, id).or().eq(FlowTaskEntity::getProcessId, id))
                .ne(FlowTaskEntity::getStatus, FlowTaskStatusEnum.Draft.getCode()).last("limit 1");
        return engine.taskService.getOne(wrapper);
    }

    public static void deleteByProcessId(String processId) throws WorkFlowException {
        engine.remove(processId);
    }

    public static void delete(String id) throws WorkFlowException {
        engine.remove(id);
    }

    private void save(String taskId, String flowId, String templateId, String processId, Integer status, String title) throws WorkFlowException {
        FlowEngineEntity flow = flowId == null ? null : flowEngineMapper.selectById(flowId);
        if (flow == null) {
            throw new WorkFlowException("流程不存在：" + flowId);
        }
        FlowTaskEntity task = taskId == null ? null : taskService.getById(taskId);
        if (task == null) {
            task = taskService.getDraftTaskByProcessId(processId);
        }
        boolean isNew = task == null;
        if (isNew) {
            task = new FlowTaskEntity();
            task.setId(processId);
            task.setProcessId(processId);
            task.setCreatorUserId(userProvider.get().getUserId());
            task.setCreatorTime(new Date());
        } else if (FlowTaskStatusEnum.Handle.getCode().equals(task.getStatus()) || FlowTaskStatusEnum.Adopt.getCode().equals(task.getStatus())) {
            throw new WorkFlowException("流程已提交，不能再次提交");
        }
        task.setFlowId(flowId);
        task.setFlowCode(flow.getEnCode());
        task.setEnCode(flow.getEnCode());
        task.setFlowName(flow.getFullName());
        task.setFlowCategory(flow.getCategory());
        task.setTemplateId(templateId);
        task.setFullName(title);
        task.setStatus(FlowTaskStatusEnum.Draft.getCode());
        if (isNew) {
            taskService.save(task);
        } else {
            taskService.updateById(task);
        }
        if (Integer.valueOf(1).equals(status)) {
            start(task);
        }
    }

    /** Starts a new round: a start node, then the flow's approval nodes that have operators. */
    private void start(FlowTaskEntity task) throws WorkFlowException {
        String initiator = task.getCreatorUserId();
        nodeService.update(Wrappers.<FlowTaskNodeEntity>lambdaUpdate().set(FlowTaskNodeEntity::getState, "-1")
                .eq(FlowTaskNodeEntity::getTaskId, task.getId()).eq(FlowTaskNodeEntity::getState, "0"));
        operatorService.update(Wrappers.<FlowTaskOperatorEntity>lambdaUpdate().set(FlowTaskOperatorEntity::getState, "-1")
                .eq(FlowTaskOperatorEntity::getTaskId, task.getId()).eq(FlowTaskOperatorEntity::getState, "0"));
        FlowTaskNodeEntity startNode = node(task.getId(), "start", "开始", "start", 0L, 1, 0);
        record(task, startNode, initiator, 2, null);
        FlowTaskNodeEntity first = null;
        List<FlowEngineNodeEntity> defs = flowEngineNodeMapper.selectList(Wrappers.<FlowEngineNodeEntity>lambdaQuery()
                .eq(FlowEngineNodeEntity::getFlowId, task.getFlowId()).orderByAsc(FlowEngineNodeEntity::getSortCode));
        for (FlowEngineNodeEntity def : defs) {
            List<String> handlers = operators(def.getOperator(), initiator);
            if (handlers.isEmpty()) {
                continue;
            }
            FlowTaskNodeEntity node = node(task.getId(), def.getNodeCode(), def.getNodeName(), "approver", def.getSortCode(), 0, def.getIsPrint());
            for (String handler : handlers) {
                FlowTaskOperatorEntity operator = new FlowTaskOperatorEntity();
                operator.setTaskId(task.getId());
                operator.setTaskNodeId(node.getId());
                operator.setHandleId(handler);
                operator.setState("0");
                operator.setCompletion(0);
                operator.setCreatorTime(new Date());
                operatorService.save(operator);
            }
            if (first == null) {
                first = node;
            }
        }
        task.setStatus(first == null ? FlowTaskStatusEnum.Adopt.getCode() : FlowTaskStatusEnum.Handle.getCode());
        task.setThisStepId(first == null ? "" : first.getId());
        task.setThisStep(first == null ? "结束" : first.getNodeName());
        taskService.updateById(task);
        callback(task, 1, new FlowModel());
        if (first == null) {
            callback(task, 2, new FlowModel());
        }
    }

    /** @manager is the initiator's manager; anything else is a list of user ids. */
    private List<String> operators(String rule, String initiator) {
        if (rule == null || rule.isEmpty()) {
            return new ArrayList<>();
        }
        if ("@manager".equals(rule)) {
            UserEntity user = serviceAllUtil.getUserInfo(initiator);
            String userId = user == null ? null : user.getManagerId();
            return userId == null || userId.isEmpty() ? new ArrayList<>() : Arrays.asList(userId);
        }
        return Arrays.stream(rule.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private FlowTaskNodeEntity node(String taskId, String code, String name, String type, Long sortCode, Integer completion, Integer isPrint) {
        FlowTaskNodeEntity node = new FlowTaskNodeEntity();
        node.setTaskId(taskId);
        node.setNodeCode(code);
        node.setNodeName(name);
        node.setNodeType(type);
        node.setSortCode(sortCode);
        node.setState("0");
        node.setCompletion(completion);
        node.setIsPrint(isPrint);
        node.setCreatorTime(new Date());
        nodeService.save(node);
        return node;
    }

    private void record(FlowTaskEntity task, FlowTaskNodeEntity node, String handleId, Integer handleStatus, String opinion) {
        FlowTaskOperatorRecordEntity record = new FlowTaskOperatorRecordEntity();
        record.setTaskId(task.getId());
        record.setTaskNodeId(node == null ? "" : node.getId());
        record.setNodeCode(node == null ? "" : node.getNodeCode());
        record.setNodeName(node == null ? "" : node.getNodeName());
        record.setHandleId(handleId);
        record.setHandleStatus(handleStatus);
        record.setHandleOpinion(opinion);
        record.setHandleTime(new Date());
        recordService.save(record);
    }

    private void remove(String id) {
        List<String> ids = taskService.list(Wrappers.<FlowTaskEntity>lambdaQuery().select(FlowTaskEntity::getId)
                .eq(FlowTaskEntity::getId, id).or().eq(FlowTaskEntity::getProcessId, id))
                .stream().map(FlowTaskEntity::getId).collect(Collectors.toList());
        if (ids.isEmpty()) {
            return;
        }
        nodeService.remove(Wrappers.<FlowTaskNodeEntity>lambdaQuery().in(FlowTaskNodeEntity::getTaskId, ids));
        operatorService.remove(Wrappers.<FlowTaskOperatorEntity>lambdaQuery().in(FlowTaskOperatorEntity::getTaskId, ids));
        recordService.remove(Wrappers.<FlowTaskOperatorRecordEntity>lambdaQuery().in(FlowTaskOperatorRecordEntity::getTaskId, ids));
        taskService.removeByIds(ids);
    }

    // ---- the approver's actions (stand-in API) ----

    /** Approves the current node: a node flagged for print gives 4, the last node gives 2. */
    public FlowTaskEntity approve(String id, String opinion) throws WorkFlowException {
        FlowTaskEntity task = running(id);
        FlowTaskNodeEntity node = nodeService.getById(task.getThisStepId());
        handle(task, node, 1, opinion);
        node.setCompletion(1);
        nodeService.updateById(node);
        FlowTaskNodeEntity next = nodeService.getOne(Wrappers.<FlowTaskNodeEntity>lambdaQuery()
                .eq(FlowTaskNodeEntity::getTaskId, task.getId()).eq(FlowTaskNodeEntity::getState, "0")
                .gt(FlowTaskNodeEntity::getSortCode, node.getSortCode()).orderByAsc(FlowTaskNodeEntity::getSortCode).last("limit 1"));
        if (next == null) {
            task.setStatus(FlowTaskStatusEnum.Adopt.getCode());
            task.setEndTime(new Date());
        }
        task.setThisStepId(next == null ? "" : next.getId());
        task.setThisStep(next == null ? "结束" : next.getNodeName());
        taskService.updateById(task);
        if (Integer.valueOf(1).equals(node.getIsPrint())) {
            callback(task, 4, new FlowModel());
        }
        if (next == null) {
            callback(task, 2, new FlowModel());
        }
        return task;
    }

    /** Rejects back to the initiator: 5 with rejectAgreeStep "0". */
    public FlowTaskEntity reject(String id, String opinion, String rejectAuditType) throws WorkFlowException {
        FlowTaskEntity task = running(id);
        handle(task, nodeService.getById(task.getThisStepId()), 0, opinion);
        end(task, FlowTaskStatusEnum.Reject);
        FlowModel model = new FlowModel();
        model.setRejectAgreeStep("0");
        model.setRejectAuditType(rejectAuditType);
        callback(task, 5, model);
        return task;
    }

    /** The initiator withdraws a running flow: 3. */
    public FlowTaskEntity withdraw(String id, String opinion) throws WorkFlowException {
        FlowTaskEntity task = running(id);
        record(task, nodeService.getById(task.getThisStepId()), initiator(task), 3, opinion);
        end(task, FlowTaskStatusEnum.Revoke);
        callback(task, 3, new FlowModel());
        return task;
    }

    /** The initiator deletes (voids) a flow: 7. */
    public FlowTaskEntity cancel(String id, String opinion) throws WorkFlowException {
        FlowTaskEntity task = find(id);
        record(task, nodeService.getById(task.getThisStepId()), initiator(task), 4, opinion);
        end(task, FlowTaskStatusEnum.Cancel);
        callback(task, 7, new FlowModel());
        return task;
    }

    private void end(FlowTaskEntity task, FlowTaskStatusEnum status) {
        task.setStatus(status.getCode());
        task.setThisStepId("");
        task.setThisStep("开始");
        taskService.updateById(task);
    }

    private FlowTaskEntity find(String id) throws WorkFlowException {
        FlowTaskEntity task = taskService.getById(id);
        if (task == null) {
            task = taskService.getDraftTaskByProcessId(id);
        }
        if (task == null) {
            throw new WorkFlowException("流程不存在");
        }
        return task;
    }

    private FlowTaskEntity running(String id) throws WorkFlowException {
        FlowTaskEntity task = find(id);
        if (!FlowTaskStatusEnum.Handle.getCode().equals(task.getStatus())) {
            throw new WorkFlowException("流程不在审批中");
        }
        return task;
    }

    /** The current user (or an administrator for them) handles the current node's operator row. */
    private void handle(FlowTaskEntity task, FlowTaskNodeEntity node, Integer handleStatus, String opinion) throws WorkFlowException {
        UserInfo user = userProvider.get();
        List<FlowTaskOperatorEntity> operators = operatorService.getListByNode(task.getId(), node == null ? "" : node.getId());
        FlowTaskOperatorEntity operator = operators.stream().filter(o -> o.getHandleId().equals(user.getUserId())).findFirst()
                .orElse(Boolean.TRUE.equals(user.getIsAdministrator()) && !operators.isEmpty() ? operators.get(0) : null);
        if (operator == null) {
            throw new WorkFlowException("当前用户不是本节点审批人");
        }
        operator.setCompletion(1);
        operator.setHandleTime(new Date());
        operatorService.updateById(operator);
        record(task, node, user.getUserId(), handleStatus, opinion);
    }

    private String initiator(FlowTaskEntity task) throws WorkFlowException {
        UserInfo user = userProvider.get();
        if (!user.getUserId().equals(task.getCreatorUserId()) && !Boolean.TRUE.equals(user.getIsAdministrator())) {
            throw new WorkFlowException("只有发起人可以操作");
        }
        return user.getUserId();
    }

    /** Calls updateEnableMarkById(processId, status, model) on the bean bound to the task's flow id. */
    private void callback(FlowTaskEntity task, Integer status, FlowModel model) throws WorkFlowException {
        String beanName = callbacks.get(task.getFlowId());
        if (beanName == null || beanName.isEmpty()) {
            log.info("flow {} has no callback bound; status {} of {} not passed on", task.getFlowId(), status, task.getProcessId());
            return;
        }
        Object bean = context.getBean(beanName);
        Method method = ReflectionUtils.findMethod(bean.getClass(), "updateEnableMarkById", String.class, Integer.class, FlowModel.class);
        if (method == null) {
            throw new WorkFlowException("流程回调不存在：" + beanName);
        }
        log.info("flow callback {}.updateEnableMarkById({}, {})", beanName, task.getProcessId(), status);
        try {
            method.invoke(bean, task.getProcessId(), status, model);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new WorkFlowException(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new WorkFlowException(e.getMessage());
        }
    }
}
