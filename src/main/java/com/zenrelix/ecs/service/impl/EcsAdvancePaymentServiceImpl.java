/*
 * Manages advance-payment (loan) records: filtered and permission-scoped queries, drafts and
 * submissions, workflow status callbacks, cashier payment review, write-off amount tracking and
 * approver lookup. The private getQueryWrapper builds the shared filter that the list, count and
 * summary methods run. The cashier flow runs in order: batchReviewPayment marks records as
 * submitted for review, then batchReview pays them directly or marks them paid. Workflow callbacks
 * in updateEnableMarkById change audit and print status, and can start background PDF generation.
 * That background task polls the record's isPrinted flag before it builds the PDF.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.DeleteMarkEnum;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.docking.constans.PaySourceConstans;
import com.zenrelix.ecs.docking.entity.vo.PaymentVO;
import com.zenrelix.ecs.docking.service.SkPaymentService;
import com.zenrelix.ecs.entity.EcsAdvancePaymentEntity;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsBaseEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsRecordsAdvanceEntity;
import com.zenrelix.ecs.enums.AdvanceRecordTypeEnum;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.enums.RecordAuditEnum;
import com.zenrelix.ecs.enums.RecordReviewStatusEnum;
import com.zenrelix.ecs.enums.RecordsPdfEnum;
import com.zenrelix.ecs.enums.SendCashierTypeEnum;
import com.zenrelix.ecs.mapper.EcsAdvancePaymentMapper;
import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentCrForm;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentPagination;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.ecs.service.EcsAdvancePaymentService;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsMessageService;
import com.zenrelix.ecs.service.EcsPdfService;
import com.zenrelix.ecs.service.EcsRecordsAdvanceService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.UserRelationService;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.annotation.FlowCallBackMethod;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;
import com.zenrelix.workflow.engine.model.flowtask.FlowTaskListModel;
import com.zenrelix.workflow.engine.model.flowtask.PaginationFlowTask;
import com.zenrelix.workflow.engine.service.FlowTaskService;
import com.zenrelix.workflow.engine.util.FlowUtil;
import com.zenrelix.workflow.engine.util.ServiceAllUtil;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each write goes through the inherited MyBatis-Plus ServiceImpl methods on the advance-payment
 * mapper. The other services supply company accounts, bank cards, roles, messaging, PDFs and
 * workflow data.
 */
@Service
public class EcsAdvancePaymentServiceImpl extends ServiceImpl<EcsAdvancePaymentMapper, EcsAdvancePaymentEntity> implements EcsAdvancePaymentService {

    /**
     * Supplies the current request's user, which is used for admin checks and as the reviewer or
     * submitter identity.
     */
    @Autowired
    private UserProvider userProvider;

    /**
     * Issues order numbers from named numbering rules and resolves user ids to display names.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;

    /**
     * Looks up organizations and users when approvers are resolved by management level.
     */
    @Autowired
    private ServiceAllUtil serviceUtil;

    /**
     * Link rows between expense records and the advances they write off, carrying per-link
     * amounts.
     */
    @Autowired
    private EcsRecordsAdvanceService ecsRecordsAdvanceService;


    @Autowired
    private AuthorizeService authorizeService;
    @Autowired
    private EcsBudgetOrganizeAccountService budgetOrganizeAccountService;

    @Autowired
    private EcsCompanyService ecsCompanyService;

    @Autowired
    private EcsBankCardService ecsBankCardService;

    @Autowired
    private EcsCompanyAccountService companyAccountService;

    /**
     * Performs direct bank payments for accounts flagged as directly connected.
     */
    @Autowired
    private SkPaymentService skPaymentService;
    @Autowired
    private UserRelationService userRelationService;

    /**
     * Provides the pending workflow tasks used by the "flow to be handled" filter.
     */
    @Autowired
    private FlowTaskService flowTaskService;

    @Autowired
    private EcsMessageService ecsMessageService;

    @Autowired
    private EcsPdfService ecsPdfService;

    /**
     * Executor for the background PDF task started by auditHandler, so callbacks return without
     * waiting for PDF generation.
     */
    @Autowired
    private Executor ecsExecutor;

    /**
     * Calls getTypeList with "0", so the result is paged and the total is written back into the
     * pagination object.
     */
    @Override
    public List<EcsAdvancePaymentEntity> getList(EcsAdvancePaymentPagination ecsAdvancePaymentPagination) {
        return getTypeList(ecsAdvancePaymentPagination, "0");
    }

    @Override
    public List<EcsAdvancePaymentEntity> getTypeList(EcsAdvancePaymentPagination pagination, String dataType) {
        QueryWrapper<EcsAdvancePaymentEntity> queryWrapper =  getQueryWrapper(pagination);
        // 数据权限查询失败
        if (Objects.isNull(queryWrapper)) {
            return new ArrayList<>();
        }
        // With no sort field given, rows are ordered newest id first.
        if(StringUtils.isEmpty(pagination.getSidx())) {
            queryWrapper.lambda().orderByDesc(EcsAdvancePaymentEntity::getId);
        } else {
            try {
                // sidx names a Java field of the entity. Its @TableField value supplies the real
                // column name for ordering, so the client never sends raw column text. An unknown
                // field name is logged and leaves the query unordered.
                String sidx = pagination.getSidx();
                EcsAdvancePaymentEntity ecsRecordsEntity = new EcsAdvancePaymentEntity();
                Field declaredField = ecsRecordsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // Only a sort value of "asc" (any case) sorts ascending. Anything else, including
                // null, sorts descending.
                queryWrapper = "asc".equalsIgnoreCase(pagination.getSort()) ? (QueryWrapper) queryWrapper.orderByAsc(value) : (QueryWrapper) queryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                log.error("排序字段不存在", e);
            }
        }
        if ("0".equals(dataType)) {
            Page<EcsAdvancePaymentEntity> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
            IPage<EcsAdvancePaymentEntity> userIPage = page(page, queryWrapper);
            return pagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            return list(queryWrapper);
        }
    }

