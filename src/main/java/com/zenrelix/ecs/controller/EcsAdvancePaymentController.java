/*
 * Serves REST endpoints for advance payment records under /api/ecs/EcsAdvancePayment. Reads go
 * through EcsAdvancePaymentService, are converted to view objects by JsonUtil, and are then filled
 * in with user, company and dictionary names from BaseDataUtil, workflow task data from the flow
 * services, bank card details and payment record status. Create and update write the record and
 * then pass the same id to FlowUtil.saveOrSubmit within one @DSTransactional call, so the record
 * id doubles as the workflow process id that list, update and delete later look up. Excel export
 * turns the filtered list into maps and hands them to creatModelExcel, which writes, uploads and
 * links a temporary file.
 */
package com.zenrelix.ecs.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.docking.enums.PayStateEnums;
import com.zenrelix.ecs.entity.EcsAdvancePaymentEntity;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.enums.VoucherPushStateEnum;
import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentCrForm;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentListVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentPagination;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentPaginationExportModel;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;
import com.zenrelix.workflow.engine.service.FlowTaskNodeService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorService;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import com.zenrelix.workflow.engine.util.FlowUtil;
import com.google.common.collect.Lists;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * @Description: 费控预付款记录表
 */
@RestController
@Api(tags = "费控预付款记录表", value = "ecs")
@RequestMapping("/api/ecs/EcsAdvancePayment")
public class EcsAdvancePaymentController {
    /**
     * Used by the export and delete paths to record failures.
     */
    private static final Logger log = LoggerFactory.getLogger(EcsAdvancePaymentController.class);
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private ConfigValueUtil configValueUtil;
    /**
     * Supplies the current user, whose id picks the workflow operator in the list and goes into
     * the export download URL.
     */
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private EcsAdvancePaymentService ecsAdvancePaymentService;
    @Autowired
    private FlowTaskService flowTaskService;
    @Autowired
    private FlowTaskNodeService flowTaskNodeService;
    @Autowired
    private FlowTaskOperatorService flowTaskOperatorService;
    @Autowired
    private EcsBankCardService ecsBankCardService;
    @Autowired
    private EcsPaymentRecordsService paymentRecordsService;

