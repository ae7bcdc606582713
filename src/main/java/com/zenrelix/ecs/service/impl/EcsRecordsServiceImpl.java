/*
 * Implements the reimbursement record service on MyBatis-Plus. Listing, per-state counting, amount
 * summing and Excel export all start from one filter builder that applies data permissions,
 * request filters and draft visibility. Create and update check department budgets and run the
 * record rules. They then save the record together with its trips, charge details, invoice links,
 * paper receipt rows, subsidies, projects, holiday link and loan repayments. A workflow callback
 * moves records through audit states and reserves, confirms or releases the budget ids stored on
 * details and subsidies. Batch review, payment submission and voucher pushing update only selected
 * columns and notify the cashier or payment reviewers of the reimbursing company.
 */
package com.zenrelix.ecs.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.DeleteMarkEnum;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.ecs.docking.constans.PaySourceConstans;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.docking.service.SkPaymentService;
import com.zenrelix.ecs.docking.service.VoucherPushService;
import com.zenrelix.ecs.docking.task.PaymentTask;
import com.zenrelix.ecs.entity.EcsAdvancePaymentEntity;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsBaseEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsInvoiceRecordEntity;
import com.zenrelix.ecs.entity.EcsProjectEntity;
import com.zenrelix.ecs.entity.EcsRecordsAdvanceEntity;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsHolidayEntity;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;
import com.zenrelix.ecs.entity.EcsRecordsRelationCcEntity;
import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.enums.InvoiceRecordEnum;
import com.zenrelix.ecs.enums.RecordAuditEnum;
import com.zenrelix.ecs.enums.RecordFileTypeEnum;
import com.zenrelix.ecs.enums.RecordNeedReceiveInvoiceEnum;
import com.zenrelix.ecs.enums.RecordReviewStatusEnum;
import com.zenrelix.ecs.enums.RecordsPdfEnum;
import com.zenrelix.ecs.enums.SendCashierTypeEnum;
import com.zenrelix.ecs.enums.VoucherPushStateEnum;
import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.exception.VoucherPushException;
import com.zenrelix.ecs.mapper.EcsRecordsMapper;
import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.invoicerecord.EcsInvoiceRecordInfoVO;
import com.zenrelix.ecs.model.recordproject.EcsRecordsProjectInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsCrForm;
import com.zenrelix.ecs.model.records.EcsRecordsExportModel;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsPagination;
import com.zenrelix.ecs.model.records.EcsRecordsPaginationExportModel;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.ecs.model.records.EcsRecordsUpForm;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.ecs.service.EcsCompanyCommonService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.service.EcsInvoiceRecordService;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.service.EcsMessageService;
import com.zenrelix.ecs.service.EcsPdfService;
import com.zenrelix.ecs.service.EcsProjectService;
import com.zenrelix.ecs.service.EcsRecordsAdvanceService;
import com.zenrelix.ecs.service.EcsRecordsChargesDetailService;
import com.zenrelix.ecs.service.EcsRecordsHolidayService;
import com.zenrelix.ecs.service.EcsRecordsProjectService;
import com.zenrelix.ecs.service.EcsRecordsRelationCcService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.service.EcsRecordsSubsidyService;
import com.zenrelix.ecs.strategy.records.RecordsStrategyManager;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.UserRelationService;
import com.zenrelix.system.permission.service.UserService;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.annotation.FlowCallBackMethod;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;
import com.zenrelix.workflow.engine.model.flowtask.FlowTaskListModel;
import com.zenrelix.workflow.engine.model.flowtask.PaginationFlowTask;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import com.zenrelix.workflow.engine.util.FlowUtil;
import com.zenrelix.workflow.engine.util.ServiceAllUtil;
import com.github.pagehelper.util.StringUtil;
import com.google.common.collect.Lists;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import lombok.Cleanup;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 报销记录
 *
 */
@Service
public class EcsRecordsServiceImpl extends ServiceImpl<EcsRecordsMapper, EcsRecordsEntity> implements EcsRecordsService {

    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Charge detail rows of a record. Create and update save them in batch. Update deletes them by
     * record id first, and the workflow callback reads them back to move budget amounts.
     */
    @Autowired
    private EcsRecordsChargesDetailService chargesDetailService;

    @Autowired
    private EcsInvoiceService invoiceService;

    /**
     * Receipt rows for paper invoices. Each paper invoice of a saved record gets one with pending
     * status, and the approval callback reads them to see whether every paper invoice has been
     * received.
     */
    @Autowired
    private EcsInvoiceRecordService invoiceRecordService;

    @Autowired
    private EcsRecordsRelationCcService relationCcService;

    @Autowired
    private EcsRecordsSubsidyService subsidyService;

    @Autowired
    private EcsRecordsProjectService recordsProjectService;

    @Autowired
    private EcsRecordsHolidayService ecsRecordsHolidayService;

    /**
     * Department budget accounts. They are looked up by department and subject code when checking
     * sufficiency, and by id when reserving, confirming or releasing amounts in the workflow
     * callback.
     */
    @Autowired
    private EcsBudgetOrganizeAccountService budgetOrganizeAccountService;

    @Autowired
    private EcsBankCardService bankCardService;

    /**
     * Supplies bill numbers for drafts and submissions, and the display name of a creator for
     * message texts.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;

    @Autowired
    private ConfigValueUtil configValueUtil;

    @Autowired
    private ServiceAllUtil serviceUtil;

    @Autowired
    private EcsMessageService ecsMessageService;

    @Autowired
    private UserProvider userProvider;

    @Autowired
    private EcsCompanyCommonService ecsCompanyCommonService;

    /**
     * Runs the record rules on a copy of the form in create and update. A RecordsValidateException
     * from it is rethrown as a DataException carrying the same message.
     */
    @Autowired
    private RecordsStrategyManager recordsStrategyManager;

    @Autowired
    private EcsCompanyService ecsCompanyService;

    @Autowired
    private EcsProjectService projectService;

    @Autowired
    private UserService userService;

    @Autowired
    private EcsBudgetOrganizeService budgetOrganizeService;

    @Autowired
    private EcsPdfService ecsPdfService;

    /**
     * Thread pool for the delayed PDF generation in auditHandler. The async block in create passes
     * no executor, so it runs on the common ForkJoin pool instead.
     */
    @Autowired
    private Executor ecsExecutor;

    @Autowired
    private UserRelationService userRelationService;

    @Autowired
    private SkPaymentService skPaymentService;

    /**
     * Used only to run its pay status check on demand from refreshPayStateOrReceipt.
     */
    @Autowired
    private PaymentTask paymentTask;

    /**
     * Pushes the cost voucher of a record and then supplies the voucher number. The approval
     * callback and batchVoucher use it in the same way.
     */
    @Autowired
    private VoucherPushService voucherPushService;

    @Autowired
    private FlowTaskService flowTaskService;

    @Autowired
    private EcsCompanyAccountService companyAccountService;

    @Autowired
    private EcsRecordsAdvanceService ecsRecordsAdvanceService;

    @Autowired
    private EcsAdvancePaymentService advanceService;

    /**
     * Read in the approval callback for the voucher setting; a value of "1" turns on automatic
     * voucher pushing.
     */
    @Autowired
    private EcsConfigService ecsConfigService;


    /**
     * Paged listing. Data type "0" makes getTypeList page the query and hand the total to the
     * pagination object.
     */
    @Override
    public List<EcsRecordsEntity> getList(EcsRecordsPagination ecsRecordsPagination) {
        return getTypeList(ecsRecordsPagination, "0");
    }

    /**
     * Builds the shared filter and adds ordering. It then either pages the query (data type "0")
     * or returns every match. An empty list comes back when the permission filter yields nothing.
     */
    @Override
    public List<EcsRecordsEntity> getTypeList(EcsRecordsPagination ecsRecordsPagination, String dataType) {
        QueryWrapper<EcsRecordsEntity> ecsRecordsQueryWrapper = getQueryWrapper(ecsRecordsPagination);
        if (Objects.isNull(ecsRecordsQueryWrapper)) {
            return new ArrayList<>();
        }

        //排序
        if (StringUtils.isEmpty(ecsRecordsPagination.getSidx())) {
            ecsRecordsQueryWrapper.lambda().orderByDesc(EcsRecordsEntity::getId);
        } else {
            try {
                String sidx = ecsRecordsPagination.getSidx();
                EcsRecordsEntity ecsRecordsEntity = new EcsRecordsEntity();
                Field declaredField = ecsRecordsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                ecsRecordsQueryWrapper = "asc".equalsIgnoreCase(ecsRecordsPagination.getSort()) ? ecsRecordsQueryWrapper.orderByAsc(value) : ecsRecordsQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                log.error("排序字段不存在", e);
            }
        }
        if ("0".equals(dataType)) {
            // Current page and page size come from the request. setData receives the page's
            // records and the total count, and its return value is the result.
            Page<EcsRecordsEntity> page = new Page<>(ecsRecordsPagination.getCurrentPage(), ecsRecordsPagination.getPageSize());
            IPage<EcsRecordsEntity> userIPage = this.page(page, ecsRecordsQueryWrapper);
            return ecsRecordsPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }
        return this.list(ecsRecordsQueryWrapper);
    }

    @Override
    public List<Map<String, Object>> countByState(EcsRecordsPagination ecsRecordsPagination) {
        // Reuses the shared filter, then replaces the selected columns with one row per
        // audit_status, giving its count and the status aliased as state. A denied permission
        // filter gives an empty list.
        QueryWrapper<EcsRecordsEntity> queryWrapper = getQueryWrapper(ecsRecordsPagination);
        if (Objects.isNull(queryWrapper)) {
            return new ArrayList<>();
        }
        queryWrapper.select("count(*) as count,audit_status as state");
        queryWrapper.groupBy("state");
        return this.listMaps(queryWrapper);
    }

    @Override
    public Map<String, Object> getSummaryInformation(EcsRecordsPagination ecsRecordsPagination) {

        // These string zeros are returned only when the permission filter denies access. Otherwise
        // the map from getMap replaces this map entirely.
        Map<String, Object> map = MapUtil.newHashMap();
        map.put("totalReimbAmount", "0");
        map.put("totalInvoiceAmount", "0");
        map.put("totalPaymentAmount", "0");
        QueryWrapper<EcsRecordsEntity> queryWrapper = getQueryWrapper(ecsRecordsPagination);
        if (Objects.isNull(queryWrapper)) {
            return map;
        }
        // coalesce turns a sum over no matching rows into 0, so an empty match still gives numeric
        // zeros rather than nulls.
        queryWrapper.select("coalesce(sum(reimb_amount),0) as totalReimbAmount",
                "coalesce(sum(invoice_amount),0) as totalInvoiceAmount",
                "coalesce(sum(pay_amount),0) as totalPaymentAmount");

        map = this.getMap(queryWrapper);

        return map;
    }

