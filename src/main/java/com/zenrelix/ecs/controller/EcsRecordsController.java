/*
 * Serves the REST endpoints for expense reimbursement records, and passes most work to
 * EcsRecordsService. Create and update first save the record, then pass it to
 * FlowUtil.saveOrSubmit under one @DSTransactional, so the record and its workflow task are
 * committed together. The record id is also the workflow process id, and later calls use it to
 * find the record's task: the list view, update and delete. The list endpoint turns stored ids and
 * codes into display names and adds the workflow, bank card and payment-voucher state for each
 * row. The other endpoints mostly forward to the service and wrap its result in ActionResult.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.docking.enums.PayStateEnums;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.VoucherPushStateEnum;
import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.records.EcsRecordsCrForm;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsPagination;
import com.zenrelix.ecs.model.records.EcsRecordsPaginationExportModel;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.ecs.model.records.EcsRecordsUpForm;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;
import com.zenrelix.workflow.engine.service.FlowTaskNodeService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorService;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import com.zenrelix.workflow.engine.util.FlowUtil;
import com.github.pagehelper.util.StringUtil;
import com.google.common.collect.Lists;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 费控报销记录表
 */
@Slf4j
@RestController
@Api(tags = "费控报销记录表", value = "ecs")
@RequestMapping("/api/ecs/EcsRecords")
public class EcsRecordsController {