    @Override
    public List<EcsAdvancePaymentEntity> getUserAdvanceList(EcsAdvancePaymentPagination pagination) {
        if (StringUtils.isBlank(pagination.getUserId())) {
            return Collections.emptyList();
        }
        QueryWrapper<EcsAdvancePaymentEntity> queryWrapper = new QueryWrapper<>();
        // The apply clause keeps rows where total > repaid + in-repayment. For example, total
        // 1000, repaid 600 and repaying 300 gives 1000 > 900, so the row is listed. With repaying
        // 400 the sum is 1000 and the row is excluded.
        queryWrapper
                .lambda()
                .eq(EcsAdvancePaymentEntity::getUserId, pagination.getUserId())
                .eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(EcsAdvancePaymentEntity::getAuditStatus, RecordAuditEnum.PAID.getCode())
                .apply("total_advance_amount > repayment_amount + repaying_amount")
                .orderByDesc(EcsAdvancePaymentEntity::getAdvanceSubmitTime);
        // The listType selects record type codes. "margin" covers both margin types, and
        // "writeOff" covers the person and company types. An unrecognised value adds no type
        // filter.
        if (StringUtils.isNotBlank(pagination.getListType())) {
            if ("person".equals(pagination.getListType())) {
                queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "personAdvance");
            }else if ("company".equals(pagination.getListType())) {
                queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "companyAdvance");
            }else if ("margin".equals(pagination.getListType())) {
                queryWrapper.lambda().in(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "marginAdvance","perfMarginAdvance");
            }else if ("writeOff".equals(pagination.getListType())) {
                queryWrapper.lambda().in(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "personAdvance","companyAdvance");
            }
        }
        Page<EcsAdvancePaymentEntity> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
        IPage<EcsAdvancePaymentEntity> userIPage = page(page, queryWrapper);
        return pagination.setData(userIPage.getRecords(), userIPage.getTotal());
    }

    @Override
    public List<Map<String, Object>> countByState(EcsAdvancePaymentPagination pagination) {
        QueryWrapper<EcsAdvancePaymentEntity> queryWrapper =  getQueryWrapper(pagination);
        // 数据权限查询失败
        if (Objects.isNull(queryWrapper)) {
            return new ArrayList<>();
        }
        // audit_status is aliased to state so that groupBy("state") and the result keys both use
        // the alias.
        queryWrapper.select("count(*) as count," + "audit_status as state");
        queryWrapper.groupBy("state");
        return listMaps(queryWrapper);
    }

    @Override
    public Map<String, Object> getSummaryInformation(EcsAdvancePaymentPagination pagination) {
        Map<String, Object> map = MapUtil.newHashMap();
        map.put("totalAdvanceAmount", "0");
        map.put("totalRepaymentAmount", "0");
        map.put("totalRepayingAmount", "0");

        QueryWrapper<EcsAdvancePaymentEntity> queryWrapper = getQueryWrapper(pagination);
        // 数据权限查询失败
        if (Objects.isNull(queryWrapper)) {
            return map;
        }
        // coalesce makes each sum 0 rather than null when no rows match the filters.
        queryWrapper.select("coalesce(sum(total_advance_amount),0) as totalAdvanceAmount",
                "coalesce(sum(repayment_amount),0) as totalRepaymentAmount",
                "coalesce(sum(repaying_amount),0) as totalRepayingAmount");
        map = this.getMap(queryWrapper);
        return map;
    }

    @Override
    public EcsAdvancePaymentEntity getInfo(String id) {
        QueryWrapper<EcsAdvancePaymentEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @DSTransactional
    @Override
    public void create(String mainId, EcsAdvancePaymentCrForm crForm) throws DataException {
        EcsAdvancePaymentEntity entity = JsonUtil.getJsonToBean(crForm, EcsAdvancePaymentEntity.class);
        if (crForm.getStatus() == 1) {
        }
        // The record year is always the current year at creation, not a year taken from the form.
        entity.setRecordYear(String.valueOf(DateUtil.getNowYear()));
        String ecsOrderNumber = null;
        if (crForm.getStatus() == 0) {
            ecsOrderNumber = baseDataUtil.getBillNumber("ecsAdvanceBak", false);
        } else {
            ecsOrderNumber = baseDataUtil.getBillNumber("ecsAdvance", false);
        }
        entity.setOrderNumber(ecsOrderNumber);
        entity.setId(mainId);
        // 记录状态 0.暂存 1.待审核
        entity.setAuditStatus(crForm.getStatus() == 1 ? "20" : "10");
        entity.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getCode());
        save(entity);
    }

    @DSTransactional
    @Override
    public boolean update(String id, EcsAdvancePaymentUpForm upForm) throws DataException {
        // Writes the form over the record with the given id. When submitting (status 1), an order
        // number starting with "B-" is replaced by a fresh number from the "ecsAdvance" rule. The
        // form's order number must be non-null whenever status is 1.
        EcsAdvancePaymentEntity entity = JsonUtil.getJsonToBean(upForm, EcsAdvancePaymentEntity.class);
        entity.setId(id);
        if (upForm.getStatus() == 1 && upForm.getOrderNumber().startsWith("B-")) {
            entity.setOrderNumber(baseDataUtil.getBillNumber("ecsAdvance", false));
        }
        // The record year is reset to the current year on every update.
        entity.setRecordYear(String.valueOf(DateUtil.getNowYear()));
        return this.updateById(entity);
    }

    @DSTransactional
    @Override
    public void delete(EcsAdvancePaymentEntity entity) {
        if(entity != null){
            this.removeById(entity.getId());
        }
    }

    private QueryWrapper<EcsAdvancePaymentEntity> getQueryWrapper(EcsAdvancePaymentPagination pagination) {
        // Builds the filter shared by the list, count and summary queries. It applies
        // data-permission rules first, then the optional criteria from the pagination object. It
        // returns null only when a permission condition is required but none is found.
        QueryWrapper<EcsAdvancePaymentEntity> queryWrapper = new QueryWrapper<>();
        // These local switches choose which client types get data-permission rules. Only PC
        // requests with isAuth 1 from non-administrators receive them.
        boolean pcPermission = true;
        boolean appPermission = false;

        // The client type comes from the "jsbos-origin" request header. The header must be
        // present, because equals is called on its value.
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        // PC端权限查询
        if (isPc && pcPermission) {
            if (1 == pagination.getIsAuth() && !userProvider.get().getIsAdministrator()) {
                // The authorize service returns the same wrapper with permission conditions for
                // this menu and table added. An empty result means no data is visible.
                Object object = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, pagination.getMenuId(), "ecs_advance_payment"));
                if (ObjectUtil.isEmpty(object)) {
                    return null;
                }
                queryWrapper = (QueryWrapper<EcsAdvancePaymentEntity>) object;
            }
        }
        // APP端权限查询
        if (!isPc && appPermission) {
            if (1 == pagination.getIsAuth() && !userProvider.get().getIsAdministrator()) {
                Object object = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, pagination.getMenuId(), "ecs_advance_payment"));
                if (ObjectUtil.isEmpty(object)) {
                    return null;
                }
                queryWrapper = (QueryWrapper<EcsAdvancePaymentEntity>) object;
            }
        }

        //公司
        if (StringUtils.isNotBlank(pagination.getCompanyId())) {
            // companyId may hold several ids separated by commas, and they are matched with IN.
            String[] split = pagination.getCompanyId().split(",");
            queryWrapper.lambda().in(EcsAdvancePaymentEntity::getCompanyId, Arrays.asList(split));
        }

        // -1 表示不按审核状态过滤
        if ("-1".equals(pagination.getAuditStatus())) {
            // "-1" means all statuses. Nulling it makes the conditional eq below skip the audit
            // status filter. This also changes the caller's pagination object.
            pagination.setAuditStatus(null);
        }

        if (StringUtils.isNotBlank(pagination.getReviewStatus())) {
            queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getReviewStatus, pagination.getReviewStatus());
        }

        //系统条件查询
        queryWrapper.lambda().eq(StringUtils.isNotBlank(pagination.getAuditStatus()), EcsAdvancePaymentEntity::getAuditStatus, pagination.getAuditStatus())
                .eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(StringUtils.isNotBlank(pagination.getUserId()), EcsAdvancePaymentEntity::getUserId, pagination.getUserId())
                .eq(StringUtils.isNotBlank(pagination.getCreatorUserId()), EcsBaseEntity::getCreatorUserId, pagination.getCreatorUserId())
                .eq(StringUtils.isNotBlank(pagination.getDepartment()), EcsAdvancePaymentEntity::getOrganizationId, pagination.getDepartment())
                .like(StringUtils.isNotBlank(pagination.getTitle()), EcsAdvancePaymentEntity::getTitle, pagination.getTitle())
                .like(StringUtils.isNotBlank(pagination.getOrderNumber()), EcsAdvancePaymentEntity::getOrderNumber, pagination.getOrderNumber());
        //时间范围
        if (Objects.nonNull(pagination.getStartTime())) {
            // Creation time bounds are inclusive on both ends.
            queryWrapper.lambda().ge(EcsBaseEntity::getCreatorTime, pagination.getStartTime());
        }
        if (Objects.nonNull(pagination.getEndTime())) {
            queryWrapper.lambda().le(EcsBaseEntity::getCreatorTime, pagination.getEndTime());
        }
        //提单时间
        if (Objects.nonNull(pagination.getSubmitReviewStartTime())) {
            // Bounds on the time the record was submitted for payment review, both inclusive.
            queryWrapper.lambda().ge(EcsAdvancePaymentEntity::getSubmitReviewTime, pagination.getSubmitReviewStartTime());
        }
        if (Objects.nonNull(pagination.getSubmitReviewEndTime())) {
            queryWrapper.lambda().le(EcsAdvancePaymentEntity::getSubmitReviewTime, pagination.getSubmitReviewEndTime());
        }

        if (StringUtils.isNotBlank(pagination.getReimbCompanyId())) {
            queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getReimbCompany, pagination.getReimbCompanyId());
        }

        // An explicit recordTypeCode and a listType can both apply. The conditions are ANDed, so
        // conflicting values return no rows.
        if (StringUtils.isNotBlank(pagination.getRecordTypeCode())) {
            queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getRecordTypeCode, pagination.getRecordTypeCode());
        }

        if (StringUtils.isNotBlank(pagination.getListType())) {
            if ("person".equals(pagination.getListType())) {
                queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "personAdvance");
            }else if ("company".equals(pagination.getListType())) {
                queryWrapper.lambda().eq(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "companyAdvance");
            }else if ("margin".equals(pagination.getListType())) {
                queryWrapper.lambda().in(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "marginAdvance","perfMarginAdvance");
            }else if ("writeOff".equals(pagination.getListType())) {
                queryWrapper.lambda().in(EcsAdvancePaymentEntity::getRecordTypeCode,
                        "personAdvance","companyAdvance");
            }
        }

        // "Running" means any status other than draft or paid.
        if (1 == pagination.getIsRunning()) {
            queryWrapper.lambda().notIn(EcsAdvancePaymentEntity::getAuditStatus,
                    Lists.newArrayList(RecordAuditEnum.DRAFT.getCode(),RecordAuditEnum.PAID.getCode()));
        }

        // Restricts results to records that have a pending task for the current user in the
        // "ecsReimbManager" workflow category. A task's process id equals the record id.
        if (1 == pagination.getFlowToBe()) {
            PaginationFlowTask paginationFlowTask = new PaginationFlowTask();
            paginationFlowTask.setFlowCategory("ecsReimbManager");
            List<FlowTaskListModel> waitList = flowTaskService.getWaitListAll(paginationFlowTask);
            List<String> ids = new ArrayList<>();
            for(FlowTaskListModel flowTaskListModel : waitList){
                ids.add(flowTaskListModel.getProcessId());
            }
            if (CollUtil.isNotEmpty(ids)) {
                queryWrapper.lambda().in(EcsAdvancePaymentEntity::getId, ids);
            }
            else {
                // Without a pending task the id filter is still added, using a placeholder id,
                // instead of being dropped. Dropping it would widen the result to every record.
                ids.add("1");
                queryWrapper.lambda().in(EcsAdvancePaymentEntity::getId, ids);
            }
        }
        return queryWrapper;
    }

    @Override
    public EcsUploadVO getAdvancePDF(String id) {
        return ecsPdfService.getAdvancePDF(id);
    }

    @Override
    public DownloadVO generatePDF(String id) {
        EcsAdvancePaymentEntity recordEntity = updateRecordPrintStatus(id);
        //组装打印模型
        EcsAdvancePaymentInfoVO vo = JsonUtil.getJsonToBean(recordEntity, EcsAdvancePaymentInfoVO.class);
        //查询对应的银行卡
        EcsBankCardEntity byId = ecsBankCardService.getById(vo.getBankCardId());
        // The card is looked up by the record's bankCardId and converted into the display VO.
        vo.setBankCardInfo(JsonUtil.getJsonToBean(byId, EcsBankCardInfoVO.class));
        return  ecsPdfService.generatePDF(id,vo);
    }

    private EcsAdvancePaymentEntity updateRecordPrintStatus(String id) {
        // Sets isPrinted to "1" and records an automatic PDF time only when the flag is "0", "9"
        // or empty. A record already at "1" keeps its original PDF time. The row must exist,
        // because getById's result is used without a null check.
        EcsAdvancePaymentEntity recordEntity = getById(id);
        String isPrinted = recordEntity.getIsPrinted();
        if ("0".equals(isPrinted) || "9".equals(isPrinted) || StringUtils.isEmpty(isPrinted)) {
            recordEntity.setIsPrinted("1");
            recordEntity.setGeneratePdfStatus(RecordsPdfEnum.AUTO.getCode());
            recordEntity.setGeneratePdfTime(DateUtil.getNowDate());
            updateById(recordEntity);
        }
        return recordEntity;
    }


    private void departmentBudgetAdequate(EcsAdvancePaymentEntity entity) throws DataException {
        // 预算校验
        if (StringUtils.isEmpty(entity.getOrganizationId())) {
            throw new DataException("费用部门不能为空");
        }
        if (StringUtils.isBlank(entity.getSubjectCode())) {
            throw new DataException("费用科目不能为空");
        }
        if (entity.getTotalAdvanceAmount() != null &&
                BigDecimal.ZERO.compareTo(entity.getTotalAdvanceAmount()) < 0) {
            // 科目为0001时，跳过预算金额校验
            if ("0001".equals(entity.getSubjectCode())) {
                return;
            }
            // On success, the matched department budget's id is stored on the entity. The entity
            // is not saved here.
            EcsBudgetOrganizeAccountEntity departmentBudge = budgetOrganizeAccountService.getDepartmentBudge(entity.getOrganizationId(), entity.getSubjectCode());
            // 预算校验
            if (!budgetOrganizeAccountService.isBudgetSufficient(departmentBudge, entity.getTotalAdvanceAmount())) {
                throw new DataException("报销金额超过部门预算");
            } else {
                //绑定预算
                entity.setBudgetId(departmentBudge.getId());
            }
        } else {
            throw new DataException("借款金额不能为空");
        }
    }

    @Override
    @FlowCallBackMethod(fullName = "费控预付款申请")
    public boolean updateEnableMarkById(String id, Integer enableMark, FlowModel model) {
        EcsAdvancePaymentEntity entity = getInfo(id);
        switch (enableMark) {
            case 1:
                // 1.流程正常提交并且没有异常情况外发 (初始提交 | 部门审批节点驳回后-无外发表单)
                entity.setAuditStatus(RecordAuditEnum.AUDITING.getCode());
                entity.setAdvanceSubmitTime(new Date());
                // A record whose PDF status is FORCE (set on an initial-review rejection) needs
                // its PDF regenerated. Setting isPrinted to "9" signals auditHandler to do this.
                if (RecordsPdfEnum.FORCE.getCode().equals(entity.getGeneratePdfStatus())) {
                    //初审不通过-需要执行下载的一次
                    entity.setGeneratePdfStatus(RecordsPdfEnum.FORCE_SYSTEM.getCode());
                    entity.setIsPrinted("9");
                    // auditHandler starts before updateById writes "9". It rereads the record up
                    // to three times, five seconds apart, so the write usually lands before its
                    // first or second check.
                    auditHandler(id);
                }
                updateById(entity);
                break;
            // Workflow approval passed. Cashier-role users of the reimbursing company (type "1")
            // are told to submit for payment review. The status becomes waiting-payment and the
            // PDF is marked final.
            case 2: {
                // 通知出纳提交复核
                String title = "您有一笔待提交复核的借款单待处理";
                HashMap<String, String> map = new HashMap<>();
                List<String> userIds = ecsCompanyService.getUserIdsByReimbCompany(entity.getReimbCompany(), "1");
                ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_1.getCode(), userIds, title, "「" + title + "」,单号：" + entity.getOrderNumber(), map, "提交复核");
                entity.setAuditStatus(RecordAuditEnum.WAITING_PAYMENT.getCode());
                entity.setGeneratePdfStatus(RecordsPdfEnum.FINAL.getCode());
                updateById(entity);
                break;
            }
            // A rejection counts only when rejectAgreeStep is "0"; otherwise nothing changes. An
            // initial-review rejection (rejectAuditType "1") sets the PDF to FORCE so that the
            // next submission regenerates it.
            case 5:
                // 4.流程中节点拒绝(前端流程中)
                if (!"0".equals(model.getRejectAgreeStep())) break;
                // 4.1 部门初审节点 (初审节点有外发表单)
                if ("1".equals(model.getRejectAuditType())) {
                    entity.setGeneratePdfStatus(RecordsPdfEnum.FORCE.getCode());
                }
            // Case 5 has no break, so a counted rejection also reaches this block. Withdrawal,
            // rejection to the applicant and a counted case-5 rejection all reset the record to
            // draft and unprinted.
            case 3:
                // 2.流程撤回 3. 流程发起时选驳回给申请人
                entity.setAuditStatus(RecordAuditEnum.DRAFT.getCode());
                entity.setIsPrinted("0");
                updateById(entity);
                break;
            case 4:
                // 3. 流程结束(既生成了pdf的又是最后一个节点通过)
                try {
                    entity.setIsPrinted("9");
                    updateById(entity);
                    auditHandler(id);
                } catch (Exception e) {
                    log.error("发送打印消息失败",e);
                }
                break;
            // Code 7 deletes the record through delete, which ignores a null entity.
            case 7:
                this.delete(entity);
                break;
        }
        return false;
    }

    // 异步生成打印报表
    private void auditHandler(String id) {
        // Runs on ecsExecutor and makes at most three reads, sleeping 5 seconds after the first
        // and second only, so it waits at most about 10 seconds. If "9" is never seen, no PDF is
        // generated. generatePDF then sets isPrinted back to "1".
        CompletableFuture.runAsync(() -> {
            for (int retryCount = 0; retryCount < 3; retryCount++) { // 最多等待 3 次
                EcsAdvancePaymentEntity entity = getInfo(id);
                if ("9".equals(entity.getIsPrinted())) {
                    // 打印的数据补充
                    generatePDF(id);
                    break; // 退出循环
                }

                if (retryCount < 2) { // 不是最后一次尝试，等待
                    try {
                        Thread.sleep(5000); // 等待 5 秒
                    } catch (InterruptedException e) {
                        log.error("睡眠中断", e);
                        return; // 中断时退出
                    }
                }
            }
        }, ecsExecutor);
    }

    @Override
    public void batchReview(List<String> ids) {
        // 获取当前用户信息
        UserInfo userInfo = userProvider.get();

        // 查询实体列表
        List<EcsAdvancePaymentEntity> list = listByIds(ids);
        List<EcsAdvancePaymentEntity> needUpdateList = new ArrayList<>();

        // 处理每个实体
        for (EcsAdvancePaymentEntity entity : list) {
            // processEntity adds a partial update entity to needUpdateList for each record it
            // reviews successfully.
            if (Objects.equals(entity.getReviewStatus(), RecordReviewStatusEnum.SUBMITTED.getCode()))
                processEntity(entity, userInfo, needUpdateList);
        }

        // 直联付款成功的单据统一发送一次站内消息
        List<EcsAdvancePaymentEntity> directPaidList = needUpdateList.stream()
                .filter(e -> e.getAuditStatus() == null).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(directPaidList))
            sendCashierMessage(directPaidList);

        // One batch update runs after all payments and messages.
        if (CollUtil.isNotEmpty(needUpdateList))
            // 批量更新
            updateBatchById(needUpdateList);
    }

    // 处理单个实体
    private void processEntity(EcsAdvancePaymentEntity entity, UserInfo userInfo, List<EcsAdvancePaymentEntity> needUpdateList) {
        // Finds the company account that matches the record's pay account and reimbursing company.
        // The isZl flag "1" marks the account as directly connected, and payment then goes through
        // the payment service.
        String payAccount = entity.getPayAccount();
        EcsCompanyAccountEntity accountEntity = companyAccountService.getOne(Wrappers.<EcsCompanyAccountEntity>lambdaQuery()
                .eq(EcsCompanyAccountEntity::getAccount, payAccount)
                .eq(EcsCompanyAccountEntity::getCompanyId, entity.getReimbCompany()));

        // 创建新的实体
        EcsAdvancePaymentEntity newEntity = createNewEntity(entity, userInfo);

        if ("1".equals(accountEntity.getIsZl())) {
            PaymentVO paymentInfo = getPaymentInfo(entity.getId());

            // Company, margin and performance-margin advances are tagged with the company-advance
            // source module. All other types keep the source module set in getPaymentInfo.
            if(AdvanceRecordTypeEnum.COMPANY_ADVANCE.getCode().equals(entity.getRecordTypeCode())||
                    AdvanceRecordTypeEnum.MARGIN_ADVANCE.getCode().equals(entity.getRecordTypeCode())||
                    AdvanceRecordTypeEnum.PERF_MARGIN_ADVANCE.getCode().equals(entity.getRecordTypeCode())){

                paymentInfo.setSourceModule(PaySourceConstans.ECS_ADVANCE_COMPANY);
            }
            ActionResult<?> actionResult = skPaymentService.singlePayment(paymentInfo);

            // Only result code 200 counts as paid. On any other code the record is left unchanged.
            if (actionResult.getCode() == 200) {
                // 付款成功
                needUpdateList.add(newEntity);
            }
        } else {
            // 非直联付款
            newEntity.setAuditStatus(RecordAuditEnum.PAID.getCode());
            needUpdateList.add(newEntity);
            // 发送站内消息
            sendAuditMessage(entity);
        }
    }

    // 创建新的实体
    private EcsAdvancePaymentEntity createNewEntity(EcsAdvancePaymentEntity entity, UserInfo userInfo) {
        // Builds a sparse entity holding only the id and review fields. Under MyBatis-Plus's
        // default update strategy, null fields are skipped, so the update does not overwrite other
        // columns. The pay amount is the record's total advance amount.
        EcsAdvancePaymentEntity newEntity = new EcsAdvancePaymentEntity();
        newEntity.setId(entity.getId());
        newEntity.setReviewStatus(RecordReviewStatusEnum.REVIEWED.getCode());
        newEntity.setReviewTime(new Date());
        newEntity.setReimbCompany(entity.getReimbCompany());
        newEntity.setReviewUserId(userInfo.getUserId());
        newEntity.setReimbCompany(entity.getReimbCompany());
        newEntity.setReviewUserName(userInfo.getRealName());
        newEntity.setPayAmount(entity.getTotalAdvanceAmount());
        return newEntity;
    }

    // 发送站内消息
    private void sendCashierMessage(List<EcsAdvancePaymentEntity> needUpdateList) {
        // The title counts the records, for example 3 records give "您有3笔…". Recipients come from
        // the cashier role (type "1") of the first record's company, so the list should share one
        // reimbursing company and must not be empty.
        String title = String.format("您有%d笔待付款的借款单待处理", needUpdateList.size());
        HashMap<String, String> map = new HashMap<>();
        List<String> userIds = getUserIdsByReimbCompany(needUpdateList.get(0),"1");
        ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_3.getCode(), userIds, title, null, map, "付款");
    }

    // 审核消息
    private void sendAuditMessage(EcsAdvancePaymentEntity entity) {
        // 查询创建人名称
        String creatorUserName = baseDataUtil.userSelectValue(entity.getCreatorUserId());
        ecsMessageService.sendAuditMessage(entity.getId(), entity.getUserId(), creatorUserName,
                () -> creatorUserName + "提交的「" + entity.getTitle() + "」" + entity.getRecordType() + "借款已付款完毕",
                () -> creatorUserName + "提交的「" + entity.getTitle() + "」" + entity.getRecordType() + "借款已付款完毕, 单号：" + entity.getOrderNumber()
        );
    }


    @Override
    public ActionResult<?> batchReviewPayment(EcsRecordsPaymentVO paymentVO) {
        //支持批量审核  同一个报销公司下的单据
        if (StrUtil.isEmpty(paymentVO.getPayAccount())) {
            return ActionResult.fail("付款卡号不能为空");
        }
        if (StrUtil.isEmpty(paymentVO.getBankPscpt())) {
            return ActionResult.fail("银行附言不能为空");
        }

        List<String> ids = paymentVO.getRecords();
        List<EcsAdvancePaymentEntity> list = this.listByIds(ids);
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();
        String userName = userInfo.getRealName();
        List<EcsAdvancePaymentEntity> entityList = new ArrayList<>();

        if (CollUtil.isNotEmpty(list)) {
            EcsAdvancePaymentEntity ecsRecordsEntity = list.get(0);
            EcsCompanyEntity companyEntity = ecsCompanyService.getInfo(ecsRecordsEntity.getReimbCompany());
            // Both roles must be configured, since later steps notify the payment-review role
            // (type "2") and batchReview notifies the cashier role (type "1").
            if (StrUtil.isEmpty(companyEntity.getCashierRole()) || StrUtil.isEmpty(companyEntity.getPaymentRole())) {
                return ActionResult.fail(companyEntity.getName() + "未设置出纳审核或者付款复核人!");
            }
        }

        // 使用 forEach 方法来遍历并处理数据
        list.iterator().forEachRemaining(entity -> {
            EcsAdvancePaymentEntity newEntity = new EcsAdvancePaymentEntity();
            newEntity.setId(entity.getId());
            newEntity.setReviewStatus(RecordReviewStatusEnum.SUBMITTED.getCode());  // 已提交复核
            newEntity.setAuditStatus(RecordAuditEnum.PAYMENT_IN.getCode()); // 付款复核中
            newEntity.setPayAccount(paymentVO.getPayAccount());  // 付款卡号
            newEntity.setPayRemark(paymentVO.getPayRemark());  // 付款备注
            newEntity.setBankPscpt(paymentVO.getBankPscpt());  // 银行附言
            newEntity.setSubmitReviewTime(new Date());
            newEntity.setReimbCompany(entity.getReimbCompany());
            newEntity.setSubmitReviewUserId(userId);
            newEntity.setSubmitReviewUserName(userName);
            entityList.add(newEntity);
        });
        // When none of the ids exist, nothing is updated or sent, but success is still returned.
        if (!entityList.isEmpty()){
            // 发送站内消息
            String title = String.format("您有%d笔待付款复核的借款单待处理", entityList.size());
            HashMap<String, String> map = new HashMap<>();
            List<String> userIds = getUserIdsByReimbCompany(entityList.get(0),"2");
            ecsMessageService.sendCashierMessage(SendCashierTypeEnum.CASHIER_2.getCode(), userIds, title, null, map, "付款复核");
            updateBatchById(entityList); // 批量更新操作
        }
        return ActionResult.success("提交复核成功");
    }

    @Override
    public List<String> getUserIdsByReimbCompany(EcsAdvancePaymentEntity entity ,String type) {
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

    @Override
    public List<EcsAdvancePaymentEntity> getAdvanceList(String recordId) {
        List<EcsRecordsAdvanceEntity> advanceList = ecsRecordsAdvanceService.getAdvanceList(recordId);
        if (CollUtil.isEmpty(advanceList)) {
            return Collections.emptyList();
        }
        List<String> ids = advanceList.stream().map(EcsRecordsAdvanceEntity::getAdvanceId).collect(Collectors.toList());
        List<EcsAdvancePaymentEntity> ecsAdvancePaymentEntities = listByIds(ids);
        if (CollUtil.isEmpty(ecsAdvancePaymentEntities)) {
            return Collections.emptyList();
        }
        Map<String, EcsRecordsAdvanceEntity> advanceMap = advanceList.stream().collect(Collectors.toMap(EcsRecordsAdvanceEntity::getAdvanceId, v -> v));
        for (EcsAdvancePaymentEntity ecsAdvancePaymentEntity : ecsAdvancePaymentEntities) {
            // Each loaded advance came from the link ids, so a matching link entry exists.
            EcsRecordsAdvanceEntity ecsRecordsAdvanceEntity = advanceMap.get(ecsAdvancePaymentEntity.getId());
            ecsAdvancePaymentEntity.setTotalUnpaidAmount(ecsRecordsAdvanceEntity.getShouldRepaymentAmount());
            ecsAdvancePaymentEntity.setRepaymentAmount(ecsRecordsAdvanceEntity.getRepaymentAmount());
            ecsAdvancePaymentEntity.setRepayingAmount(ecsRecordsAdvanceEntity.getRepayingAmount());
            ecsAdvancePaymentEntity.setCurrentPaymentAmount(ecsRecordsAdvanceEntity.getCurrentPaymentAmount());
        }
        return ecsAdvancePaymentEntities;
    }

    @DSTransactional
    @Override
    public void advanceApproval(String recordId, BudgetRecordOperateTypeEnum operateType) {
        List<EcsRecordsAdvanceEntity> advanceDetailList = ecsRecordsAdvanceService.getAdvanceList(recordId);
        if (CollUtil.isEmpty(advanceDetailList)) {
            return;
        }
        List<String> advanceIds = advanceDetailList.stream().map(EcsRecordsAdvanceEntity::getAdvanceId).collect(Collectors.toList());
        List<EcsAdvancePaymentEntity> advanceList = listByIds(advanceIds);
        if (CollUtil.isEmpty(advanceList)) {
            return;
        }
        Map<String, EcsAdvancePaymentEntity> advanceMap = advanceList.stream().collect(Collectors.toMap(EcsAdvancePaymentEntity::getId, v -> v));
        Map<String, EcsRecordsAdvanceEntity> detailMap = advanceDetailList.stream().collect(Collectors.toMap(EcsRecordsAdvanceEntity::getAdvanceId, v -> v));
        for (EcsAdvancePaymentEntity advanceEntity : advanceList) {
            EcsRecordsAdvanceEntity detailEntity = detailMap.get(advanceEntity.getId());
            // An advance without a link row is skipped but is still part of the batch update.
            if (detailEntity == null) {
                continue;
            }
            BigDecimal currentWriteOffAmount = detailEntity.getCurrentPaymentAmount();
            BigDecimal originalRepaymentAmount = advanceEntity.getRepaymentAmount();
            BigDecimal originalRepayingAmount = advanceEntity.getRepayingAmount();
            // Other operate types leave the amounts unchanged. The repaying, repaid and current
            // amounts must be non-null for the arithmetic.
            switch (operateType) {
                case REIMBURSEMENT_SUBMIT:
                    advanceEntity.setRepayingAmount(originalRepayingAmount.add(currentWriteOffAmount));
                    break;
                case REIMBURSEMENT_CANCEL:
                    advanceEntity.setRepayingAmount(originalRepayingAmount.subtract(currentWriteOffAmount));
                    break;
                case REIMBURSEMENT_PASS:
                    // 通过只进行已冲账金额处理
                    advanceEntity.setRepayingAmount(originalRepayingAmount.subtract(currentWriteOffAmount));
                    advanceEntity.setRepaymentAmount(originalRepaymentAmount.add(currentWriteOffAmount));
                    break;
            }
        }
        // Every loaded advance is written back in one batch, inside the @DSTransactional boundary.
        updateBatchById(advanceList);
    }

    @Override
    public PaymentVO getPaymentInfo(String id) {
        EcsAdvancePaymentEntity recordsEntity = getInfo(id);

        EcsBankCardEntity bankCardEntity = ecsBankCardService.getInfo(recordsEntity.getBankCardId());
        EcsCompanyAccountEntity accountEntity = companyAccountService.getOne(Wrappers.<EcsCompanyAccountEntity>lambdaQuery().eq(EcsCompanyAccountEntity::getAccount, recordsEntity.getPayAccount()).
                eq(EcsCompanyAccountEntity::getCompanyId, recordsEntity.getReimbCompany()));

        PaymentVO vo = new PaymentVO();
        // The encode names this service class, and the source module and id tie the payment back
        // to this record.
        vo.setEncode("EcsAdvancePaymentServiceImpl");
        vo.setSourceModule(PaySourceConstans.ECS_ADVANCE);
        vo.setSourceId(id);
        vo.setSourceCode(recordsEntity.getOrderNumber());
        vo.setTitle(recordsEntity.getTitle());

        //付款信息
        vo.setPypartyAccnum((recordsEntity.getPayAccount()));
        // Whitespace is removed from the card number, so "6222 0000 1111" becomes "622200001111".
        vo.setRcvpyAccnum(bankCardEntity.getCardNumber().replaceAll("\\s+", ""));
        vo.setRcvpyAccnm(bankCardEntity.getUsername());
        vo.setBankFirmCode(bankCardEntity.getBankFirmCode());
        vo.setPyAccTp(bankCardEntity.getAccountType());
        // The amount is rounded half-up to 2 decimals, so 100.005 becomes 100.01. A null total
        // would fail here.
        vo.setAmt(recordsEntity.getTotalAdvanceAmount().setScale(2, RoundingMode.HALF_UP));

        String pscpt = null;
        // When the paying account's bank name contains the matched bank string, a fixed postscript
        // is sent. Otherwise the record's bank postscript is used, or its title if that is blank.
        if (accountEntity.getOpenBank().contains("民生银行")) {
            pscpt = "386";
        } else {
            if (StrUtil.isNotBlank(recordsEntity.getBankPscpt())) {
                pscpt = recordsEntity.getBankPscpt();
            } else {
                pscpt = recordsEntity.getTitle();
            }
        }
        vo.setPscpt(pscpt);

        return vo;
    }

    @Override
    public void updatePaymentStateById(String id) {
        EcsAdvancePaymentEntity ecsAdvancePaymentEntity = this.getInfo(id);
        this.update(Wrappers.<EcsAdvancePaymentEntity>lambdaUpdate()
                .eq(EcsAdvancePaymentEntity::getId, id)
                .set(EcsAdvancePaymentEntity::getAuditStatus, RecordAuditEnum.PAID.getCode()));
    }


    @Override
    public Map<String, Object> getApprovedByCode(String taskId, Integer type) {
        Map<String, Object> map = MapUtil.newHashMap();
        map.put("handleId","");
        if (StringUtils.isBlank(taskId)) {
            return map;
        }
        // The submitted task's process id is the advance record's id.
        FlowTaskEntity flowTask = FlowUtil.getFlowTaskSubmited(taskId, FlowTaskEntity::getProcessId);
        String processId = flowTask.getProcessId();
        EcsAdvancePaymentEntity info = this.getById(processId);
        if (info==null){
            return map;
        }
        String organization = info.getOrganizationId();
        if (StringUtils.isBlank(organization)) {
            return map;
        }
        OrganizeEntity organizeInfo = serviceUtil.getOrganizeInfo(organization);
        String managerId = organizeInfo.getManagerId();
        managerId = getManagerByLevel(managerId, type, new ArrayList<>());
        map.put("handleId",managerId);
        return map;
    }

    @Override
    public Map<String, Object> getApprovedByUser(String taskId, Integer type) {
        Map<String, Object> map = MapUtil.newHashMap();
        map.put("handleId","");
        if (StringUtils.isBlank(taskId)) {
            return map;
        }
        FlowTaskEntity flowTask = FlowUtil.getFlowTaskSubmited(taskId, FlowTaskEntity::getProcessId);
        String processId = flowTask.getProcessId();
        EcsAdvancePaymentEntity info = this.getById(processId);
        if (info==null){
            return map;
        }
        String userId = info.getUserId();
        if (StringUtils.isBlank(userId)) {
            return map;
        }
        type += 1;
        String managerId = getManagerByLevel(userId, type, new ArrayList<>());
        map.put("handleId",managerId);
        return map;
    }

    /**
     * Decrements level before checking it, so level 1 returns managerId itself. For level 3 from
     * user A: level becomes 2, A's manager B is taken; level becomes 1, B's manager C is taken;
     * level becomes 0 and C's id is returned. A user that cannot be found makes the result "".
     * userList caches users already fetched in this call.
     */
    private String getManagerByLevel(String managerId, long level, List<UserEntity> userList) {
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


}
