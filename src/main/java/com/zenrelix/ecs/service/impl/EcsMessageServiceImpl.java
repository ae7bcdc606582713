/*
 * Builds and sends the expense-module notifications. Each public method checks its receivers,
 * fills a keys map with title and content, and picks a message type's task and template codes. It
 * then builds the PC and app link paths and the terminal type, and hands everything to
 * EcsMessageUtils.sendMessageNew in one call. The single-user audit variant first loads the
 * submitted flow task for a record id and derives link parameters and extra keys from it. It then
 * delegates to the list-based audit variant. The methods keep no state of their own beyond the
 * injected message utility.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.http.HttpUtil;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.ecs.enums.EcsMessageTypeEnum;
import com.zenrelix.ecs.enums.SendCashierTypeEnum;
import com.zenrelix.ecs.service.EcsMessageService;
import com.zenrelix.ecs.utils.EcsMessageUtils;
import com.zenrelix.system.msgcenter.enums.TermTypeEnum;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.util.FlowUtil;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsMessageServiceImpl implements EcsMessageService {

    private static final Logger log = LoggerFactory.getLogger(EcsMessageServiceImpl.class);

    @Autowired
    private EcsMessageUtils ecsMessageUtils;

    @Autowired
    private BaseDataUtil baseDataUtil;

    @Override
    public void sendAuditMessage(String id, String userId, String creatorUserName, Supplier<String> titleSupplier, Supplier<String> contentSupplier) {
        // Loads the submitted flow task for the record id, reading only the listed columns, so
        // every field read below must be among them. The result is used with no null check, so a
        // task must exist for id.
        FlowTaskEntity flowTaskSubmited = FlowUtil.getFlowTaskSubmited(
                id, 
                FlowTaskEntity::getId, 
                FlowTaskEntity::getFlowId, 
                FlowTaskEntity::getThisStepId, 
                FlowTaskEntity::getStatus, 
                FlowTaskEntity::getFlowCode, 
                FlowTaskEntity::getFullName, 
                FlowTaskEntity::getFlowName);
        // 构造params参数
        Map<String, String> params = new HashMap<>();
        // params becomes the query string of both links. recordId and processId both carry the
        // record id, and type is fixed at 0.
        params.put("recordId",  id);
        params.put("flowState", String.valueOf(flowTaskSubmited.getStatus()));
        params.put("flowId", flowTaskSubmited.getFlowId());
        params.put("enCode", flowTaskSubmited.getFlowCode());
        params.put("processId", id);
        params.put("type", "0");
        // otherKey is passed unchanged as the last argument of sendMessageNew and carries the task
        // identity: task id, current step id, flow id, flow name and status. taskOperatorId is put
        // with a null value.
        Map<String, String> otherKey = new HashMap<>();
        otherKey.put("enCode", flowTaskSubmited.getFlowCode());
        otherKey.put("formType", "1");
        otherKey.put("processId", id);
        otherKey.put("type", "2");
        otherKey.put("taskOperatorId", null);
        otherKey.put("fullName", flowTaskSubmited.getFullName());
        otherKey.put("flowId", flowTaskSubmited.getFlowId());
        otherKey.put("flowName", flowTaskSubmited.getFlowName());
        otherKey.put("status", String.valueOf(flowTaskSubmited.getStatus()));
        otherKey.put("taskId", flowTaskSubmited.getId());
        otherKey.put("taskNodeId", flowTaskSubmited.getThisStepId());
        // 构造消息内容
        String messageTitle = titleSupplier.get();
        String messageContent = contentSupplier.get();

        // Delegates with a one-element receiver list. Even a null userId gives a one-element list,
        // so the empty check in the list variant does not stop this path.
        sendAuditMessage(Lists.newArrayList(userId), messageTitle, messageContent, creatorUserName, params, otherKey);
    }

    @Override
    public void sendAuditMessage(List<String> userIds, String title, String content, String creatorUser, Map<String, String> params, Map<String, String> otherKey) {
        // A null or empty list returns before any message work, so nothing is sent.
        if (CollUtil.isEmpty(userIds)) return;
        // 发送消息
        String taskCode =  EcsMessageTypeEnum.ECS_REIMB_AUDIT_SUCCESS.getMessage();
        String sendCode = EcsMessageTypeEnum.ECS_REIMB_AUDIT_SUCCESS.getTemplateCode();

        // 消息内容
        Map<String, String> keys = MapUtil.newHashMap();
        keys.put("title", title);
        keys.put("content", content);
        keys.put("CreatorUser", creatorUser);
        // MessageTime is the moment of the call, formatted by DateUtil.dateFormat.
        keys.put("MessageTime", com.zenrelix.common.util.DateUtil.dateFormat(new Date()));

        // HttpUtil.toParams joins the map as key=value pairs separated by &. For example,
        // {recordId=r1, type=0} gives recordId=r1&type=0, in HashMap order. appUrl then becomes
        // /#/pages/workFlow/flowCenter/index?recordId=r1&type=0, and pcUrl gets the same query
        // after the reimbursement list page.
        String paramsStr = HttpUtil.toParams(params);
        String appUrl = "/#/pages/workFlow/flowCenter/index?" + paramsStr;
        String pcUrl = "/#/ecs/reimbursementList/index.vue" + "?" + paramsStr;
        // 发送机构为PC和APP，可看到代办
        String termType = TermTypeEnum.TERM_APP_PC.getCode();

        // Every id in userIds receives the message; the receivers are passed as one comma-joined
        // string.
        ecsMessageUtils.sendMessageNew(taskCode, sendCode, keys, null, appUrl, pcUrl, String.join(",", userIds), termType, null, otherKey);
    }

    @Override
    public void sendPrintMessage(List<String> userIds, String title, String content, Map<String, String> params) {
        if (CollUtil.isEmpty(userIds)) return;
        // 发送消息
        String taskCode =  EcsMessageTypeEnum.ECS_REIMB_PRINT.getMessage();
        String sendCode = EcsMessageTypeEnum.ECS_REIMB_PRINT.getTemplateCode();

        // 消息内容
        Map<String, String> keys = MapUtil.newHashMap();
        keys.put("title", title);
        keys.put("content", content);

        String paramsStr = HttpUtil.toParams(params);
        // appUrl is empty and termType is PC only, so this message links just to the reimbursement
        // list page with params as its query. termTypeDesc tells the receiver to open the PC page
        // and print.
        String appUrl = "";
        String pcUrl = "/#/ecs/reimbursementList/index.vue" + "?" + paramsStr;
        String termType = TermTypeEnum.TERM_PC.getCode();
        String termTypeDesc = "您的待打印的报销单据，请前往PC端页面查看并打印";

        // As with the audit message, every id in userIds is notified.
        ecsMessageUtils.sendMessageNew(taskCode, sendCode, keys, null, appUrl, pcUrl, String.join(",", userIds), termType, termTypeDesc, null);
    }

    @Override
    public void sendCashierMessage(String type, List<String> userIds, String title, String content, Map<String, String> params, String desc) {
        if (CollUtil.isEmpty(userIds)) return;
        // 发送消息
        String taskCode =  EcsMessageTypeEnum.ECS_CASHIER.getMessage();
        String sendCode = EcsMessageTypeEnum.ECS_CASHIER.getTemplateCode();

        // 消息内容
        Map<String, String> keys = MapUtil.newHashMap();
        keys.put("title", title);
        keys.put("content", content);

        HttpUtil.toParams(params);
        String appUrl = "";
        String pcUrl = "" ;
        // The three type checks are independent. A type matching none of them leaves pcUrl empty,
        // and the params map is not added to any of these links.
        if (SendCashierTypeEnum.CASHIER_1.getCode().equals(type)) {
            pcUrl = "/#/ecs/reimbursementList/index.vue";
        }
        if (SendCashierTypeEnum.CASHIER_2.getCode().equals(type)) {
            pcUrl = "/#/ecs/paymentReview/index.vue";
        }
        if (SendCashierTypeEnum.CASHIER_3.getCode().equals(type)) {
            pcUrl = "/#/ecs/skReview/index.vue";
        }

        String termType = TermTypeEnum.TERM_PC.getCode();
        // desc is spliced into the fixed text, e.g. desc "X" gives 您的待处理X的报销单据，请前往PC端页面查看处理.
        String termTypeDesc = "您的待处理"+ desc +"的报销单据，请前往PC端页面查看处理";

        // All receivers go in one comma-joined string, e.g. ["u1","u2"] becomes "u1,u2". The
        // audit and print messages pass their receivers the same way.
        ecsMessageUtils.sendMessageNew(taskCode, sendCode, keys, null, appUrl, pcUrl, String.join(",", userIds), termType, termTypeDesc, null);
    }

    @Override
    public void sendReceiveInvoiceMessage(List<String> userIds, Supplier<String> titleSupplier, Supplier<String> contentSupplier) {
        if (CollUtil.isEmpty(userIds)) return;
        // 发送消息
        String taskCode =  EcsMessageTypeEnum.ECS_REIMB_PRINT.getMessage();
        String sendCode = EcsMessageTypeEnum.ECS_REIMB_PRINT.getTemplateCode();

        // 消息内容
        Map<String, String> keys = MapUtil.newHashMap();
        keys.put("title", titleSupplier.get());
        keys.put("content", contentSupplier.get());

                String appUrl = "";
        String pcUrl = "/#/ecs/reimbursementList/index.vue";
        String termType = TermTypeEnum.TERM_PC.getCode();
        String termTypeDesc = "请前往PC端页面查看";

        // CollUtil.join with "," yields the same comma-joined receiver string as String.join does
        // in the other methods.
        ecsMessageUtils.sendMessageNew(taskCode, sendCode, keys, null, appUrl, pcUrl, CollUtil.join(userIds, ","), termType, termTypeDesc, null);
    }

    @Override
    public void sendLoanMessage(List<String> userIds, Supplier<String> titleSupplier, Supplier<String> contentSupplier) {
        if (CollUtil.isEmpty(userIds)) return;
        // 发送消息
        String taskCode =  EcsMessageTypeEnum.ECS_ADVANCE.getMessage();
        String sendCode = EcsMessageTypeEnum.ECS_ADVANCE.getTemplateCode();

        // 消息内容
        Map<String, String> keys = MapUtil.newHashMap();
        keys.put("title", titleSupplier.get());
        keys.put("content", contentSupplier.get());

        String appUrl = "";
        String pcUrl = "/#/ecs/advancePayment/list/index.vue";
        String termType = TermTypeEnum.TERM_PC.getCode();
        String termTypeDesc = "请前往PC端页面查看";

        ecsMessageUtils.sendMessageNew(taskCode, sendCode, keys, null, appUrl, pcUrl, CollUtil.join(userIds, ","), termType, termTypeDesc, null);
    }

    @Override
    public void sendPurchaseMessage(String type, List<String> userIds, String title, String content, Map<String, String> params, String desc) {
        if (CollUtil.isEmpty(userIds)) return;
        // 发送消息
        String taskCode =  EcsMessageTypeEnum.ECS_CASHIER.getMessage();
        String sendCode = EcsMessageTypeEnum.ECS_CASHIER.getTemplateCode();

        // 消息内容
        Map<String, String> keys = MapUtil.newHashMap();
        keys.put("title", title);
        keys.put("content", content);

        HttpUtil.toParams(params);
        String appUrl = "";
        String pcUrl = "" ;
        if (SendCashierTypeEnum.CASHIER_1.getCode().equals(type)) {
            pcUrl = "/#/ecs/paymentcategories/index.vue";
        }
        if (SendCashierTypeEnum.CASHIER_2.getCode().equals(type)) {
            pcUrl = "/#/ecs/paymentcategories/review.vue";
        }

        String termType = TermTypeEnum.TERM_PC.getCode();
        // Same fixed wording as the cashier text, except that it names payment documents (付款单据)
        // rather than reimbursement documents.
        String termTypeDesc = "您的待处理"+ desc +"的付款单据，请前往PC端页面查看处理";

        ecsMessageUtils.sendMessageNew(taskCode, sendCode, keys, null, appUrl, pcUrl, String.join(",", userIds), termType, termTypeDesc, null);
    }
}