    /**
     * Spring injects these collaborators; baseDataUtil turns stored user, organization and
     * dictionary ids into display names.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private EcsRecordsService ecsRecordsService;
    @Autowired
    private FlowTaskNodeService flowTaskNodeService;
    @Autowired
    private FlowTaskOperatorService flowTaskOperatorService;
    @Autowired
    private FlowTaskService flowTaskService;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsCompanyService ecsCompanyService;
    @Autowired
    private EcsBankCardService ecsBankCardService;
    @Autowired
    private EcsPaymentRecordsService paymentRecordsService;

    /**
     * 列表
     *
     * @param ecsRecordsPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsRecordsPagination ecsRecordsPagination) throws IOException, WorkFlowException {
        // The current user id is compared with each operator's handleId below, so taskOperatorId
        // is only filled for an operator entry that belongs to the caller.
        String userId = userProvider.get().getUserId();
        List<EcsRecordsEntity> list = ecsRecordsService.getList(ecsRecordsPagination);
        //处理id字段转名称
        List<EcsRecordsInfoVO> listVO = JsonUtil.getJsonToList(list, EcsRecordsInfoVO.class);
        // Each row is enriched on its own: several service lookups run per record, so the cost
        // grows with the page size.
        for (EcsRecordsInfoVO infoVO : listVO) {
            infoVO.setUserId(baseDataUtil.userSelectValue(infoVO.getUserId()));
            infoVO.setOrganization(baseDataUtil.comSelectValues(infoVO.getOrganization()));
            infoVO.setCompanyName(baseDataUtil.comSelectValues(infoVO.getCompanyId()));
            infoVO.setReimbCompanyName(ecsCompanyService.getNameById(infoVO.getReimbCompany()));
            infoVO.setCreatorUserName(baseDataUtil.userSelectValue(infoVO.getCreatorUserId()));
            infoVO.setAuditStatusName(baseDataUtil.getDictName(infoVO.getAuditStatus(), GlobalConstants.RECORD_AUDIT_STATUS_DIC));
            // The record id is used as the workflow process id; when no task is found, all task
            // fields of the row stay unset.
            FlowTaskEntity flowTaskEntity = flowTaskService.getDraftTaskByProcessId(infoVO.getId());
            if (flowTaskEntity != null) {
                FlowTaskNodeEntity flowTaskNode = flowTaskNodeService.getById(flowTaskEntity.getThisStepId());
                // An empty string means the caller is not an operator on the current node; if
                // several operators match, the last one in the list wins.
                String taskOperatorId = "";
                if (flowTaskNode != null) {
                    List<FlowTaskOperatorEntity> operatorEntities = flowTaskOperatorService.getListByNode(flowTaskEntity.getId(), flowTaskNode.getId());
                    for (FlowTaskOperatorEntity operatorEntity : operatorEntities) {
                        if (userId.equals(operatorEntity.getHandleId())) {
                            taskOperatorId = operatorEntity.getId();
                        }
                    }
                }
                // The task and node ids are set even when the node lookup returned null, and
                // taskOperatorId then stays empty.
                infoVO.setTaskId(flowTaskEntity.getId());
                infoVO.setTaskNodeId(flowTaskEntity.getThisStepId());
                infoVO.setTaskOperatorId(taskOperatorId);
                infoVO.setFlowState(flowTaskEntity.getStatus());
                infoVO.setFlowId(flowTaskEntity.getFlowId());
                infoVO.setEnCode(flowTaskEntity.getFlowCode());
            }
            // Bank card details are attached only when the stored bankCardId resolves to a card.
            EcsBankCardEntity bankCard = ecsBankCardService.getById(infoVO.getBankCardId());
            if (bankCard != null) {
                infoVO.setBankCardInfo(JsonUtil.getJsonToBean(bankCard, EcsBankCardInfoVO.class));
            }
            //处理凭证字段
            EcsPaymentRecordsEntity recordsEntity = paymentRecordsService.getOne(Wrappers.<EcsPaymentRecordsEntity>lambdaQuery().eq(EcsPaymentRecordsEntity::getSourceId, infoVO.getId()));
            // Defaults to "未推送"; only a payment in state PYSTAT_04 replaces it with the
            // description of the stored voucher status code.
            infoVO.setPayVoucherStatus("未推送");
            if (recordsEntity != null) {
                // The payment record's payState must not be null here; states other than PYSTAT_04
                // and PYSTAT_02 leave receipetStatus unset.
                if (recordsEntity.getPayState().equals(PayStateEnums.PYSTAT_04.getCode())) {
                    infoVO.setReceipetStatus("1");
                    infoVO.setPayVoucherStatus(VoucherPushStateEnum.getDescByCode(recordsEntity.getPayVoucherStatus()));
                    infoVO.setPayVoucherNum(recordsEntity.getPayVoucherNum());
                    infoVO.setPayVoucherTime(recordsEntity.getPayVoucherTime());
                } else if (recordsEntity.getPayState().equals(PayStateEnums.PYSTAT_02.getCode())) {
                    infoVO.setReceipetStatus("0");
                }
            } else {
                // "2" marks a record with no payment record at all, as opposed to "0" for
                // PYSTAT_02 and "1" for PYSTAT_04.
                infoVO.setReceipetStatus("2");
            }
            // The stored cost voucher status code is overwritten in place by its description, so
            // the returned field holds text, not the code.
            infoVO.setCostVoucherStatus(VoucherPushStateEnum.getDescByCode(infoVO.getCostVoucherStatus()));
        }
        PageListVO<EcsRecordsInfoVO> vo = new PageListVO<>();
        vo.setList(listVO);
        // Built after getList runs, so the page info copies the request pagination object as the
        // service left it.
        PaginationVO page = JsonUtil.getJsonToBean(ecsRecordsPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    @PostMapping("/countByState")
    public ActionResult<?> countByEnabledMark(@RequestBody EcsRecordsPagination ecsRecordsPagination) {
        List<Map<String, Object>> maps = ecsRecordsService.countByState(ecsRecordsPagination);
        return ActionResult.success(maps);
    }

    @PostMapping("/getSummaryInformation")
    public ActionResult<?> getSummaryInformation(@RequestBody EcsRecordsPagination ecsRecordsPagination) {
        Map<String, Object> maps = ecsRecordsService.getSummaryInformation(ecsRecordsPagination);
        return ActionResult.success(maps);
    }

    /**
     * Reserves the next bill number under the "ecsReimb" key; a DataException becomes a failure
     * result, not an error.
     */
    @GetMapping("/getNewOrderNumber")
    public ActionResult<?> getNewOrderNumber() {
        try {
            String ecsReimb = baseDataUtil.getBillNumber("ecsReimb", false);
            return ActionResult.success((Object) ecsReimb);
        } catch (DataException e) {
            return ActionResult.fail("获取单据编号失败");
        }
    }