    /**
     * Builds the filter shared by listing, counting, summing and export. A null return means the
     * data permission lookup gave nothing, and every caller here turns that into an empty result.
     */
    private QueryWrapper<EcsRecordsEntity> getQueryWrapper(EcsRecordsPagination ecsRecordsPagination) {
        //创建条件构造器
        QueryWrapper<EcsRecordsEntity> queryWrapper = new QueryWrapper<>();

        UserInfo userInfo = userProvider.get();
        boolean pcPermission = true;
        boolean appPermission = false;
        // The client type comes from the jsbos-origin header. For PC requests with isAuth 1 and a
        // user who is not an administrator, the authorize service adds its menu conditions and
        // returns the wrapper that replaces the local one.
        boolean isPc = (ServletUtils.getHeader("jsbos-origin").equals("pc"));
        if (isPc && pcPermission && ecsRecordsPagination.getIsAuth() == 1 && !userInfo.getIsAdministrator()) {
            Object object = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, ecsRecordsPagination.getMenuId(), "ecs_records"));
            if (ObjectUtil.isEmpty(object)) {
                return null;
            }
            queryWrapper = (QueryWrapper<EcsRecordsEntity>) object;
        }

        if (!isPc && appPermission && ecsRecordsPagination.getIsAuth() == 1 && !userInfo.getIsAdministrator()) {
            Object object = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, ecsRecordsPagination.getMenuId(), "ecs_records"));
            if (ObjectUtil.isEmpty(object)) {
                return null;
            }
            queryWrapper = (QueryWrapper<EcsRecordsEntity>) object;
        }

        // companyId may hold several ids joined by commas, so "a,b" becomes an IN over a and b.
        if (StringUtils.isNotBlank(ecsRecordsPagination.getCompanyId())) {
            String[] split = ecsRecordsPagination.getCompanyId().split(",");
            queryWrapper.lambda().in(EcsRecordsEntity::getCompanyId, Arrays.asList(split));
        }

        // An audit status of -1 means all states. Clearing it makes the eq below skip, because
        // that condition is added only for a non-blank value. The caller's pagination object is
        // changed as well.
        if ("-1".equals(ecsRecordsPagination.getAuditStatus())) {
            ecsRecordsPagination.setAuditStatus(null);
        }

        if (StringUtils.isNotBlank(ecsRecordsPagination.getReviewStatus())) {
            queryWrapper.lambda().eq(EcsRecordsEntity::getReviewStatus, ecsRecordsPagination.getReviewStatus());
        }

        // Each conditional eq or like is added only for a non-blank value. The delete mark
        // condition is always added, so logically deleted records never appear.
        queryWrapper
                .lambda()
                .eq(StringUtils.isNotBlank(ecsRecordsPagination.getAuditStatus()), EcsRecordsEntity::getAuditStatus, ecsRecordsPagination.getAuditStatus())
                .eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(StringUtils.isNotBlank(ecsRecordsPagination.getUserId()), EcsRecordsEntity::getUserId, ecsRecordsPagination.getUserId())
                .eq(StringUtils.isNotBlank(ecsRecordsPagination.getCreatorUserId()), EcsBaseEntity::getCreatorUserId, ecsRecordsPagination.getCreatorUserId())
                .eq(StringUtils.isNotBlank(ecsRecordsPagination.getDepartment()), EcsRecordsEntity::getOrganization, ecsRecordsPagination.getDepartment())
                .like(StringUtils.isNotBlank(ecsRecordsPagination.getTitle()), EcsRecordsEntity::getTitle, ecsRecordsPagination.getTitle())
                .like(StringUtils.isNotBlank(ecsRecordsPagination.getOrderNumber()), EcsRecordsEntity::getOrderNumber, ecsRecordsPagination.getOrderNumber())
        ;

        // Both creation time bounds are inclusive. Either bound may be given alone.
        if (Objects.nonNull(ecsRecordsPagination.getStartTime())) {
            queryWrapper.lambda().ge(EcsBaseEntity::getCreatorTime, ecsRecordsPagination.getStartTime());
        }
        if (Objects.nonNull(ecsRecordsPagination.getEndTime())) {
            queryWrapper.lambda().le(EcsBaseEntity::getCreatorTime, ecsRecordsPagination.getEndTime());
        }

        // The submit-for-review time bounds work the same way and are also inclusive.
        if (Objects.nonNull(ecsRecordsPagination.getSubmitReviewStartTime())) {
            queryWrapper.lambda().ge(EcsRecordsEntity::getSubmitReviewTime, ecsRecordsPagination.getSubmitReviewStartTime());
        }

        if (Objects.nonNull(ecsRecordsPagination.getSubmitReviewEndTime())) {
            queryWrapper.lambda().le(EcsRecordsEntity::getSubmitReviewTime, ecsRecordsPagination.getSubmitReviewEndTime());
        }


        if (StringUtils.isNotBlank(ecsRecordsPagination.getReimbCompanyId())) {
            queryWrapper.lambda().eq(EcsRecordsEntity::getReimbCompany, ecsRecordsPagination.getReimbCompanyId());
        }

        if (StringUtils.isNotBlank(ecsRecordsPagination.getRecordTypeCode())) {
            queryWrapper.lambda().eq(EcsRecordsEntity::getRecordTypeCode, ecsRecordsPagination.getRecordTypeCode());
        }

        if (StringUtils.isNotBlank(ecsRecordsPagination.getRecordInvoiceType())) {
            queryWrapper.lambda().eq(EcsRecordsEntity::getRecordInvoiceType, ecsRecordsPagination.getRecordInvoiceType());
        }

        if (StringUtils.isNotBlank(ecsRecordsPagination.getCostVoucherStatus())) {
            queryWrapper.lambda().eq(EcsRecordsEntity::getCostVoucherStatus, ecsRecordsPagination.getCostVoucherStatus());
        }

        if (StringUtils.isNotBlank(ecsRecordsPagination.getPayVoucherStatus())) {
            queryWrapper.lambda().eq(EcsRecordsEntity::getPayVoucherStatus, ecsRecordsPagination.getPayVoucherStatus());
        }

        if (StringUtils.isNotBlank(ecsRecordsPagination.getBankAccountType())) {
            queryWrapper.lambda().eq(EcsRecordsEntity::getBankAccountType, ecsRecordsPagination.getBankAccountType());
        }

        // Non-administrators see every record whose audit status code is greater than the draft
        // code. They see drafts only when they created them or are the reimbursed user, so other
        // people's drafts stay hidden.
        if (!userInfo.getIsAdministrator()) {
            queryWrapper.lambda()
                    .and(wq -> {
                        wq.gt(EcsRecordsEntity::getAuditStatus, RecordAuditEnum.DRAFT.getCode())
                        .or()
                        .nested(nw -> {
                            nw.eq(EcsRecordsEntity::getAuditStatus, RecordAuditEnum.DRAFT.getCode())
                            .and(aw -> {
                                aw.eq(EcsBaseEntity::getCreatorUserId, userInfo.getUserId()).or().eq(EcsRecordsEntity::getUserId, userInfo.getUserId());
                            });
                        });
                    })
            ;

        }

        // isRunning 1 keeps only records that are neither drafts nor paid.
        if (1 == ecsRecordsPagination.getIsRunning()) {
            queryWrapper.lambda().notIn(EcsRecordsEntity::getAuditStatus, Lists.newArrayList(RecordAuditEnum.DRAFT.getCode(), RecordAuditEnum.PAID.getCode()));
        }

        // flowToBe 1 limits the result to records whose id matches a process id in the workflow
        // wait list of the ecsReimbManager category.
        if (1 == ecsRecordsPagination.getFlowToBe()) {
            PaginationFlowTask paginationFlowTask = new PaginationFlowTask();
            paginationFlowTask.setFlowCategory("ecsReimbManager");
            List<FlowTaskListModel> waitList = flowTaskService.getWaitListAll(paginationFlowTask);
            List<String> ids = new ArrayList<>();
            for (FlowTaskListModel flowTaskListModel : waitList) {
                ids.add(flowTaskListModel.getProcessId());
            }
            if (CollUtil.isNotEmpty(ids)) {
                queryWrapper.lambda().in(EcsRecordsEntity::getId, ids);
            } else {
                // An empty wait list still gets one id, "1", so the IN list is never empty and
                // only a record with that exact id could match.
                ids.add("1");
                queryWrapper.lambda().in(EcsRecordsEntity::getId, ids);
            }
        }

        return queryWrapper;
    }

    /**
     * Plain lookup by id with no delete mark condition, so logically deleted records are returned
     * too.
     */
    @Override
    public EcsRecordsEntity getInfo(String id) {
        QueryWrapper<EcsRecordsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsRecordsEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    /**
     * Order matters here. The budget check runs first and writes budget ids into the subject and
     * subsidy lists, and the rules then run on a copy. Only after that are the bill number, child
     * rows and record saved, so the saved details carry those budget ids.
     */
    @Override
    public void create(String mainId, EcsRecordsCrForm form) throws DataException {

        // Status 1 is a real submission. Any other status skips the budget check, so its details
        // and subsidies keep no budget id.
        if (form.getStatus() == 1) {
            this.departmentBudgetAdequate(form.getOrganization(), form.getSubjectList(), form.getSubsidyList());
        }
        //设置报销年份
        form.setRecordYear(String.valueOf(DateUtil.getNowYear()));

        // The rules see the record year set just above, which is the current calendar year.
        try {
            AnnotationContext annotationContext = new AnnotationContext();
            EcsRecordsInfoVO jsonToBean = JsonUtil.getJsonToBean(form, EcsRecordsInfoVO.class);
            recordsStrategyManager.execute(jsonToBean, annotationContext);
            // rules may set the payable amount (BankFirmRequire); carry it back to the form the entity is built from
            form.setPayableAmount(jsonToBean.getPayableAmount());
        } catch (RecordsValidateException e) {
            throw new DataException(e.getMessage());
        }

        try {
            // Remembering the payee company for the user and making the chosen card the default
            // both run asynchronously. This call does not wait for them, so a failure there
            // neither stops the save nor reaches the caller.
            CompletableFuture.runAsync(() -> {
                String reimbCompany = form.getReimbCompany();
                String userId = form.getUserId();
                // 保存 该收款单位 报销人保存常用收款单位
                ecsCompanyCommonService.saveCompanyCommon(reimbCompany, userId);
                // 保存 收款 账号
                bankCardService.setDefault(form.getBankCardId());
            });
        } catch (Exception e) {
        }

        EcsRecordsEntity entity = JsonUtil.getJsonToBean(form, EcsRecordsEntity.class);
        String ecsOrderNumber = null;
        // Temporary saves and drafts take their number from the ecsReimbBak sequence, and
        // submissions from ecsReimb. Update swaps a number starting with "B-" for an ecsReimb one
        // when the record is submitted later.
        if (form.getTempSaveData() == 1 || form.getStatus() == 0) {
            //暂存单据编号
            ecsOrderNumber = baseDataUtil.getBillNumber("ecsReimbBak", false);
        } else {
            //报销单实际编号
            ecsOrderNumber = baseDataUtil.getBillNumber("ecsReimb", false);
        }
        form.setOrderNumber(ecsOrderNumber);
        entity.setOrderNumber(ecsOrderNumber);
        form.setId(mainId);
        entity.setId(mainId);
        // A submission (status 1) stores audit status "20"; anything else stores "10".
        entity.setAuditStatus((form.getStatus() == 1) ? "20" : "10");

        // saveAdditionalInfo also fills the invoice counts, invoice type, amount consistency and
        // receipt flag on the entity, so it must run before the save.
        this.saveAdditionalInfo(mainId, entity, form.getUserId(), form.getCcList(), form.getSubjectList(), form.getSubsidyList(), form.getProjectList(), form.getHolidayId(), form.getAdvanceList());

        // The department name, bank account type and data source are added last, just before the
        // entity is saved with the not-deleted mark.
        this.handleRecordInfo(entity, form.getRecordYear());
        entity.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getCode());
        this.save(entity);
    }

    /**
     * Sums the amounts per subject code and checks each sum against the department's budget for
     * that code, throwing at the first shortfall. A detail counts its actual amount plus its
     * reimbursement amount, with a missing part taken as zero. For example, details under 0102
     * with (100, 20) and (30, null) give 150 for 0102. Every subsidy total is added under 0101.
     */
    private void departmentBudgetAdequate(String organization, List<EcsRecordsChargesDetailInfoVO> subjectList, List<EcsRecordsSubsidyEntity> subsidyList) throws DataException {
        //判断部门是否为空
        if (StringUtils.isEmpty(organization)) {
            throw new DataException("费用部门不能为空");
        }
        Map<String, BigDecimal> accountBudgetMap = new HashMap<>();
        Map<String, List<EcsRecordsChargesDetailInfoVO>> subjectChargesMap = new HashMap<>();
        //补助是公用科目 相当于差旅费用科目
        if (CollUtil.isNotEmpty(subjectList)) {
            for (EcsRecordsChargesDetailInfoVO detailInfoVO : subjectList) {
                String subjectCode = detailInfoVO.getSubjectCode();
                BigDecimal actualAmount = detailInfoVO.getActualAmount();
                BigDecimal reimbAmount = detailInfoVO.getReimbAmount();
                if (actualAmount == null) {
                    actualAmount = BigDecimal.ZERO;
                }
                if (reimbAmount == null) {
                    reimbAmount = BigDecimal.ZERO;
                }
                actualAmount = actualAmount.add(reimbAmount);

                accountBudgetMap.merge(subjectCode, actualAmount, BigDecimal::add);
            }
            // Details are grouped by code so that each one can receive the budget id of its code
            // below.
            subjectChargesMap = subjectList.stream().collect(Collectors.groupingBy(EcsRecordsChargesDetailInfoVO::getSubjectCode));
        }
        if (CollUtil.isNotEmpty(subsidyList)) {
            for (EcsRecordsSubsidyEntity subsidyEntity : subsidyList) {
                String subjectCode = "0101";//补助费差旅费科目
                BigDecimal totalAmount = subsidyEntity.getTotalAmount();
                if (totalAmount == null) {
                    totalAmount = BigDecimal.ZERO;
                }
                accountBudgetMap.merge(subjectCode, totalAmount, BigDecimal::add);
            }
        }


        for (Map.Entry<String, BigDecimal> entry : accountBudgetMap.entrySet()) {
            // After a code passes the check, its budget account id is written into the matching
            // detail VOs and, for 0101, into every subsidy. These are the same objects that are
            // saved afterwards, and handleDepartmentBudge later sums by these ids.
            EcsBudgetOrganizeAccountEntity departmentBudge = budgetOrganizeAccountService.getDepartmentBudge(organization, entry.getKey());
            if (!budgetOrganizeAccountService.isBudgetSufficient(departmentBudge, entry.getValue())) {
                throw new DataException("报销金额超过部门预算");
            }
            List<EcsRecordsChargesDetailInfoVO> ecsRecordsChargesDetailInfoVOS = subjectChargesMap.get(entry.getKey());
            if (CollUtil.isNotEmpty(ecsRecordsChargesDetailInfoVOS)) {
                for (EcsRecordsChargesDetailInfoVO ecsRecordsChargesDetailInfoVO : ecsRecordsChargesDetailInfoVOS) {
                    ecsRecordsChargesDetailInfoVO.setBudgetId(departmentBudge.getId());
                }
            }
            // subsidies take the budget of their own code 0101, not that of whichever subject came last
            if (CollUtil.isNotEmpty(subsidyList) && "0101".equals(entry.getKey())) {
                for (EcsRecordsSubsidyEntity ecsRecordsSubsidyEntity : subsidyList) {
                    ecsRecordsSubsidyEntity.setBudgetId(departmentBudge.getId());
                }
            }

        }
    }

    /**
     * Saves every child list of a record and derives the invoice counts and flags on the entity,
     * without saving the entity itself. Create and update both call it with a record id whose old
     * children are already gone or never existed.
     */
    private void saveAdditionalInfo(String recordId, EcsRecordsEntity entity, String reimbUserId
            , List<EcsRecordsRelationCcInfoVO> ccList
            , List<EcsRecordsChargesDetailInfoVO> detailList
            , List<EcsRecordsSubsidyEntity> subsidyList
            , List<EcsRecordsProjectInfoVO> projectList
            , String holidayId
            , List<EcsAdvancePaymentInfoVO> advanceList) {
        // Trip rows get the record id and the reimbursed user. Custom rows also get a fresh id, a
        // random approval number, a fixed approval name and the current time.
        if (CollUtil.isNotEmpty(ccList)) {
            List<EcsRecordsRelationCcEntity> ccEntities = JsonUtil.getJsonToList(ccList, EcsRecordsRelationCcEntity.class);
            for (EcsRecordsRelationCcEntity ccEntity : ccEntities) {
                ccEntity.setRecordId(recordId);
                ccEntity.setSystemUserId(reimbUserId);
                if("custom".equals(ccEntity.getDataType())){
                    //自定义行程补充审批单信息
                    ccEntity.setId(RandomUtil.uuId());
                    ccEntity.setSpNo(RandomUtil.uuId());
                    ccEntity.setSpName("出差");
                    ccEntity.setDt(new Date());
                }
            }

            relationCcService.saveBatch(ccEntities);
        }

        if (CollUtil.isNotEmpty(detailList)) {
            //匹配费用明细和发票的关系 并处理发票
            List<EcsInvoiceInfoVO> updateList = new ArrayList<>();
            //总发票数
            int totalInvoiceNum = 0;
            //发票数量
            int invoiceNum = detailList.size();
            //电子发票数量
            int electronicNum = 0;
            //纸质发票数量
            int paperNum = 0;
            // Sort codes start at 1 and follow the order of the submitted list.
            int sort = 1;
            //发票和报销明细的金额是否一致
            String amountConsistent = "90";
            // amountConsistent starts as "90" and becomes "10" at the first detail whose invoice
            // total differs from its actual amount; isChange then stops further comparisons.
            // compareTo ignores scale, so 10.0 and 10.00 count as equal.
            boolean isChange = true;
            for (EcsRecordsChargesDetailInfoVO subjectEntity : detailList) {
                // Each detail gets a new id, which its invoices take as their subject id. Because
                // update clears the details first, a re-saved record's details always get new ids.
                String detailId = RandomUtil.uuId();
                subjectEntity.setId(detailId);
                subjectEntity.setRecordId(recordId);
                subjectEntity.setSortCode(sort++);
                // errorFields is a JSON list of field names. When it contains invoiceAmount, the
                // invoice's amount is replaced by the detail's invoice total. A list that fails to
                // parse is ignored.
                for (EcsInvoiceInfoVO infoVO : subjectEntity.getInvoiceList()) {
                    infoVO.setSubjectId(detailId);
                    infoVO.setRecordId(recordId);
                    String errorFields = infoVO.getErrorFields();
                    //把发票金额设置
                    if (StringUtils.isNotBlank(errorFields)) {
                        try {
                            List<String> errorFieldList = JsonUtil.getJsonToList(errorFields, String.class);
                            if (CollUtil.isNotEmpty(errorFieldList)) {
                                for (String field : errorFieldList) {
                                    if ("invoiceAmount".equals(field)) {
                                        infoVO.setInvoiceAmount(subjectEntity.getInvoiceTotalAmount());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // 发票金额与实际金额不一致时标记
                if (isChange) {
                    if (subjectEntity.getInvoiceTotalAmount().compareTo(subjectEntity.getActualAmount()) != 0) {
                        amountConsistent = "10";
                        isChange = false;
                    }
                }
                // totalInvoiceNum adds up the detail file counts, while invoiceNum below counts
                // invoice objects, so the two can differ.
                totalInvoiceNum += subjectEntity.getFileSizeNum();
                updateList.addAll(subjectEntity.getInvoiceList());
            }

            // Details are saved only after the loop, so the ids, record id, sort codes and any
            // budget ids set earlier are all stored.
            chargesDetailService.saveBatch(JsonUtil.getJsonToList(detailList, EcsRecordsChargesDetailEntity.class));

            if (!updateList.isEmpty()) {
                //更新发票和报销明细的关系
                List<EcsInvoiceEntity> invoiceList = new ArrayList<>();
                List<EcsInvoiceRecordEntity> invoiceRecordList = new ArrayList<>();
                for (EcsInvoiceInfoVO infoVO : updateList) {
                    // Each update entity starts with only the id, the record and subject links,
                    // the reimbursed user and the not-deleted mark. The invoice's date, amount or
                    // number is added only when named in errorFields.
                    EcsInvoiceEntity ecsInvoiceEntity = new EcsInvoiceEntity();
                    ecsInvoiceEntity.setId(infoVO.getId());
                    ecsInvoiceEntity.setRecordId(recordId);
                    ecsInvoiceEntity.setSubjectId(infoVO.getSubjectId());
                    ecsInvoiceEntity.setReimbUserId(reimbUserId);
                    ecsInvoiceEntity.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getCode());
                    String errorFields = infoVO.getErrorFields();
                    if (StringUtils.isNotBlank(errorFields)) {
                        try {
                            List<String> errorFieldList = JsonUtil.getJsonToList(errorFields, String.class);
                            if (CollUtil.isNotEmpty(errorFieldList)) {
                                for (String field : errorFieldList) {
                                    if ("invoiceDate".equals(field)) {
                                        ecsInvoiceEntity.setInvoiceDate(infoVO.getInvoiceDate());
                                    } else if ("invoiceAmount".equals(field)) {
                                        ecsInvoiceEntity.setInvoiceAmount(infoVO.getInvoiceAmount());
                                    } else if ("invoiceNumber".equals(field)) {
                                        ecsInvoiceEntity.setInvoiceNumber(infoVO.getInvoiceNumber());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    //把发票放到更新队列里面，等一起进行更新
                    invoiceList.add(ecsInvoiceEntity);
                    // Every paper invoice gets its own receipt row with a new id and pending
                    // status.
                    if (RecordFileTypeEnum.PAPER_INVOICE.getCode().equals(infoVO.getFileType())) {
                        //纸质的
                        EcsInvoiceRecordEntity recordEntity = new EcsInvoiceRecordEntity();
                        recordEntity.setId(RandomUtil.uuId());
                        recordEntity.setRecordId(recordId);
                        recordEntity.setInvoiceId(infoVO.getId());
                        recordEntity.setInvoiceStatus(InvoiceRecordEnum.PENDING.getCode());
                        invoiceRecordList.add(recordEntity);
                    }
                    //把电子发票数量添加起来
                    if (RecordFileTypeEnum.ELECTRONIC_INVOICE.getCode().equals(infoVO.getFileType())) {
                        electronicNum += 1;
                    }
                }
                //纸质发票数量
                invoiceNum = updateList.size();
                paperNum = invoiceNum - electronicNum;
                // invoiceNum is the number of invoices over all rows, so paperNum counts the
                // non-electronic ones: 3 invoices of which 2 electronic give 1.
                entity.setTotalInvoiceNum(totalInvoiceNum);
                entity.setInvoiceNum(invoiceNum);
                entity.setElectronicNum(electronicNum);
                entity.setPaperNum(paperNum);
                // The invoice type is "0" when any invoice is not electronic, and "1" when all of
                // them are.
                String recordInvoiceType = paperNum > 0 ? "0" : "1";
                entity.setRecordInvoiceType(recordInvoiceType);
                entity.setAmountConsistent(amountConsistent);

                //存在纸质发票时需要收取发票
                entity.setNeedReceiveInvoice(RecordNeedReceiveInvoiceEnum.NOT_NEED_RECEIVE_INVOICE.getCode());
                // Receiving is off by default and is turned on only when at least one receipt row
                // was created. If details exist but carry no invoices, none of these counts or
                // flags are set here.
                invoiceService.updateBatchById(invoiceList);
                if (CollUtil.isNotEmpty(invoiceRecordList)) {
                    invoiceRecordService.saveBatch(invoiceRecordList);
                    entity.setNeedReceiveInvoice(RecordNeedReceiveInvoiceEnum.NEED_RECEIVE_INVOICE.getCode());
                }
            }
        } else {
            //无费用明细时无需收取发票
            entity.setNeedReceiveInvoice(RecordNeedReceiveInvoiceEnum.NOT_NEED_RECEIVE_INVOICE.getCode());
            // Records without charge details need no invoice receipt and get the invoice type
            // "-1".
            entity.setRecordInvoiceType("-1");
        }
        // Subsidies get fresh ids and the record id. Any budget ids set by the budget check stay
        // on the saved rows.
        if (CollUtil.isNotEmpty(subsidyList)) {
            for (EcsRecordsSubsidyEntity subsidyEntity : subsidyList) {
                subsidyEntity.setId(RandomUtil.uuId());
                subsidyEntity.setRecordId(recordId);
            }
            subsidyService.saveBatch(subsidyList);
        }
        if (CollUtil.isNotEmpty(projectList)) {
            for (EcsRecordsProjectInfoVO ecsRecordsProjectInfoVO : projectList) {
                ecsRecordsProjectInfoVO.setId(RandomUtil.uuId());
                ecsRecordsProjectInfoVO.setRecordId(recordId);
            }
            List<EcsRecordsProjectEntity> entityList = JsonUtil.getJsonToList(projectList, EcsRecordsProjectEntity.class);
            recordsProjectService.saveBatch(entityList);
        }

        // The holiday row already exists; it is linked to this record by setting its record id
        // rather than by inserting a row.
        if (StringUtils.isNotBlank(holidayId)) {
            UpdateWrapper<EcsRecordsHolidayEntity> updateWrapper = new UpdateWrapper<>();
            updateWrapper.lambda().set(EcsRecordsHolidayEntity::getRecordId, recordId)
                    .eq(EcsRecordsHolidayEntity::getId, holidayId);
            ecsRecordsHolidayService.update(updateWrapper);
        }
        // 保存借款本次还款金额
        if (CollUtil.isNotEmpty(advanceList)) {
            // Spreads the record's reimbursement amount over the listed loans in order. With 1000
            // and loans owing 600 and 700, the first repays 600 and leaves 400, the second repays
            // 400, and any further loan repays 0.
            List<EcsRecordsAdvanceEntity> advanceDetailList = new ArrayList<>();
            BigDecimal reimbAmount = entity.getReimbAmount();
            for (EcsAdvancePaymentInfoVO infoVO : advanceList) {
                EcsRecordsAdvanceEntity advanceDetailEntity = new EcsRecordsAdvanceEntity();
                advanceDetailEntity.setId(RandomUtil.uuId());
                advanceDetailEntity.setRecordId(recordId);
                advanceDetailEntity.setAdvanceId(infoVO.getId());
                advanceDetailEntity.setTotalAdvanceAmount(infoVO.getTotalAdvanceAmount());
                // The amount still owed is the loan total minus what is repaid and what is being
                // repaid: 1000 - 300 - 200 = 500.
                BigDecimal shouldAmount = infoVO.getTotalAdvanceAmount().subtract(infoVO.getRepaymentAmount()).subtract(infoVO.getRepayingAmount());
                advanceDetailEntity.setShouldRepaymentAmount(shouldAmount);
                advanceDetailEntity.setRepaymentAmount(infoVO.getRepaymentAmount());
                advanceDetailEntity.setRepayingAmount(infoVO.getRepayingAmount());
                BigDecimal repaymentAmount = BigDecimal.ZERO;
                // When a loan owes at least the remaining amount, it takes all of it and the
                // remainder drops to zero. Otherwise the loan is paid in full and the rest carries
                // over to the next loan.
                if(shouldAmount.compareTo(reimbAmount) >= 0){
                    repaymentAmount = reimbAmount;
                    reimbAmount = BigDecimal.ZERO;
                }else {
                    repaymentAmount = shouldAmount;
                    reimbAmount = reimbAmount.subtract(shouldAmount);
                }
                advanceDetailEntity.setCurrentPaymentAmount(repaymentAmount);
                advanceDetailList.add(advanceDetailEntity);
            }
            if (CollUtil.isNotEmpty(advanceDetailList)) {
                ecsRecordsAdvanceService.saveBatch(advanceDetailList);
            }
        }


    }

    //补充部门名称、账户类型和数据来源
    private void handleRecordInfo(EcsRecordsEntity entity, String recordYear) {
        String organization = entity.getOrganization();
        if (StringUtils.isNotBlank(organization)) {
            // Department names are kept per year, so the lookup matches both the id and the record
            // year. getOne with false returns one of several matches instead of throwing, and no
            // match leaves the name unset.
            QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getId, organization)
                    .eq(EcsBudgetOrganizeEntity::getYear, recordYear);
            EcsBudgetOrganizeEntity one = budgetOrganizeService.getOne(queryWrapper, false);
            if (one != null) {
                entity.setOrganizationName(one.getFullName());
            }

        }
        String bankCardId = entity.getBankCardId();
        if (StringUtils.isNotBlank(bankCardId)) {
            EcsBankCardEntity bankCardEntity = bankCardService.getById(bankCardId);
            if (bankCardEntity != null) {
                entity.setBankAccountType(bankCardEntity.getAccountType());
            }
        }

        // Only the exact header value "pc" marks a PC record; every other value is stored as app.
        boolean isPc = (ServletUtils.getHeader("jsbos-origin").equals("pc"));
        entity.setDataSource(isPc ? "pc":"app");
    }

    /**
     * Replaces a record wholesale. After the budget check and the rules, every child table of the
     * record is cleared and rebuilt from the form, and the record row is updated from a fresh
     * entity. Nothing is written when no record has the given id, though the budget check and a
     * new bill number may already have run.
     */
    @Override
    public void update(String id, EcsRecordsUpForm form) throws DataException {

        if (form.getStatus() == 1) {
            this.departmentBudgetAdequate(form.getOrganization(), form.getSubjectList(), form.getSubsidyList());
            // A submitted record whose number starts with "B-" gets a new number from the ecsReimb
            // sequence.
            if (form.getOrderNumber().startsWith("B-")) {
                //报销单实际编号
                String ecsOrderNumber = baseDataUtil.getBillNumber("ecsReimb", false);
                form.setOrderNumber(ecsOrderNumber);
            }
        }
        //设置报销年份
        form.setRecordYear(String.valueOf(DateUtil.getNowYear()));
        try {
            AnnotationContext annotationContext = new AnnotationContext();
            EcsRecordsInfoVO jsonToBean = JsonUtil.getJsonToBean(form, EcsRecordsInfoVO.class);
            recordsStrategyManager.execute(jsonToBean, annotationContext);
            // rules may set the payable amount (BankFirmRequire); carry it back to the form the entity is built from
            form.setPayableAmount(jsonToBean.getPayableAmount());
        } catch (RecordsValidateException e) {
            throw new DataException(e.getMessage());
        }

        // The loaded entity only confirms that the record exists; its values are not reused.
        EcsRecordsEntity entity = getInfo(id);
        if (entity != null) {
            // Clearing all child rows first lets saveAdditionalInfo insert the form's lists again
            // with new ids and no duplicates. Invoice rows are not deleted; they are updated by id
            // from the form.
            relationCcService.deleteByRecordId(id);
            chargesDetailService.deleteByRecordId(id);
            subsidyService.deleteByRecordId(id);
            invoiceRecordService.deleteByRecordId(id);
            recordsProjectService.deleteByRecordId(id);
            ecsRecordsHolidayService.deleteByRecordId(id);
            ecsRecordsAdvanceService.deleteByRecordId(id);

            // This is a fresh entity built from the form (keyed by the path id), not the loaded one,
            // so only form values end up in the update.
            EcsRecordsEntity subEntity = JsonUtil.getJsonToBean(form, EcsRecordsEntity.class);
            subEntity.setId(id);
            this.saveAdditionalInfo(id, subEntity, form.getUserId(), form.getCcList(), form.getSubjectList(), form.getSubsidyList(), form.getProjectList(), form.getHolidayId(), form.getAdvanceList());

            this.handleRecordInfo(subEntity, form.getRecordYear());
            this.updateById(subEntity);
        }
    }

    /**
     * Only drafts become logically deleted; a null entity or any other state is ignored without
     * notice. The holiday service's deleteByRecordId is then called with the record id.
     */
    @Override
    public void delete(EcsRecordsEntity entity) {
        // 仅草稿可逻辑删除
        if (entity != null && RecordAuditEnum.DRAFT.getCode().equals(entity.getAuditStatus())) {
            entity.setDeleteMark(DeleteMarkEnum.DELETED.getCode());
            this.updateById(entity);
            ecsRecordsHolidayService.deleteByRecordId(entity.getId());
        }
    }

    /**
     * Fills the detail view in place with trips, charge details, subsidies, projects, bank card,
     * holiday and loans. generatePDF relies on it to build the PDF model.
     */
    @Override
    public void getRecordsSubjectInfo(EcsRecordsInfoVO vo) {
        String mainId = vo.getId();
        List<EcsRecordsRelationCcInfoVO> tripList = relationCcService.getTripList(mainId);
        vo.setCcList(tripList);
        List<EcsRecordsChargesDetailInfoVO> subjectList = chargesDetailService.getSubjectList(mainId);
        vo.setSubjectList(subjectList);
        List<EcsRecordsSubsidyEntity> subsidyList = subsidyService.getSubsidyList(mainId);
        vo.setSubsidyList(subsidyList);
        List<EcsRecordsProjectEntity> projectList = recordsProjectService.getProjectList(mainId);
        vo.setProjectList(JsonUtil.getJsonToList(projectList, EcsRecordsProjectInfoVO.class));

        String bankCardId = vo.getBankCardId();
        if (StringUtils.isNotBlank(bankCardId)) {
            EcsBankCardEntity byId = bankCardService.getById(bankCardId);
            vo.setBankCardInfo(JsonUtil.getJsonToBean(byId, EcsBankCardInfoVO.class));
        }

        EcsRecordsHolidayEntity holidayInfo = ecsRecordsHolidayService.getInfoByRecordId(mainId);
        vo.setHolidayInfo(holidayInfo);
        if (holidayInfo != null) {
            vo.setHolidayId(holidayInfo.getId());
        }

        List<EcsAdvancePaymentEntity> advanceDetailList = advanceService.getAdvanceList(mainId);
        List<EcsAdvancePaymentInfoVO> advanceInfos = JsonUtil.getJsonToList(advanceDetailList, EcsAdvancePaymentInfoVO.class);
        for (EcsAdvancePaymentInfoVO advanceInfo : advanceInfos) {
            // The outstanding loan equals the total minus repaid minus being repaid, for example
            // 1000 - 300 - 200 = 500.
            advanceInfo.setTotalUnpaidLoan(advanceInfo.getTotalAdvanceAmount().subtract(advanceInfo.getRepaymentAmount()).subtract(advanceInfo.getRepayingAmount()));
        }
        vo.setAdvanceList(advanceInfos);
    }

    /**
     * Marks the record as paid directly. An unknown id is ignored.
     */
    @Override
    public void paymentAmount(String id) {
        EcsRecordsEntity entity = this.getById(id);
        if (entity == null) {
            return;
        }
        entity.setAuditStatus(RecordAuditEnum.PAID.getCode());
        this.updateById(entity);
    }

    /**
     * Approver lookup for the workflow. It returns a map whose handleId is the manager of the
     * record's expense department at the given level. Type 1 gives the department manager, and
     * type 2 gives that manager's manager. The value stays an empty string when the task id, the
     * record or the department is missing.
     */
    @Override
    public Map<String, Object> getApprovedByCode(String taskId, Integer type) {
        Map<String, Object> map = MapUtil.newHashMap();
        map.put("handleId", "");
        if (StringUtils.isBlank(taskId)) {
            return map;
        }
        // The task's process id is the record id, which is how the record is found.
        FlowTaskEntity flowTask = FlowUtil.getFlowTaskSubmited(taskId, FlowTaskEntity::getProcessId);
        String processId = flowTask.getProcessId();
        EcsRecordsEntity info = this.getById(processId);
        if (info == null) {
            return map;
        }
        String organization = info.getOrganization();

        if (StringUtils.isBlank(organization)) {
            return map;
        }
        OrganizeEntity organizeInfo = serviceUtil.getOrganizeInfo(organization);
        // 获取部门的负责人
        String managerId = organizeInfo.getManagerId();
        managerId = this.getManagerByLevel(managerId, type, new ArrayList<>());
        map.put("handleId", managerId);
        return map;
    }

    /**
     * Same map shape, but the walk starts from the reimbursed user instead of the department
     * manager.
     */
    @Override
    public Map<String, Object> getApprovedByUser(String taskId, Integer type) {
        Map<String, Object> map = MapUtil.newHashMap();
        map.put("handleId", "");
        if (StringUtils.isBlank(taskId)) {
            return map;
        }
        FlowTaskEntity flowTask = FlowUtil.getFlowTaskSubmited(taskId, FlowTaskEntity::getProcessId);
        String processId = flowTask.getProcessId();
        EcsRecordsEntity info = this.getById(processId);
        if (info == null) {
            return map;
        }
        String userId = info.getUserId();
        if (StringUtils.isBlank(userId)) {
            return map;
        }
        // 获取用户的HeadId 假如userid是你也会获取你的上级
        type += 1;
        String managerId = this.getManagerByLevel(userId, type, new ArrayList<>());
        map.put("handleId", managerId);
        return map;
    }

    //递归获取指定层级的上级
    private String getManagerByLevel(String managerId, long level, List<UserEntity> userList) {
        // The level counts the starting user as 1. Each call lowers it and returns the current id
        // when it reaches zero, and otherwise follows the managerId one step up. Level 3 from user
        // A, whose manager is B and B's manager is C, returns C. A user who cannot be found ends
        // the walk with an empty string, and userList caches users fetched during one walk.
        level -= 1;
        if (level == 0) {
            return managerId;
        }
        UserEntity userEntity = userList.stream().filter(t -> t.getId().equals(managerId)).findFirst().orElse(null);
        if (userEntity == null) {
            userEntity = serviceUtil.getUserInfo(managerId);
            if (userEntity != null) {
                userList.add(userEntity);
            }
        }
        return userEntity != null ? getManagerByLevel(userEntity.getManagerId(), level, userList) : "";
    }

    //递归获取指定层级的上级组织
    private String getParentOrganization(String organizationId, long level, List<OrganizeEntity> organizeList) {
        // Works like getManagerByLevel, following parentId upward: level 1 returns the given
        // organization, and level 2 returns its parent.
        level -= 1;
        if (level == 0) {
            return organizationId;
        }
        OrganizeEntity organizeEntity = organizeList.stream().filter(t -> t.getId().equals(organizationId)).findFirst().orElse(null);
        if (organizeEntity == null) {
            organizeEntity = serviceUtil.getOrganizeInfo(organizationId);
            if (organizeEntity != null) {
                organizeList.add(organizeEntity);
            }
        }
        return organizeEntity != null ? getParentOrganization(organizeEntity.getParentId(), level, organizeList) : "";

    }


    /**
     * Workflow callback of the reimbursement flow; enableMark selects the event. The record, its
     * details and its subsidies are loaded once. Each branch moves budget and loan amounts with
     * the same operate type before saving the new audit status. The method always returns false.
     */
    @Override
    @FlowCallBackMethod(fullName = "费控报销申请")
    public boolean updateEnableMarkById(String id, Integer enableMark, FlowModel flowModel) {
        EcsRecordsEntity entity = getInfo(id);
        List<EcsRecordsChargesDetailInfoVO> subjectList = chargesDetailService.getSubjectList(id);
        List<EcsRecordsSubsidyEntity> subsidyList = subsidyService.getSubsidyList(id);
        //4是打印
        switch (enableMark) {
            // Submission into approval. It reserves the budget, sets the auditing status and the
            // submit time, and reserves the loan repayments.
            case 1://流程审批中
                this.handleDepartmentBudge(entity, subjectList, subsidyList, BudgetRecordOperateTypeEnum.REIMBURSEMENT_SUBMIT);
                entity.setAuditStatus(RecordAuditEnum.AUDITING.getCode());
                entity.setSubmitTime(DateUtil.getNowDate());
                // A forced PDF is switched to forced by the system and marked printable.
                // auditHandler runs asynchronously and is started before updateById writes "9",
                // and its retries give that update time to land.
                if (RecordsPdfEnum.FORCE.getCode().equals(entity.getGeneratePdfStatus())) {
                    entity.setGeneratePdfStatus(RecordsPdfEnum.FORCE_SYSTEM.getCode());
                    entity.setIsPrinted("9");
                    this.auditHandler(id);
                }
                this.updateById(entity);
                advanceService.advanceApproval(id,BudgetRecordOperateTypeEnum.REIMBURSEMENT_SUBMIT);
                break;
            // Approval passed. It confirms the budget and loan repayments, then chooses the next
            // status from the invoice receipts and the voucher setting.
            case 2: //审核通过
                this.handleDepartmentBudge(entity, subjectList, subsidyList, BudgetRecordOperateTypeEnum.REIMBURSEMENT_PASS);
                advanceService.advanceApproval(id,BudgetRecordOperateTypeEnum.REIMBURSEMENT_PASS);
                boolean hasPaperInvoice = RecordNeedReceiveInvoiceEnum.NEED_RECEIVE_INVOICE.getCode().equals(entity.getNeedReceiveInvoice());
                // A voucher config value of "1" turns on automatic voucher pushing.
                EcsConfigEntity config = ecsConfigService.getByKeyName("voucher", "1");
                String keyValue = config.getKeyValue();
                boolean isAuto = "1".equals(keyValue);
                // Paper invoices count as pending only while some receipt row still has status 0.
                // Once all rows are non-zero, the record goes on as if it had no paper invoices.
                if (hasPaperInvoice) {
                    List<EcsInvoiceRecordInfoVO> receiveInvoiceList = invoiceRecordService.getReceiveInvoiceList(id);
                    boolean allInvoiceReceived = true;
                    for (EcsInvoiceRecordInfoVO infoVO : receiveInvoiceList) {
                        if (infoVO.getInvoiceStatus() == 0) {
                            allInvoiceReceived = false;
                            break;
                        }
                    }
                    hasPaperInvoice = !allInvoiceReceived;
                }
                // 是否需要发票回单
                if (hasPaperInvoice) {
                    entity.setAuditStatus(RecordAuditEnum.WAITING_RECEIPT.getCode());
                } else if(isAuto || entity.getCompanyId().equals("14")){
                    // 自动推送凭证或指定单位直接进入待付款
                    entity.setAuditStatus(RecordAuditEnum.WAITING_PAYMENT.getCode());
                } else {
                    entity.setAuditStatus(RecordAuditEnum.WAITING_VOUCHER.getCode());
                }
                // PDF状态置为最终状态
                entity.setGeneratePdfStatus(RecordsPdfEnum.FINAL.getCode());
                // A push happens only with no pending paper invoices and the automatic setting on;
                // company "14" alone reaches waiting for payment without a push. Cashiers of the
                // reimbursing company are notified first. Success stores the voucher number and
                // time, failure stores the time with the FAIL status, and a VoucherPushException
                // leaves the voucher fields unchanged.
                if (!hasPaperInvoice && isAuto) {
                    String title = "您有一笔待提交复核的报销单待处理";
                    HashMap<String, String> map = new HashMap<>();
                    List<String> userIds = this.getUserIdsByReimbCompany(entity, "1");
                    ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_1.getCode(), userIds, title, "「" + title + "」,单号：" + entity.getOrderNumber(), map, "提交复核");
                    // 推送凭证
                    boolean voucher = false;
                    try {
                        voucher = voucherPushService.pushVoucher(entity.getId());
                        if (voucher) {
                            String voucherNum = voucherPushService.getVoucherNum(entity.getId());
                            entity.setCostVoucherStatus(VoucherPushStateEnum.SUCCESS.getCode());
                            entity.setCostVoucherTime(new Date());
                            entity.setCostVoucherNum(voucherNum);
                        } else {
                            entity.setCostVoucherStatus(VoucherPushStateEnum.FAIL.getCode());
                            entity.setCostVoucherTime(new Date());
                        }
                    } catch (VoucherPushException e) {
                    }
                }
                this.updateById(entity);
                //如果报销人不是本人  我们就需要补发 消息通知
                String userId = entity.getUserId();
                String creatorId = entity.getCreatorUserId();
                // When someone else filed on behalf of the reimbursed user, that user also gets a
                // message naming the creator.
                if (!Objects.equals(userId, creatorId)) {
                    String creatorUserName = baseDataUtil.userSelectValue(entity.getCreatorUserId());
                    ecsMessageService.sendAuditMessage(entity.getId(), entity.getUserId(), creatorUserName, () -> {
                                return "您提交的「" + entity.getTitle() + "」" + entity.getRecordType() + "报销单据已审核完成, 等待付款";
                            },
                            () -> {
                                return "您提交的「" + entity.getTitle() + "」" + entity.getRecordType() + "报销单据已审核完成, 等待付款, 单号：" + entity.getOrderNumber();
                            }
                    );
                }
                break;
            // Only a rejection back to step "0" is handled; other rejections break here.
            // rejectAuditType "1" marks the PDF as forced, so the next submission regenerates it.
            // Without a break, this case then continues into case 3.
            case 5://退回
                //只有退回到发起人节点才需要
                if (!"0".equals(flowModel.getRejectAgreeStep())) {
                    break;
                }
                if("1".equals(flowModel.getRejectAuditType())){
                    //此时需要自动提交打印
                    entity.setGeneratePdfStatus(RecordsPdfEnum.FORCE.getCode());
                }
            case 3://退回
                // Sent back. It releases the budget and loan amounts, returns the record to draft
                // and resets the print flag to "0".
                this.handleDepartmentBudge(entity, subjectList, subsidyList, BudgetRecordOperateTypeEnum.REIMBURSEMENT_CANCEL);
                advanceService.advanceApproval(id,BudgetRecordOperateTypeEnum.REIMBURSEMENT_CANCEL);
                entity.setAuditStatus(RecordAuditEnum.DRAFT.getCode());
                entity.setIsPrinted("0");
                this.updateById(entity);
                break;
            case 4://打印
                // Print request. It marks the record printable and starts the delayed PDF
                // generation; any error is only logged.
                try {
                    entity.setIsPrinted("9");// 可以打印
                    this.updateById(entity);
                    this.auditHandler(id);
                } catch (Exception e) {
                    log.error("发送打印消息失败", e);
                }
                break;
            // Flow deletion goes through delete, so only drafts are removed.
            case 7:
                //删除报销单的时候
                delete(entity);
        }
        return false;
    }

    /**
     * Polls up to three times for isPrinted "9", sleeping five seconds after each of the first two
     * misses. It then generates the PDF and, for records needing paper receipts, sends the creator
     * a print message with preview parameters. If the flag never appears, nothing is generated,
     * and an interrupt ends the polling.
     */
    private void auditHandler(String id) {
        CompletableFuture.runAsync(() -> {
            int retryCount = 0;
            while (retryCount < 3) {
                EcsRecordsEntity entity = getInfo(id);
                if ("9".equals(entity.getIsPrinted())) {
                    // generatePDF sets isPrinted to "1", so a later poll would not generate again.
                    this.generatePDF(id);
                    //消息发送
                    boolean hasPaperInvoice = RecordNeedReceiveInvoiceEnum.NEED_RECEIVE_INVOICE.getCode().equals(entity.getNeedReceiveInvoice());
                    // 是否需要发票回单
                    if (hasPaperInvoice) {
                        String creatorUserId = entity.getCreatorUserId();
                        String title = entity.getTitle();
                        Map<String, String> params = new HashMap<>();
                        params.put("preview", "1");
                        params.put("previewRecordId", id);
                        ecsMessageService.sendPrintMessage(Lists.newArrayList(creatorUserId), "您有待打印的报销单据，请前往PC端页面查看并打印", "「" + title + "」,单号：" + entity.getOrderNumber(), params);
                    }
                    break;
                } else {
                    if (retryCount < 2) { // 如果还有重试次数
                        try {
                            Thread.sleep(5000); // 休眠5秒
                        } catch (InterruptedException e) {
                            log.error("睡眠中断", e);
                            break;
                        }
                    }
                    retryCount++;
                }
            }
        }, ecsExecutor);
    }

    /**
     * Adds up the amounts per stored budget id and applies the operation once per budget account.
     * Two details on budget B with (reimb 0, actual 100) and (50, 0), plus a 30 subsidy on B, give
     * 180 for B. Rows without a budget id are skipped.
     */
    private void handleDepartmentBudge(EcsRecordsEntity entity, List<EcsRecordsChargesDetailInfoVO> subjectList, List<EcsRecordsSubsidyEntity> subsidyList, BudgetRecordOperateTypeEnum operateTypeEnum) {
        Map<String, BigDecimal> budgetMap = new HashMap<>();
        for (EcsRecordsChargesDetailInfoVO detailInfoVO : subjectList) {
            String budgetId = detailInfoVO.getBudgetId();
            if (StringUtils.isNotBlank(budgetId)) {
                BigDecimal reimb = detailInfoVO.getReimbAmount();
                BigDecimal actualAmount = detailInfoVO.getActualAmount();
                // Reimbursement plus actual amount, the same sum that departmentBudgetAdequate
                // checked, so reservation and release move the amounts that were tested.
                BigDecimal totalAmount = reimb.add(actualAmount);
                budgetMap.merge(budgetId, totalAmount, BigDecimal::add);
            }
        }
        if (CollUtil.isNotEmpty(subsidyList)) {
            for (EcsRecordsSubsidyEntity ecsRecordsSubsidyEntity : subsidyList) {
                String budgetId = ecsRecordsSubsidyEntity.getBudgetId();
                if (StringUtils.isNotBlank(budgetId)) {
                    BigDecimal totalAmount = ecsRecordsSubsidyEntity.getTotalAmount();
                    budgetMap.merge(budgetId, totalAmount, BigDecimal::add);
                }
            }
        }
        //获取每一个部门的预算
        for (Map.Entry<String, BigDecimal> entry : budgetMap.entrySet()) {
            EcsBudgetOrganizeAccountEntity departmentBudge = budgetOrganizeAccountService.getById(entry.getKey());
            budgetOrganizeAccountService.budgetApproval(entity, departmentBudge, entry.getValue(), operateTypeEnum);
        }
    }


    /**
     * Counts the user's records that are not deleted, for the given year and record type, whatever
     * their audit status.
     */
    @Override
    public int leaveCount(String userId, String year, String recordType) {
        QueryWrapper<EcsRecordsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsRecordsEntity::getUserId, userId)
                .eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(EcsRecordsEntity::getRecordYear, year)
                .eq(EcsRecordsEntity::getRecordType, recordType);
        long count = this.count(queryWrapper);
        return (int) count;
    }

    @Override
    public EcsUploadVO getRecordPDF(String id) {
        return ecsPdfService.getRecordPDF(id);
    }

    /**
     * Marks the record as printed before building the model, so the VO copied from the same entity
     * already shows "1".
     */
    @Override
    public DownloadVO generatePDF(String id) {
        EcsRecordsEntity recordEntity = updateRecordPrintStatus(id);
        EcsRecordsInfoVO vo = JsonUtil.getJsonToBean(recordEntity, EcsRecordsInfoVO.class);
        this.getRecordsSubjectInfo(vo);
        return ecsPdfService.generatePDF(id, vo);
    }

    private EcsRecordsEntity updateRecordPrintStatus(String id) {
        EcsRecordsEntity recordEntity = getById(id);
        //是否能打印 状态更新
        String isPrinted = recordEntity.getIsPrinted();
        // Only "0", "9" or an empty flag is switched to "1", with the automatic PDF status and the
        // current time. A record already at "1" is returned untouched and keeps its earlier
        // generation time.
        if ("0".equals(isPrinted) || "9".equals(isPrinted) || StringUtils.isEmpty(isPrinted)) {
            recordEntity.setIsPrinted("1");
            recordEntity.setGeneratePdfStatus(RecordsPdfEnum.AUTO.getCode());
            recordEntity.setGeneratePdfTime(DateUtil.getNowDate());
            this.updateById(recordEntity);
        }
        return recordEntity;
    }

    /**
     * Exports the filtered records as an Excel file. Lookup tables are loaded once into maps, each
     * record is flattened into an export row, and only the columns named in selectKey are written.
     */
    @Override
    public DownloadVO exportExcel(EcsRecordsPaginationExportModel exportModel) {
        EcsRecordsPagination ecsRecordsPagination = JsonUtil.getJsonToBean(exportModel, EcsRecordsPagination.class);
        UserInfo userInfo = userProvider.get();


        // The export's data type decides the rows: "0" gives only the requested page, and any
        // other value gives every match.
        List<EcsRecordsEntity> typeList = this.getTypeList(ecsRecordsPagination, exportModel.getDataType());
        List<EcsRecordsInfoVO> listVO = JsonUtil.getJsonToList(typeList, EcsRecordsInfoVO.class);

        List<EcsRecordsExportModel> exportModelList = new ArrayList<>();
        if (ObjectUtil.isNotEmpty(listVO)) {
            DecimalFormat df = new DecimalFormat("#,##0.00");

            // Bank cards, projects, record-project links, users and companies are each loaded in
            // full once and keyed by id, so the row loop needs no per-record queries.
            List<EcsBankCardEntity> bankCardEntities = bankCardService.list();
            Map<String, EcsBankCardEntity> bankCardEntityMap = bankCardEntities.stream().collect(Collectors.toMap(EcsBankCardEntity::getId, v -> v));

            List<EcsProjectEntity> projectEntities = projectService.list();
            Map<String, EcsProjectEntity> projectEntityMap = projectEntities.stream().collect(Collectors.toMap(EcsProjectEntity::getId, v -> v));

            List<EcsRecordsProjectEntity> recordsProjectEntities = recordsProjectService.list();
            Map<String, List<EcsRecordsProjectEntity>> recordsProjectMap = recordsProjectEntities.stream().collect(Collectors.groupingBy(EcsRecordsProjectEntity::getRecordId));

            List<UserEntity> userEntities = userService.list();
            Map<String, UserEntity> userEntityMap = userEntities.stream().collect(Collectors.toMap(UserEntity::getId, v -> v));

            List<EcsCompanyEntity> list = ecsCompanyService.list();
            Map<String, EcsCompanyEntity> companyEntityMap = list.stream().collect(Collectors.toMap(EcsCompanyEntity::getId, v -> v));


            for (EcsRecordsInfoVO ecsRecordsInfoVO : listVO) {
                EcsRecordsExportModel exportRecord = new EcsRecordsExportModel();
                BeanUtil.copyProperties(ecsRecordsInfoVO, exportRecord);

                // For a known card, the bank name column is left empty, the branch column gets the
                // card's bank name, and the account type is always the personal label.
                String bankCardId = ecsRecordsInfoVO.getBankCardId();
                if (bankCardEntityMap.containsKey(bankCardId)) {
                    EcsBankCardEntity bankCard = bankCardEntityMap.get(bankCardId);
                    exportRecord.setReceivingAccount(bankCard.getCardNumber());
                    exportRecord.setAccountName(bankCard.getUsername());
                    exportRecord.setBankName("");
                    exportRecord.setBankBranch(bankCard.getBankName());
                    exportRecord.setAccountType("个人");
                }

                List<EcsRecordsProjectEntity> projectEntityList = recordsProjectMap.get(ecsRecordsInfoVO.getId());
                if (CollUtil.isNotEmpty(projectEntityList)) {
                    // Codes and names of a record's linked projects are joined with commas, e.g.
                    // "P1,P2". Links to unknown projects are skipped.
                    StringJoiner projectCodes = new StringJoiner(",");
                    StringJoiner projectNames = new StringJoiner(",");
                    for (EcsRecordsProjectEntity ecsRecordsProjectEntity : projectEntityList) {
                        EcsProjectEntity ecsProjectEntity = projectEntityMap.get(ecsRecordsProjectEntity.getProjectId());
                        if (ObjectUtil.isNotEmpty(ecsProjectEntity)) {
                            projectCodes.add(ecsProjectEntity.getCode());
                            projectNames.add(ecsProjectEntity.getName());
                        }
                    }
                    exportRecord.setProjectCodes(projectCodes.toString());
                    exportRecord.setProjectNames(projectNames.toString());
                }

                // creatorUserInfo and applicantInfo are JSON strings holding id and name, plus
                // entryDepartmentName for the creator. The code comes from the user table by that
                // id, and stays empty when the user is not found.
                String applicantInfo = ecsRecordsInfoVO.getApplicantInfo();
                //提交人相关的字段
                String creatorUserInfo = ecsRecordsInfoVO.getCreatorUserInfo();
                if (StringUtils.isNotEmpty(creatorUserInfo)) {
                    JSONObject jsonObject = JSONUtil.parseObj(creatorUserInfo);
                    String id = jsonObject.getStr("id");
                    UserEntity userEntity = userEntityMap.get(id);
                    exportRecord.setSubmitterCode(userEntity == null ? null : userEntity.getCode());
                    exportRecord.setSubmitterName(jsonObject.getStr("name"));
                    exportRecord.setCreatorDeptName(jsonObject.getStr("entryDepartmentName"));
                }
                if (StringUtils.isNotEmpty(applicantInfo)) {
                    JSONObject jsonObject = JSONUtil.parseObj(applicantInfo);
                    String id = jsonObject.getStr("id");
                    UserEntity userEntity = userEntityMap.get(id);
                    exportRecord.setReimbCode(userEntity == null ? null : userEntity.getCode());
                    exportRecord.setReimbName(jsonObject.getStr("name"));
                }
                // The company code column holds the reimbursing company's tax id.
                EcsCompanyEntity company = companyEntityMap.get(ecsRecordsInfoVO.getReimbCompany());
                if (ObjectUtil.isNotEmpty(company)) {
                    exportRecord.setCompanyCode(company.getTaxId());
                    exportRecord.setCompanyName(company.getName());
                }
                // Status codes become descriptions through the enums; an unknown code gives an
                // empty string.
                RecordAuditEnum enumByCode = RecordAuditEnum.getEnumByCode(exportRecord.getAuditStatus());
                exportRecord.setAuditStatusName(enumByCode == null ? "" : enumByCode.getDesc());
                RecordReviewStatusEnum reviewStatusEnum = RecordReviewStatusEnum.getEnumByCode(exportRecord.getReviewStatus());
                exportRecord.setReviewStatusName(reviewStatusEnum == null ? "" : reviewStatusEnum.getDesc());

                // Amounts are rounded half up to two places and grouped by thousands, so 1234.5
                // becomes "1,234.50". Null amounts stay null.
                exportRecord.setInvoiceAmount(ecsRecordsInfoVO.getInvoiceAmount() == null ? null : df.format(ecsRecordsInfoVO.getInvoiceAmount().setScale(2, RoundingMode.HALF_UP)));
                exportRecord.setReimbAmount(ecsRecordsInfoVO.getReimbAmount() == null ? null : df.format(ecsRecordsInfoVO.getReimbAmount().setScale(2, RoundingMode.HALF_UP)));
                exportRecord.setPayAmount(ecsRecordsInfoVO.getPayAmount() == null ? null : df.format(ecsRecordsInfoVO.getPayAmount().setScale(2, RoundingMode.HALF_UP)));
                exportRecord.setPayableAmount(ecsRecordsInfoVO.getPayableAmount() == null ? null : df.format(ecsRecordsInfoVO.getPayableAmount().setScale(2, RoundingMode.HALF_UP)));
                exportModelList.add(exportRecord);
            }
        }
        // The JSON round trip writes dates as yyyy-MM-dd and turns each row into a map keyed by
        // field name, which is what creatModelExcel reads.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(exportModelList, "yyyy-MM-dd"));
        // selectKey is a comma-separated list of column keys. An empty one gives no columns.
        String[] keys = !StringUtil.isEmpty(exportModel.getSelectKey()) ? exportModel.getSelectKey().split(",") : new String[]{};
        return this.creatModelExcel(mapList, keys, userInfo, "报销记录");
    }


    /**
     * Maps each requested key to a column title, a data field and a width, writes the workbook to
     * a temporary file, uploads it, and returns its name and download URL.
     */
    @Override
    public DownloadVO creatModelExcel(List<Map<String, Object>> list, String[] keys, UserInfo userInfo, String appendStr) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        for (String key : keys) {
            switch (key) {
                case "creatorDeptName":
                    entitys.add(new ExcelExportEntity("提交人部门名称", "creatorDeptName", 30));
                    break;
                // Status keys point at the description fields filled during export, not at the raw
                // codes. reimbTime below reuses the creatorTime field.
                case "auditStatus":
                    entitys.add(new ExcelExportEntity("审批状态", "auditStatusName", 20));
                    break;
                case "recordType":
                    entitys.add(new ExcelExportEntity("单据模板名称", "recordType", 20));
                    break;
                case "orderNumber":
                    entitys.add(new ExcelExportEntity("单号", "orderNumber", 20));
                    break;
                case "title":
                    entitys.add(new ExcelExportEntity("标题", "title", 60));
                    break;
                case "submitterCode":
                    entitys.add(new ExcelExportEntity("提交人编码", "submitterCode", 20));
                    break;
                case "submitterName":
                    entitys.add(new ExcelExportEntity("提交人名称", "submitterName", 20));
                    break;
                case "creatorTime":
                    entitys.add(new ExcelExportEntity("提交日期", "creatorTime", 20));
                    break;
                case "reimbCode":
                    entitys.add(new ExcelExportEntity("报销人编码", "reimbCode", 20));
                    break;
                case "reimbName":
                    entitys.add(new ExcelExportEntity("报销人名称", "reimbName", 20));
                    break;
                case "organizationName":
                    entitys.add(new ExcelExportEntity("费用承担部门名称", "organizationName", 20));
                    break;
                case "reimbAmount":
                    entitys.add(new ExcelExportEntity("报销金额", "reimbAmount", 20));
                    break;
                case "reimbTime":
                    entitys.add(new ExcelExportEntity("报销日期", "creatorTime", 20));
                    break;
                case "payableAmount":
                    entitys.add(new ExcelExportEntity("应支付金额", "payableAmount", 20));
                    break;
                case "payAmount":
                    entitys.add(new ExcelExportEntity("已支付金额", "payAmount", 20));
                    break;
                case "receivingAccount":
                    entitys.add(new ExcelExportEntity("收款帐号", "receivingAccount", 30));
                    break;
                case "accountName":
                    entitys.add(new ExcelExportEntity("户名", "accountName", 20));
                    break;
                case "bankName":
                    entitys.add(new ExcelExportEntity("开户行", "bankName", 20));
                    break;
                case "bankBranch":
                    entitys.add(new ExcelExportEntity("开户网点", "bankBranch", 50));
                    break;
                case "accountType":
                    entitys.add(new ExcelExportEntity("账户类型", "accountType", 20));
                    break;
                case "projectCodes":
                    entitys.add(new ExcelExportEntity("项目编码", "projectCodes", 40));
                    break;
                case "projectNames":
                    entitys.add(new ExcelExportEntity("项目名称", "projectNames", 40));
                    break;
                case "invoiceAmount":
                    entitys.add(new ExcelExportEntity("发票金额", "invoiceAmount", 20));
                    break;
                case "taxAmount":
                    entitys.add(new ExcelExportEntity("税额", "taxAmount", 20));
                    break;
                case "companyCode":
                    entitys.add(new ExcelExportEntity("单位名称编码", "companyCode", 30));
                    break;
                case "companyName":
                    entitys.add(new ExcelExportEntity("单位名称名称", "companyName", 50));
                    break;

                case "reviewStatus":
                    entitys.add(new ExcelExportEntity("复核状态", "reviewStatusName", 20));
                    break;
                case "submitReviewUserName":
                    entitys.add(new ExcelExportEntity("提交复核人", "submitReviewUserName", 20));
                    break;
                case "submitReviewTime":
                    entitys.add(new ExcelExportEntity("提交复核时间", "submitReviewTime", 20));
                    break;
                case "reviewUserName":
                    entitys.add(new ExcelExportEntity("复核人", "reviewUserName", 20));
                    break;
                case "reviewTime":
                    entitys.add(new ExcelExportEntity("复核时间", "reviewTime", 20));
                    break;
                // Unknown keys add no column.
                default:
                    break;
            }
        }
        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            @Cleanup Workbook workbook = new XSSFWorkbook();
            // Without any columns, an empty workbook is written.
            if (entitys.size() > 0) {
                workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
            }
            // The file name is the given prefix, today's date as yyyyMMdd, an underscore and a
            // random id. The URL encodes the user id, the name and the Temporary marker joined by
            // "#".
            String name = appendStr + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
            String fileName = configValueUtil.getTemporaryFilePath() + name;
            @Cleanup FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
            workbook.write(output);
            UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
            vo.setName(name);
            vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#Temporary"));
        } catch (Exception e) {
            log.error("信息导出Excel错误:{}", e);
        }
        return vo;
    }

    /**
     * Final review of payments. Each record submitted for review is marked reviewed and either
     * paid directly or paid online. Cashiers are told about the online ones, and all accepted
     * changes are written in one batch update.
     */
    @Override
    public void batchReview(List<String> ids) {
        UserInfo userInfo = userProvider.get();
        List<EcsRecordsEntity> list = this.listByIds(ids);
        List<EcsRecordsEntity> needUpdateList = new ArrayList<>();

        for (EcsRecordsEntity entity : list) {
            // Records in any other review state are skipped without notice.
            if (Objects.equals(entity.getReviewStatus(), RecordReviewStatusEnum.SUBMITTED.getCode())) {
                processEntity(entity, userInfo, needUpdateList);
            }
        }

        // Records that did not go straight to paid are the ones sent for online payment; only they
        // trigger the cashier message.
        List<EcsRecordsEntity> cashierList = needUpdateList.stream()
                .filter(e -> !RecordAuditEnum.PAID.getCode().equals(e.getAuditStatus()))
                .collect(Collectors.toList());
        if (CollUtil.isNotEmpty(cashierList)) {
            sendCashierMessage(cashierList);
        }

        if (CollUtil.isNotEmpty(needUpdateList)) {
            this.updateBatchById(needUpdateList);
        }
    }

    /**
     * 处理单个实体的逻辑
     */
    private void processEntity(EcsRecordsEntity entity, UserInfo userInfo, List<EcsRecordsEntity> needUpdateList) {
        // The company account is found by the record's pay account and reimbursing company, and it
        // decides between online and direct payment.
        String payAccount = entity.getPayAccount();
        EcsCompanyAccountEntity accountEntity = companyAccountService.getOne(
                Wrappers.<EcsCompanyAccountEntity>lambdaQuery()
                        .eq(EcsCompanyAccountEntity::getAccount, payAccount)
                        .eq(EcsCompanyAccountEntity::getCompanyId, entity.getReimbCompany()));

        EcsRecordsEntity newEntity = createNewEntity(entity, userInfo);

        // A record with nothing payable (payable amount zero) is paid without any payment.
        if (entity.getPayableAmount().compareTo(BigDecimal.ZERO) == 0) {
            handlePaidCase(newEntity, entity, needUpdateList);
        } else {
            handleUnpaidCase(newEntity, entity, accountEntity, needUpdateList);
        }
    }

    /**
     * 处理未支付的情况
     */
    private void handleUnpaidCase(EcsRecordsEntity newEntity, EcsRecordsEntity originalEntity,
                                  EcsCompanyAccountEntity accountEntity, List<EcsRecordsEntity> needUpdateList) {
        // An account whose isZl is "1" pays online. Any other account is treated as already paid.
        if ("1".equals(accountEntity.getIsZl())) {
            processCashierPayment(newEntity, originalEntity, needUpdateList);
        } else {
            handlePaidCase(newEntity, originalEntity, needUpdateList);
        }
    }

    /**
     * 处理已支付的情况
     */
    private void handlePaidCase(EcsRecordsEntity newEntity, EcsRecordsEntity originalEntity,
                                List<EcsRecordsEntity> needUpdateList) {
        // Paid status is set on the partial update entity; the creator and the reimbursed user are
        // then notified.
        newEntity.setAuditStatus(RecordAuditEnum.PAID.getCode());
        needUpdateList.add(newEntity);
        sendAuditMessage(originalEntity);
    }

    /**
     * 处理出纳付款流程
     */
    private void processCashierPayment(EcsRecordsEntity newEntity, EcsRecordsEntity originalEntity,
                                       List<EcsRecordsEntity> needUpdateList) {
        // Only a payment that comes back with code 200 is recorded as reviewed. A rejected one is
        // left out of the update, so the record stays submitted and can be reviewed again.
        PaymentVO paymentInfo = this.getPaymentInfo(originalEntity.getId());
        ActionResult<?> actionResult = skPaymentService.singlePayment(paymentInfo);

        if (actionResult.getCode() == 200) {
            needUpdateList.add(newEntity);
        }
    }

    /**
     * 创建新的实体
     */
    private EcsRecordsEntity createNewEntity(EcsRecordsEntity entity, UserInfo userInfo) {
        // A partial entity holding only the id, the review fields, the reimbursing company and the
        // pay amount, which equals the payable amount. The other columns of the record are not
        // part of it.
        EcsRecordsEntity newEntity = new EcsRecordsEntity();
        newEntity.setId(entity.getId());
        newEntity.setReviewStatus(RecordReviewStatusEnum.REVIEWED.getCode());
        newEntity.setReviewTime(new Date());
        newEntity.setReimbCompany(entity.getReimbCompany());
        newEntity.setReviewUserId(userInfo.getUserId());
        newEntity.setReimbCompany(entity.getReimbCompany());
        newEntity.setReviewUserName(userInfo.getRealName());
        newEntity.setPayAmount(entity.getPayableAmount());
        return newEntity;
    }

    /**
     * 发送出纳提醒消息
     */
    private void sendCashierMessage(List<EcsRecordsEntity> needUpdateList) {
        // The count in the title is the number of records. Recipients are the cashier role of the
        // first record's company only.
        String title = String.format("您有%d笔待付款的报销单待处理", needUpdateList.size());
        HashMap<String, String> map = new HashMap<>();
        List<String> userIds = this.getUserIdsByReimbCompany(needUpdateList.get(0), "1");

        ecsMessageService.sendCashierMessage(
                SendCashierTypeEnum.CASHIER_3.getCode(),
                userIds,
                title,
                null,
                map,
                "付款"
        );
    }

    /**
     * 发送审核消息
     */
    private void sendAuditMessage(EcsRecordsEntity entity) {
        // The message text names the creator, title, record type and, in its longer form, the
        // order number.
        String creatorUserName = baseDataUtil.userSelectValue(entity.getCreatorUserId());
        ecsMessageService.sendAuditMessage(
                entity.getId(),
                entity.getUserId(),
                creatorUserName,
                () -> creatorUserName + "提交的「" + entity.getTitle() + "」"
                        + entity.getRecordType() + "报销已付款完毕",
                () -> creatorUserName + "提交的「" + entity.getTitle() + "」"
                        + entity.getRecordType() + "报销已付款完毕, 单号：" + entity.getOrderNumber()
        );
    }

    /**
     * Submits records for payment review. It validates the pay account and bank postscript, moves
     * each record to payment in progress with the given account and notes, and notifies the
     * payment reviewers.
     */
    @Override
    public ActionResult<?> batchReviewPayment(EcsRecordsPaymentVO paymentVO) {
        if (StrUtil.isEmpty(paymentVO.getPayAccount())) {
            return ActionResult.fail("付款卡号不能为空");
        }

        if (StrUtil.isEmpty(paymentVO.getBankPscpt())) {
            return ActionResult.fail("银行附言不能为空");
        }

        List<String> ids = paymentVO.getRecords();
        List<EcsRecordsEntity> list = this.listByIds(ids);
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();
        String userName = userInfo.getRealName();
        List<EcsRecordsEntity> entityList = new ArrayList<>();

        // Only the first record's company is checked for cashier and payment roles. A missing role
        // fails the whole request before anything is written.
        if (CollUtil.isNotEmpty(list)) {
            EcsRecordsEntity ecsRecordsEntity = list.get(0);
            EcsCompanyEntity companyEntity = ecsCompanyService.getInfo(ecsRecordsEntity.getReimbCompany());
            if (StrUtil.isEmpty(companyEntity.getCashierRole()) || StrUtil.isEmpty(companyEntity.getPaymentRole())) {
                return ActionResult.fail(companyEntity.getName() + "未设置出纳审核或者付款复核人!");
            }
        }

        // Each update entity carries only the review submission fields, so the other columns of
        // the record stay as stored.
        list.iterator().forEachRemaining(entity -> {
            EcsRecordsEntity newEntity = new EcsRecordsEntity();
            newEntity.setId(entity.getId());
            newEntity.setReviewStatus(RecordReviewStatusEnum.SUBMITTED.getCode());
            newEntity.setAuditStatus(RecordAuditEnum.PAYMENT_IN.getCode());
            newEntity.setPayAccount(paymentVO.getPayAccount());
            newEntity.setPayRemark(paymentVO.getPayRemark());
            newEntity.setBankPscpt(paymentVO.getBankPscpt());
            newEntity.setSubmitReviewTime(new Date());
            newEntity.setReimbCompany(entity.getReimbCompany());
            newEntity.setSubmitReviewUserId(userId);
            newEntity.setSubmitReviewUserName(userName);
            entityList.add(newEntity);
        });

        if (!entityList.isEmpty()) {
            //消息提醒
            String title = String.format("您有%d笔待付款复核的报销单待处理", entityList.size());
            HashMap<String, String> map = new HashMap<>();

            // Type "2" sends the notice to the payment role of the first record's company.
            List<String> userIds = this.getUserIdsByReimbCompany(entityList.get(0), "2");

            ecsMessageService.sendCashierMessage(
                    SendCashierTypeEnum.CASHIER_2.getCode(),
                    userIds,
                    title,
                    null,
                    map,
                    "付款复核"
            );

            this.updateBatchById(entityList);
        }
        return ActionResult.success("复核成功");
    }


    /**
     * Type "1" picks the company's cashier role and "2" its payment role. Any other type, or a
     * blank role, gives an empty list. Users come from the role's user relations.
     */
    @Override
    public List<String> getUserIdsByReimbCompany(EcsRecordsEntity entity, String type) {
        String reimbCompany = entity.getReimbCompany();
        EcsCompanyEntity companyEntity = ecsCompanyService.getInfo(reimbCompany);
        String paymentRole = companyEntity.getPaymentRole();
        String cashierRole = companyEntity.getCashierRole();

        String roleToUse = "";
        if ("1".equals(type)) {
            roleToUse = companyEntity.getCashierRole();
        } else if ("2".equals(type)) {
            roleToUse = companyEntity.getPaymentRole();
        }

        if (StrUtil.isNotBlank(roleToUse)) {
            List<UserRelationEntity> data = userRelationService.getListByObjectId(roleToUse);
            return data.stream().map(UserRelationEntity::getUserId).collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

    /**
     * Runs the payment task's status check right away instead of waiting for its schedule.
     */
    @Override
    public void refreshPayStateOrReceipt() {
        paymentTask.checkPayStatusTask();
    }


    /**
     * Builds the single payment request for a record from its pay account, its bank card and its
     * reimbursing company's account.
     */
    @Override
    public PaymentVO getPaymentInfo(String id) {
        EcsRecordsEntity recordsEntity = getInfo(id);
        EcsBankCardEntity bankCardEntity = bankCardService.getInfo(recordsEntity.getBankCardId());
        EcsCompanyAccountEntity accountEntity = companyAccountService.getOne(Wrappers.<EcsCompanyAccountEntity>lambdaQuery().eq(EcsCompanyAccountEntity::getAccount, recordsEntity.getPayAccount()).eq(EcsCompanyAccountEntity::getCompanyId, recordsEntity.getReimbCompany()));
        PaymentVO vo = new PaymentVO();
        vo.setEncode("EcsRecordsServiceImpl");
        vo.setSourceModule(PaySourceConstans.ECS_REIMB);
        vo.setSourceId(id);
        vo.setSourceCode(recordsEntity.getOrderNumber());
        // The payer is the record's pay account and the payee is the bank card. The card number
        // has all whitespace removed, so "6222 0000 1111" becomes "622200001111".
        vo.setTitle(recordsEntity.getTitle());
        //付款账户信息
        vo.setPypartyAccnum(recordsEntity.getPayAccount());
        //收款信息
        vo.setRcvpyAccnum(bankCardEntity.getCardNumber().replaceAll("\\s+", ""));
        vo.setRcvpyAccnm(bankCardEntity.getUsername());
        vo.setBankFirmCode(bankCardEntity.getBankFirmCode());
        vo.setPyAccTp(bankCardEntity.getAccountType());


        // The payable amount is rounded half up to two places, so 10.005 becomes 10.01.
        vo.setAmt(recordsEntity.getPayableAmount().setScale(2, RoundingMode.HALF_UP));

        // When the paying account's opening bank contains one fixed bank name, the postscript is
        // "386". Otherwise it is the record's bank postscript, or its title when that is blank.
        String pscpt = "";
        if (accountEntity.getOpenBank().contains("民生银行")) {
            pscpt = "386";
        } else if (StrUtil.isNotBlank(recordsEntity.getBankPscpt())) {
            pscpt = recordsEntity.getBankPscpt();
        } else {
            pscpt = recordsEntity.getTitle();
        }
        vo.setPscpt(pscpt);
        return vo;
    }

    /**
     * Sets only the audit status column to paid, then notifies as batch review does. The record is
     * loaded first so the message has its values.
     */
    @Override
    public void updatePaymentStateById(String id) {
        EcsRecordsEntity entity = getInfo(id);
        this.update(Wrappers.<EcsRecordsEntity>lambdaUpdate().eq(EcsRecordsEntity::getId, id).set(EcsRecordsEntity::getAuditStatus, RecordAuditEnum.PAID.getCode()));
        String creatorUserName = baseDataUtil.userSelectValue(entity.getCreatorUserId());
        ecsMessageService.sendAuditMessage(entity.getId(), entity.getUserId(), creatorUserName, () -> {
                    return creatorUserName + "提交的「" + entity.getTitle() + "」" + entity.getRecordType() + "报销已付款完毕";
                },
                () -> {
                    return creatorUserName + "提交的「" + entity.getTitle() + "」" + entity.getRecordType() + "报销已付款完毕, 单号：" + entity.getOrderNumber();
                }
        );
    }

    /**
     * Pushes a cost voucher for each record and moves every one to waiting for payment whatever
     * the push result. It saves them in one batch and tells the cashiers of the first record's
     * company.
     */
    @Override
    public void batchVoucher(List<String> ids) {
        List<EcsRecordsEntity> recordsEntities = this.listByIds(ids);
        recordsEntities.forEach(record -> {
            boolean voucher = false;
            try {
                // Success stores the voucher number and time, failure stores the time with the
                // FAIL status, and a VoucherPushException leaves the voucher fields unchanged.
                voucher = voucherPushService.pushVoucher(record.getId());
                if (voucher) {
                    String voucherNum = voucherPushService.getVoucherNum(record.getId());
                    record.setCostVoucherStatus(VoucherPushStateEnum.SUCCESS.getCode());
                    record.setCostVoucherTime(new Date());
                    record.setCostVoucherNum(voucherNum);
                } else {
                    record.setCostVoucherStatus(VoucherPushStateEnum.FAIL.getCode());
                    record.setCostVoucherTime(new Date());
                }
            } catch (VoucherPushException e) {
            }
            record.setAuditStatus(RecordAuditEnum.WAITING_PAYMENT.getCode());
        });
        this.updateBatchById(recordsEntities);
        String title = String.format("您有%d笔待提交复核的报销单待处理", recordsEntities.size());
        HashMap<String, String> map = new HashMap<>();
        List<String> userIds = this.getUserIdsByReimbCompany(recordsEntities.get(0), "1");
        ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_1.getCode(), userIds, title, null, map, "提交复核");
    }
}