    /**
     * Builds one page for the management list; each entry triggers several lookups (names, draft
     * task, node operators, bank card, payment record), so the work grows with page size.
     */
    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsAdvancePaymentPagination pagination) throws IOException, WorkFlowException {

        // userId is compared with each node operator's handle id below to find the current user's
        // own operator entry.
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();
        List<EcsAdvancePaymentEntity> list = ecsAdvancePaymentService.getList(pagination);

        List<EcsAdvancePaymentInfoVO> listVO = JsonUtil.getJsonToList(list, EcsAdvancePaymentInfoVO.class);
        for (EcsAdvancePaymentInfoVO infoVO:listVO){
            infoVO.setUserName(baseDataUtil.userSelectValue(infoVO.getUserId()));
            infoVO.setCompanyName(baseDataUtil.comSelectValues(infoVO.getCompanyId()));
            infoVO.setCreatorUserName(baseDataUtil.userSelectValue(infoVO.getCreatorUserId()));
            infoVO.setAuditStatusName(baseDataUtil.getDictName(infoVO.getAuditStatus(),GlobalConstants.RECORD_AUDIT_STATUS_DIC));
            // Unpaid amount is total advance minus repaid minus amount being repaid, e.g. 1000 -
            // 300 - 200 = 500; all three amounts must be non-null for the subtraction to run.
            BigDecimal subtract = infoVO.getTotalAdvanceAmount().subtract(infoVO.getRepaymentAmount()).subtract(infoVO.getRepayingAmount());
            infoVO.setTotalUnpaidLoan(subtract);
            // The record id is used as the workflow process id; when no draft task is found, the
            // task, node, operator and flow fields stay unset.
            FlowTaskEntity flowTaskEntity = flowTaskService.getDraftTaskByProcessId(infoVO.getId());
            if(flowTaskEntity != null){
                FlowTaskNodeEntity flowTaskNode = flowTaskNodeService.getById(flowTaskEntity.getThisStepId());
                // 获取节点经办ID
                String taskOperatorId = "";
                if (flowTaskNode != null) {
                    // Of the operators on the current node, the one handled by the current user
                    // supplies taskOperatorId; if several match the last one wins, and if none
                    // match it stays an empty string.
                    List<FlowTaskOperatorEntity> operatorEntities = flowTaskOperatorService.getListByNode(flowTaskEntity.getId(), flowTaskNode.getId());
                    for (FlowTaskOperatorEntity operatorEntity : operatorEntities) {
                        if (userId.equals(operatorEntity.getHandleId()))
                            taskOperatorId = operatorEntity.getId();
                    }
                }
                infoVO.setTaskId(flowTaskEntity.getId());
                infoVO.setTaskNodeId(flowTaskEntity.getThisStepId());
                infoVO.setTaskOperatorId(taskOperatorId);
                infoVO.setFlowState(flowTaskEntity.getStatus());
                infoVO.setFlowId(flowTaskEntity.getFlowId());
                infoVO.setEnCode(flowTaskEntity.getFlowCode());
            }
            //判断收款账户是否存在
            EcsBankCardEntity bankCard = ecsBankCardService.getById(infoVO.getBankCardId());
            // Bank card details are filled only when the stored card id resolves to an existing
            // card.
            if (bankCard != null){
                infoVO.setBankCardInfo(JsonUtil.getJsonToBean(bankCard, EcsBankCardInfoVO.class));
            }
            //判断凭证以及回单是否生成
            EcsPaymentRecordsEntity recordsEntity = paymentRecordsService.getOne(Wrappers.<EcsPaymentRecordsEntity>lambdaQuery().eq(EcsPaymentRecordsEntity::getSourceId,infoVO.getId()));
            // The payment record is matched by source id equal to this record's id, and
            // MyBatis-Plus getOne expects at most one such row. The voucher status starts as 未推送
            // and changes only in the receipt branch below.
            infoVO.setPayVoucherStatus("未推送");
            // receipetStatus becomes 1 when a receipt URL exists and the pay state equals
            // PYSTAT_04, which also copies voucher status, number and time; 0 when the pay state
            // equals PYSTAT_02; 2 when no payment record exists. Any other pay state leaves it
            // unset.
            if (recordsEntity != null){
                if(StrUtil.isNotBlank(recordsEntity.getReceiptUrl()) && recordsEntity.getPayState().equals(PayStateEnums.PYSTAT_04.getCode())){//已生成回单
                    infoVO.setReceipetStatus("1");
                    infoVO.setPayVoucherStatus(VoucherPushStateEnum.getDescByCode(recordsEntity.getPayVoucherStatus()));//推送状态
                    infoVO.setPayVoucherNum(recordsEntity.getPayVoucherNum());//凭证编号
                    infoVO.setPayVoucherTime(recordsEntity.getPayVoucherTime());//凭证生成时间
                }else if (recordsEntity.getPayState().equals(PayStateEnums.PYSTAT_02.getCode())) {//支核状态
                    infoVO.setReceipetStatus("0");
                }
            }else {//无数据
                infoVO.setReceipetStatus("2");
            }
            //费用凭证推送状态
            infoVO.setCostVoucherStatus(VoucherPushStateEnum.getDescByCode(infoVO.getCostVoucherStatus()));

        }

        // The returned pagination is copied from the same object given to getList, so paging
        // fields set on it during the query come back to the client.
        PageListVO<EcsAdvancePaymentInfoVO> vo = new PageListVO<>();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(pagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * Lighter list of a user's advances: only the user name is resolved, with no workflow, bank
     * card or payment status.
     */
    @PostMapping("/getUserAdvanceList")
    public ActionResult<?> getUserAdvanceList(@RequestBody EcsAdvancePaymentPagination pagination) throws IOException, WorkFlowException {
        List<EcsAdvancePaymentEntity> list = ecsAdvancePaymentService.getUserAdvanceList(pagination);

        List<EcsAdvancePaymentInfoVO> listVO = JsonUtil.getJsonToList(list, EcsAdvancePaymentInfoVO.class);
        for (EcsAdvancePaymentInfoVO infoVO:listVO){
            infoVO.setUserName(baseDataUtil.userSelectValue(infoVO.getUserId()));
        }

        PageListVO<EcsAdvancePaymentInfoVO> vo = new PageListVO<>();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(pagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 获取不同状态条数
     * @param pagination
     * @return
     */
    @PostMapping("/countByState")
    public ActionResult<?> countByEnabledMark(@RequestBody EcsAdvancePaymentPagination pagination){
        // Returns the service's list of maps unchanged for the given filter.
        List<Map<String, Object>> maps =  ecsAdvancePaymentService.countByState(pagination);
        return ActionResult.success(maps);
    }

    @PostMapping("/getSummaryInformation")
    public ActionResult<?> getSummaryInformation(@RequestBody EcsAdvancePaymentPagination pagination){
        // Returns the service's summary map unchanged for the same kind of filter.
        Map<String,Object> maps = ecsAdvancePaymentService.getSummaryInformation(pagination);
        return ActionResult.success(maps);
    }

    @PostMapping
    @DSTransactional
    public ActionResult<?> create(@RequestBody @Valid Map<String, Object> crData) throws DataException, WorkFlowException {
        // The raw request map is bound to the create form through JsonUtil before use.
        EcsAdvancePaymentCrForm crForm = JsonUtil.getJsonToBean(crData, EcsAdvancePaymentCrForm.class);
        String visualId = "681479917535233989";
        // A fresh UUID serves both as the record's primary key and as the process id given to the
        // flow, which is how list, update and delete find the task again.
        String mainId = RandomUtil.uuId();
        // The record is created before the flow call, in one transaction: a flow failure leaves
        // no record behind.
        ecsAdvancePaymentService.create(mainId, crForm);
        // 存储流程
        FlowUtil.saveOrSubmit( crForm.getTaskId(), crForm.getFlowId(), crForm.getTemplateId(),
                mainId, crForm, crForm.getStatus(), crForm.getTitle());
        // The response echoes the submitted form, not the saved record.
        return ActionResult.success("创建成功", crForm);
    }

    @GetMapping("/generatePDF/{id}")
    public ActionResult<?> generatePDF(@PathVariable("id") String id) {
        // PDF creation is left to the service, which returns the download descriptor as is.
        DownloadVO downloadVO = ecsAdvancePaymentService.generatePDF(id);
        return ActionResult.success(downloadVO);
    }

    /**
     * 获取预付款单PDF信息
     *
     * @param id 主键
     * @return
     */
    @GetMapping("/getAdvancePDF/{id}")
    public ActionResult<?> getRecordPDF(@PathVariable("id") String id) {
        EcsUploadVO downloadVO = ecsAdvancePaymentService.getAdvancePDF(id);
        // The single upload result is wrapped in a one-element list for the client.
        return ActionResult.success(Lists.newArrayList(downloadVO));
    }

    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult<?> Export(EcsAdvancePaymentPaginationExportModel ecsAdvancePaymentPaginationExportModel) throws IOException {
        // selectKey holds the columns to export, comma-separated; an empty value stops the export
        // before any query runs.
        if(StringUtils.isEmpty(ecsAdvancePaymentPaginationExportModel.getSelectKey())) return ActionResult.fail("请选择导出字段");
        EcsAdvancePaymentPagination ecsAdvancePaymentPagination=JsonUtil.getJsonToBean(ecsAdvancePaymentPaginationExportModel,EcsAdvancePaymentPagination.class);
        // The export model carries reimbCompany and organizationId, while the pagination filters
        // on reimbCompanyId and department, so these two are copied across by hand after the JSON
        // conversion.
        ecsAdvancePaymentPagination.setReimbCompanyId(ecsAdvancePaymentPaginationExportModel.getReimbCompany());
        ecsAdvancePaymentPagination.setDepartment(ecsAdvancePaymentPaginationExportModel.getOrganizationId());
        // dataType selects which list the service returns for the same filter.
        List<EcsAdvancePaymentEntity> list = ecsAdvancePaymentService.getTypeList(ecsAdvancePaymentPagination,ecsAdvancePaymentPaginationExportModel.getDataType());
        for(EcsAdvancePaymentEntity entity:list){
        }
        List<EcsAdvancePaymentListVO> listVO = JsonUtil.getJsonToList(list, EcsAdvancePaymentListVO.class);
        for(EcsAdvancePaymentListVO vo : listVO){
        }
        // Serialising with the date pattern and parsing back yields maps whose dates are already
        // strings in yyyy-MM-dd HH:mm:ss form, which is what the Excel cells show.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO,"yyyy-MM-dd HH:mm:ss"));
        // The empty case was rejected above, so the split always runs here; e.g. "title,reasons"
        // gives two column keys.
        String[] keys = !StringUtils.isEmpty(ecsAdvancePaymentPaginationExportModel.getSelectKey()) ? ecsAdvancePaymentPaginationExportModel.getSelectKey().split(",") : new String[0];
        UserInfo userInfo = userProvider.get();
        DownloadVO vo= creatModelExcel(configValueUtil.getTemporaryFilePath(),mapList,keys,userInfo);
        // creatModelExcel catches its own exceptions and then returns a descriptor without a URL,
        // so an empty URL is the failure signal here.
        if (StringUtils.isEmpty(vo.getUrl())) {
            return ActionResult.fail("导出失败");
        }
        return ActionResult.success(vo);
    }

    /**
     * Maps each selected key to a header and column, writes the rows into an XLSX workbook under
     * the temporary path, uploads it and returns its name and URL. Columns follow the order of
     * keys; unknown keys are skipped and repeated keys give repeated columns.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        if (keys.length > 0) {
            for (String key : keys) {
                switch (key) {
                    case "reimbCompany":
                        entitys.add(new ExcelExportEntity("报销公司", "reimbCompany"));
                        break;
                    case "title":
                        entitys.add(new ExcelExportEntity("标题", "title"));
                        break;
                    case "organizationId":
                        entitys.add(new ExcelExportEntity("费用部门", "organizationId"));
                        break;
                    case "reasons":
                        entitys.add(new ExcelExportEntity("报销事由", "reasons"));
                        break;
                    case "bankCardId":
                        entitys.add(new ExcelExportEntity("银行卡id", "bankCardId"));
                        break;
                    case "subjectCode":
                        entitys.add(new ExcelExportEntity("费用科目编码", "subjectCode"));
                        break;
                    case "contractId":
                        entitys.add(new ExcelExportEntity("采购合同号", "contractId"));
                        break;
                    case "totalAdvanceAmount":
                        entitys.add(new ExcelExportEntity("总预付款金额", "totalAdvanceAmount"));
                        break;
                    case "repaymentAmount":
                        entitys.add(new ExcelExportEntity("已还款金额", "repaymentAmount"));
                        break;
                    case "repayingAmount":
                        entitys.add(new ExcelExportEntity("还款中金额", "repayingAmount"));
                        break;
                    case "advanceSubmitTime":
                        entitys.add(new ExcelExportEntity("申请提交时间", "advanceSubmitTime"));
                        break;
                    case "advancePredictTime":
                        entitys.add(new ExcelExportEntity("预计还款时间", "advancePredictTime"));
                        break;
                }
            }
        }
        //配置表格样式
        ExportParams exportParams = new ExportParams(null, "表单信息");
        // XSSF makes the output an .xlsx workbook, matching the file extension used below.
        exportParams.setType(ExcelType.XSSF);
        try {
            Workbook workbook = new XSSFWorkbook();
            try {
                // With no recognised key, the blank workbook created above is written as is,
                // giving an empty file.
                if (entitys.size() > 0) {
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
                }
                //获取文件名称和文件上传路径
                String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String fileName = configValueUtil.getTemporaryFilePath() + name;
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
                try {
                    workbook.write(output);
                    // The workbook must be fully written before the upload; the download URL is
                    // built from the user id, file name and the Temporary marker joined by '#'.
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId()+ "#" + name + "#" + "Temporary"));
                }finally {
                    if (Collections.singletonList(output).get(0) != null) {
                        output.close();
                    }
                }
            } finally {
                if (Collections.singletonList(workbook).get(0) != null) {
                    workbook.close();
                }
            }
        } catch (Exception e) {
            // Any error in building, writing or uploading is logged here and not rethrown; the
            // caller then sees a descriptor without a URL.
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();
        }
        return vo;
    }

    @GetMapping("/{id}")
    public ActionResult<EcsAdvancePaymentInfoVO> info(@PathVariable("id") String id) {
        EcsAdvancePaymentEntity entity = ecsAdvancePaymentService.getInfo(id);

        // A missing id gives a null entity, which is answered before conversion.
        if (entity == null) return ActionResult.fail("数据不存在");
        EcsAdvancePaymentInfoVO vo=JsonUtil.getJsonToBean(entity, EcsAdvancePaymentInfoVO.class);
        // Only the user name is resolved here, unlike the list endpoint.
        vo.setUserName(baseDataUtil.userSelectValue(vo.getUserId()));
        return ActionResult.success(vo);
    }

    //Update
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult<?> update(@PathVariable("id") String id, @RequestBody @Valid EcsAdvancePaymentUpForm upForm) throws DataException, WorkFlowException {
        // 更新数据
        ecsAdvancePaymentService.update(id, upForm);
        // The draft task is found by the record id used as process id; when none exists, a null
        // task id is passed to saveOrSubmit.
        FlowTaskEntity taskEntity = flowTaskService.getDraftTaskByProcessId(id);
        String taskId = null;
        if (taskEntity != null) {
            taskId = taskEntity.getId();
        }

        // 更新流程
        FlowUtil.saveOrSubmit(taskId,upForm.getFlowId(), upForm.getTemplateId(),
                id, upForm, upForm.getStatus(), upForm.getTitle());

        return ActionResult.success("更新成功");
    }

    @DeleteMapping("/{id}")
    public ActionResult<?> delete(@PathVariable("id") String id){
        // The record is loaded first; flow and record are deleted only when it exists.
        EcsAdvancePaymentEntity entity = ecsAdvancePaymentService.getInfo(id);
        if(entity!=null) {
            // The flow is removed only when a submitted task exists. A failed flow deletion is
            // logged and answered as a failure, and the record stays.
            FlowTaskEntity taskEntity = FlowUtil.getFlowTaskSubmited(id,
                    FlowTaskEntity::getFlowId, FlowTaskEntity::getFlowCode, FlowTaskEntity::getStatus);
            if (taskEntity != null) {
                try {
                    FlowUtil.deleteByProcessId(id);
                } catch (WorkFlowException e) {
                    log.error("删除流程失败", e);
                    return ActionResult.fail("删除失败");
                }
            }

            ecsAdvancePaymentService.delete(entity);
        }
        // A missing id still answers success, with nothing deleted.
        return ActionResult.success("删除成功");
    }

    //借款支付复核
    @PostMapping("/batchReview")
    @DSTransactional
    public ActionResult<?> batchReview(@RequestBody List<String> ids) throws DataException {
        // The whole id list goes to the service in one call under @DSTransactional, so an
        // exception from it rolls back the batch.
        ecsAdvancePaymentService.batchReview(ids);
        return ActionResult.success("付款复核成功");
    }

    //借款支付复核
    @PostMapping("/batchReviewPayment")
    @DSTransactional
    public ActionResult<?> batchReviewPayment(@RequestBody EcsRecordsPaymentVO paymentVO){
        // The service builds the response itself, so its success or failure message is returned
        // unchanged.
        return ecsAdvancePaymentService.batchReviewPayment(paymentVO);
    }

    /**
     * 获取审批数据，type 为空或不大于0时按1处理
     */
    @GetMapping("/getApprovedByOrganization/{type}")
    @Transactional(isolation = Isolation.READ_UNCOMMITTED)
    public ActionResult<?> getApprovedByCode(String taskId, String taskNodeId, String createUserId,
                                             @PathVariable Integer type){
        // READ_UNCOMMITTED lets this read see rows other transactions have not yet committed; e.g.
        // a null or 0 type becomes 1, while 3 is kept.
        type = type != null && type > 0 ? type : 1;
        Map<String, Object> map = ecsAdvancePaymentService.getApprovedByCode(taskId, type);
        return ActionResult.success(map);
    }

    @GetMapping("/getApprovedByUser/{type}")
    @Transactional(isolation = Isolation.READ_UNCOMMITTED)
    public ActionResult<?> getApprovedByUser(String taskId, String taskNodeId, String createUserId,
                                             @PathVariable Integer type){
        // Same defaulting as the organization endpoint, e.g. -2 becomes 1, before delegating to
        // getApprovedByUser under the same uncommitted-read isolation.
        type = type != null && type > 0 ? type : 1;
        Map<String, Object> map = ecsAdvancePaymentService.getApprovedByUser(taskId, type);
        return ActionResult.success(map);
    }
}