    /**
     * 新建
     *
     * @param crForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult<?> create(@RequestBody @Valid EcsRecordsCrForm crForm) throws DataException, WorkFlowException {
        // This id is both the new record's key and the process id given to the workflow. The list
        // view and update later find the task through it, so the two must stay equal. The record
        // is written before the flow is saved or submitted, and @DSTransactional rolls both back
        // if either throws.
        String mainId = RandomUtil.uuId();
        //创建数据
        ecsRecordsService.create(mainId, crForm);
        //流程提交
        FlowUtil.saveOrSubmit(crForm.getTaskId(), crForm.getFlowId(), crForm.getTemplateId(), mainId, crForm, crForm.getStatus(), crForm.getTitle());
        // The submitted form is echoed back, not the generated id.
        return ActionResult.success("创建成功", crForm);
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsRecordsInfoVO> info(@PathVariable("id") String id) {
        // There is no existence check: a missing id yields whatever the JSON conversion makes of a
        // null entity before getRecordsSubjectInfo fills in subject details.
        EcsRecordsEntity entity = ecsRecordsService.getInfo(id);
        EcsRecordsInfoVO vo = JsonUtil.getJsonToBean(entity, EcsRecordsInfoVO.class);
        ecsRecordsService.getRecordsSubjectInfo(vo);
        return ActionResult.success(vo);
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsRecordsInfoVO> detailInfo(@PathVariable("id") String id) {
        // Unlike info, an unknown id is answered with an explicit failure.
        EcsRecordsEntity entity = ecsRecordsService.getInfo(id);
        if (entity == null) {
            return ActionResult.fail("数据不存在");
        }
        //处理id字段转名称
        EcsRecordsInfoVO vo = JsonUtil.getJsonToBean(entity, EcsRecordsInfoVO.class);
        vo.setOrganization(baseDataUtil.comSelectValues(vo.getOrganization()));
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id       主键值
     * @param upForm
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult<?> update(@PathVariable("id") String id, @RequestBody @Valid EcsRecordsUpForm upForm) throws DataException, WorkFlowException {
        // The record is updated first. Then the draft task for this id, if any, is reused, so
        // saving again does not start a second flow. A null taskId is passed on when there is no
        // draft.
        ecsRecordsService.update(id, upForm);
        FlowTaskEntity draftTaskByProcessId = flowTaskService.getDraftTaskByProcessId(id);
        String taskId = null;
        if (draftTaskByProcessId != null) {
            taskId = draftTaskByProcessId.getId();
        }
        //流程提交
        FlowUtil.saveOrSubmit(taskId, upForm.getFlowId(), upForm.getTemplateId(), id, upForm, upForm.getStatus(), upForm.getTitle());
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult<?> delete(@PathVariable("id") String id) {
        // An unknown id still reports success, so repeating a delete is harmless.
        EcsRecordsEntity entity = ecsRecordsService.getInfo(id);
        if (entity != null) {
            //删除流程
            FlowTaskEntity taskEntity = FlowUtil.getFlowTaskSubmited(id, FlowTaskEntity::getFlowId, FlowTaskEntity::getFlowCode, FlowTaskEntity::getStatus);
            if (taskEntity != null) {
                // A failure to delete the flow is logged and answered as a failure, so the record
                // stays.
                try {
                    FlowUtil.deleteByProcessId(id);
                } catch (WorkFlowException e) {
                    log.error("删除流程失败", e);
                    return ActionResult.fail("删除失败");
                }
            }
            // Runs only after any flow has been removed, so a record is not left orphaned from a
            // live task.
            ecsRecordsService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

    /**
     * 批量提交付款复核
     *
     * @param ids
     * @return
     */
    @PostMapping("/batchReview")
    @DSTransactional
    public ActionResult<?> batchReview(@RequestBody List<String> ids) throws DataException {
        // The whole id list is handled inside one transaction; a DataException from any id
        // propagates and rolls the batch back.
        ecsRecordsService.batchReview(ids);
        return ActionResult.success("提交付款复核成功");
    }

    /**
     * 批量付款复核
     *
     * @return
     */
    @PostMapping("/batchReviewPayment")
    @DSTransactional
    public ActionResult<?> batchReviewPayment(@RequestBody EcsRecordsPaymentVO paymentVO) {
        // The service builds the ActionResult itself, so success and failure messages come from
        // there.
        return ecsRecordsService.batchReviewPayment(paymentVO);
    }

    /**
     * 批量推送费用凭证
     *
     * @param ids
     * @return
     */
    @PostMapping("/batchVoucher")
    @DSTransactional
    public ActionResult<?> batchVoucher(@RequestBody List<String> ids) throws DataException {
        ecsRecordsService.batchVoucher(ids);
        return ActionResult.success("提交制单成功");
    }

    /**
     * 批量刷新付款状态/凭证号
     *
     * @return
     */
    @PostMapping("/refreshPay")
    @DSTransactional
    public ActionResult<?> batchPay() {
        // Takes no ids: the service decides which records have their payment state and voucher
        // number refreshed.
        ecsRecordsService.refreshPayStateOrReceipt();
        return ActionResult.success();
    }

    /**
     * 下载 PDF
     *
     * @param id
     * @return
     */
    @GetMapping("/generatePDF/{id}")
    public ActionResult<?> generatePDF(@PathVariable("id") String id) {
        DownloadVO downloadVO = ecsRecordsService.generatePDF(id);
        return ActionResult.success(downloadVO);
    }

    /**
     * 查看 PDF
     *
     * @param id
     * @return
     */
    @GetMapping("/getRecordPDF/{id}")
    public ActionResult<?> getRecordPDF(@PathVariable("id") String id) {
        EcsUploadVO downloadVO = ecsRecordsService.getRecordPDF(id);
        // The single upload is wrapped in a one-element list.
        return ActionResult.success(Lists.newArrayList(downloadVO));
    }

    /**
     * 付款
     *
     * @param id
     * @return
     */
    @PostMapping("/paymentAmount/{id}")
    public ActionResult<?> paymentAmount(@PathVariable("id") String id) {
        ecsRecordsService.paymentAmount(id);
        return ActionResult.success("付款成功");
    }

    /**
     * 根据用户、年和请假类型统计数量
     *
     * @param userId
     * @param recordType
     * @param year
     * @return
     */
    @GetMapping("/leave/count")
    public ActionResult<?> leaveCount(String userId, String year, String recordType) {
        // All three query parameters are required; any blank one fails before the service is
        // called.
        if (StringUtils.isAnyBlank(userId, year, recordType)) {
            return ActionResult.fail("参数不能为空");
        }
        int count = ecsRecordsService.leaveCount(userId, year, recordType);
        return ActionResult.success(count);
    }

    /**
     * 导出Excel
     *
     * @return
     */
    @PostMapping("/Actions/Export")
    public ActionResult Export(@RequestBody EcsRecordsPaginationExportModel exportModel) throws IOException {
        // At least one export field must be selected; errors from the export are logged and
        // answered as a failure rather than thrown.
        if (StringUtil.isEmpty(exportModel.getSelectKey())) {
            return ActionResult.fail("请选择导出字段");
        }
        try {
            DownloadVO vo = ecsRecordsService.exportExcel(exportModel);
            return ActionResult.success(vo);
        } catch (Exception e) {
            log.error("导出失败", e);
            return ActionResult.fail("导出失败");
        }
    }

    /**
     * READ_UNCOMMITTED lets the query see workflow rows still uncommitted in other transactions.
     * Only taskId and type reach the service; taskNodeId and createUserId are accepted but unused.
     */
    @GetMapping("/getApprovedByOrganization/{type}")
    @Transactional(isolation = Isolation.READ_UNCOMMITTED)
    public ActionResult<?> getApprovedByCode(String taskId,
                                             String taskNodeId,
                                             String createUserId,
                                             @PathVariable Integer type) {
        // A missing or non-positive type falls back to 1: for example 0 or -2 becomes 1, while 3
        // stays 3.
        type = (type != null && type > 0) ? type : 1;
        Map<String, Object> map = ecsRecordsService.getApprovedByCode(taskId, type);
        return ActionResult.success(map);
    }

    @GetMapping("/getApprovedByUser/{type}")
    @Transactional(isolation = Isolation.READ_UNCOMMITTED)
    public ActionResult<?> getApprovedByUser(String taskId,
                                             String taskNodeId,
                                             String createUserId,
                                             @PathVariable Integer type) {
        // Same defaulting as the organization variant, but the service groups approvals by user.
        type = (type != null && type > 0) ? type : 1;
        Map<String, Object> map = ecsRecordsService.getApprovedByUser(taskId, type);
        return ActionResult.success(map);
    }
}
