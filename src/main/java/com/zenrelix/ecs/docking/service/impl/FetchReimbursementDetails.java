/*
 * Gathers everything tied to one reimbursement record into a ReimbursementDetails: the record
 * itself, the platform mapping for its organization, the linked projects, the NC department
 * mapping, the applicant JSON as a map, the reimbursing company with its preparer's name, the
 * charge details keyed by id, and the invoices. calculateTotalAmountAndReimb reads the charge map
 * from such a result, so fetchReimbursementDetails must run first for the same record id. The
 * remaining helpers look up project mappings, account mappings, project ids and bank cards, all
 * through the injected services.
 */
package com.zenrelix.ecs.docking.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.docking.constans.PlatrormConstans;
import com.zenrelix.ecs.docking.entity.nc.ReimbursementDetails;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsPlatformAccountMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.entity.EcsProjectEntity;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;
import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;
import com.zenrelix.ecs.model.hrms.archive.HrmsEmployeeArchiveInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsExtendService;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.service.EcsPlatformAccountMappingService;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.ecs.service.EcsPlatformMappingService;
import com.zenrelix.ecs.service.EcsProjectService;
import com.zenrelix.ecs.service.EcsRecordsChargesDetailService;
import com.zenrelix.ecs.service.EcsRecordsProjectService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.service.EcsRecordsSubsidyService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 封装公共方法
 */
@Service
public class FetchReimbursementDetails {
    private static final Logger log = LoggerFactory.getLogger(FetchReimbursementDetails.class);

    @Autowired
    private EcsRecordsService recordsService;
    @Autowired
    private EcsRecordsChargesDetailService recordsChargesDetailService;
    @Autowired
    private EcsInvoiceService invoiceService;
    @Autowired
    private EcsCompanyService companyService;
    @Autowired
    private EcsPlatformMappingService platformMappingService;
    @Autowired
    private EcsPlatformMappingRecordsService platformMappingRecordsService;
    @Autowired
    private EcsPlatformAccountMappingService platformAccountMappingService;
    @Autowired
    private EcsRecordsProjectService recordsProjectService;
    @Autowired
    private EcsProjectService projectService;
    @Autowired
    private EcsPlatformAccountMappingService accountMappingService;
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private EcsRecordsSubsidyService recordsSubsidyService;
    @Autowired
    private EcsExtendService ecsExtendService;
    @Autowired
    private EcsBankCardService bankCardService;


    /**
     * The record from getById is dereferenced at once, so recordId must name an existing record.
     * Missing mapping, department or company rows are only logged, and they reach the result as
     * null fields or an empty preparer name.
     */
    public ReimbursementDetails fetchReimbursementDetails(String recordId) {
        // 查询报销单据主表信息
        EcsRecordsEntity recordsEntity = recordsService.getById(recordId);
        EcsRecordsInfoVO vo = JsonUtil.getJsonToBean(recordsEntity, EcsRecordsInfoVO.class);
        recordsService.getRecordsSubjectInfo(vo);
        //组织ID
        String organization = recordsEntity.getOrganization();
        //平台映射信息
        EcsPlatformMappingEntity platformMappingEntity = platformMappingService.getOne(Wrappers.<EcsPlatformMappingEntity>lambdaQuery().eq(EcsPlatformMappingEntity::getSourceId, organization));
        // Flow continues with a null mapping. The department lookup below then short-circuits to
        // null instead of querying.
        if (platformMappingEntity == null) {
            log.info("平台映射信息不存在，组织: {}", organization);
        }

        List<EcsRecordsProjectEntity> recordsProjectEntities = recordsProjectService.list(Wrappers.<EcsRecordsProjectEntity>lambdaQuery().eq(EcsRecordsProjectEntity::getRecordId, recordId));
        // 从 recordsProjectEntities 中提取所有的 projectId
        List<String> projectIds = extractProjectIds(recordsProjectEntities);
        // Stays null, not an empty list, when the record has no project links, so consumers of
        // ReimbursementDetails must handle a null project list.
        List<EcsProjectEntity> projectEntityList = null;
        // Skips the IN query when the list is empty. An empty IN list could not form a valid
        // condition.
        if (CollectionUtils.isNotEmpty(projectIds)) {
            projectEntityList = projectService.list(Wrappers.<EcsProjectEntity>lambdaQuery().in(EcsProjectEntity::getId, projectIds));
        }

        //通过 mappingId 获取获取部门信息
        EcsPlatformMappingRecordsEntity ncDept = platformMappingEntity == null ? null : platformMappingRecordsService.getOne(
                Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                        .eq(EcsPlatformMappingRecordsEntity::getCompanyId, recordsEntity.getReimbCompany())
                        .eq(EcsPlatformMappingRecordsEntity::getPlatform, PlatrormConstans.NC)
                        .eq(EcsPlatformMappingRecordsEntity::getMappingId, platformMappingEntity.getId())
        );
        // ObjectUtil.isEmpty is true for null, so this covers both a skipped lookup and a query
        // that matched no department row.
        if (ObjectUtil.isEmpty(ncDept)) {
            log.info("开票映射部门不存在，CompanyId,getMappingId ,{}", recordsEntity.getReimbCompany() + (platformMappingEntity == null ? null : platformMappingEntity.getId()));
        }
        String applicantInfo = recordsEntity.getApplicantInfo();
        // The applicant JSON becomes a map. A null applicantInfo gives an immutable empty map, so
        // the result never carries a null userMap.
        Map<String, Object> userMap = applicantInfo != null ? JsonUtil.stringToMap(applicantInfo) : Collections.emptyMap();

        //获取编辑人信息
        EcsCompanyEntity companyEntity = companyService.getInfo(recordsEntity.getReimbCompany());
        // The preparer name defaults to the empty string. It is replaced only when the reimbursing
        // company exists.
        String usered = "";
        if (companyEntity != null) {
            String ncPrepared = companyEntity.getNcPrepared();
            // The company's NC preparer id is resolved through the employee archive. The returned
            // info is dereferenced, so the archive must hold that employee.
            HrmsEmployeeArchiveInfoVO info = ecsExtendService.getEmployeeArchiveInfoById(ncPrepared);
            usered = info.getName();
        } else {
            log.info("开票公司信息不存在，ID: ,{}", recordsEntity.getReimbCompany());
        }
        //费用明细信息
        List<EcsRecordsChargesDetailEntity> recordsChargesDetailEntities = recordsChargesDetailService.list(
                Wrappers.<EcsRecordsChargesDetailEntity>lambdaQuery()
                        .eq(EcsRecordsChargesDetailEntity::getRecordId, recordId)
        );
        // Keys charge rows by id. Collectors.toMap throws IllegalStateException on a duplicate
        // key, so two charge rows with the same id stop the whole fetch.
        Map<String, EcsRecordsChargesDetailEntity> chargesDetailEntityMap = recordsChargesDetailEntities.stream()
                .collect(Collectors.toMap(EcsRecordsChargesDetailEntity::getId, e -> e));

        //查询发票信息
        List<EcsInvoiceEntity> invoiceEntities = invoiceService.list(
                Wrappers.<EcsInvoiceEntity>lambdaQuery()
                        .eq(EcsInvoiceEntity::getRecordId, recordId)
        );

        // Argument order must match the ReimbursementDetails constructor. The
        // recordsProjectEntities list goes last, after the preparer name.
        return new ReimbursementDetails(recordsEntity, platformMappingEntity, projectEntityList, ncDept, userMap, companyEntity, chargesDetailEntityMap, invoiceEntities, usered,recordsProjectEntities);
    }

    /**
     * 计算总费用（费用明细中的[预计]报销金额之和 + 无费用补贴之和）
     *
     * @param recordId              报销单据主表信息ID
     * @param reimbursementDetails  报销各明细表对象
     */
    public BigDecimal calculateTotalAmountAndReimb(String recordId, ReimbursementDetails reimbursementDetails) {
        //查询无费用补贴表信息
        List<EcsRecordsSubsidyEntity> list = recordsSubsidyService.list(
                Wrappers.<EcsRecordsSubsidyEntity>lambdaQuery()
                        .eq(EcsRecordsSubsidyEntity::getRecordId, recordId)
        );
        // 使用 Stream 计算所有补贴金额之和
        BigDecimal totalAmount = list.stream()
                .map(EcsRecordsSubsidyEntity::getTotalAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // 1. 获取 chargeDetailsMap
        Map<?, EcsRecordsChargesDetailEntity> chargeDetailsMap = reimbursementDetails.getChargesDetails();
        // 2. 计算 reimbAmount 的总和
        BigDecimal totalReimbAmount = chargeDetailsMap.values().stream()
                // 提取 reimbAmount
                .map(EcsRecordsChargesDetailEntity::getReimbAmount)
                // 累积求和
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // Subsidy totals are queried by recordId, while charge amounts come from
        // reimbursementDetails, so both must describe the same record. For example, subsidies
        // 100.00 and 50.00 plus charge amounts 200.00 give 150.00 + 200.00 = 350.00. Empty lists
        // contribute BigDecimal.ZERO, and any null amount makes BigDecimal::add throw
        // NullPointerException.
        return totalAmount.add(totalReimbAmount);
    }

    /**
     * 获取项目映射关系
     *
     * @param projectId 项目表ID
     * @param companyId 公司表ID
     */
    public EcsPlatformMappingRecordsEntity getProjectMapping(String projectId, String companyId) {
        // The mapping must match both the project id as source and the type "project", which keeps
        // it apart from the organization mappings read by fetchReimbursementDetails.
        EcsPlatformMappingEntity platformMappingEntity = platformMappingService.getOne(Wrappers.<EcsPlatformMappingEntity>lambdaQuery()
                .eq(EcsPlatformMappingEntity::getSourceId, projectId)
                .eq(EcsPlatformMappingEntity::getType, "project"));
        // No project mapping means no company-specific record can exist, so null is returned
        // without a second query.
        if (platformMappingEntity == null) {
            return null;
        }

        //通过 mappingId 获取项目映射明细信息
        EcsPlatformMappingRecordsEntity mappingRecordsEntity = platformMappingRecordsService.getOne(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                .eq(EcsPlatformMappingRecordsEntity::getCompanyId, companyId)
                .eq(EcsPlatformMappingRecordsEntity::getMappingId, platformMappingEntity.getId()));

        // May still be null when the project is mapped but has no row for this company. Unlike the
        // department lookup, no platform filter is applied here.
        return mappingRecordsEntity;
    }

    /**
     * 获取会计科目映射关系
     *
     * @param type        映射的类型
     * @param deptId      部门表ID
     * @param subjectCode 科目表编码
     */
    public EcsPlatformAccountMappingEntity getAccountMapping(String type, String deptId, String subjectCode) {
        // The dept record id and account code are always matched. The type condition is added only
        // when type is not blank, so a null or blank type matches rows of any type.
        EcsPlatformAccountMappingEntity accountMappingEntity = platformAccountMappingService.getOne(
                Wrappers.<EcsPlatformAccountMappingEntity>lambdaQuery()
                        .eq(EcsPlatformAccountMappingEntity::getDeptRecordId, deptId)
                        .eq(EcsPlatformAccountMappingEntity::getAccountCode, subjectCode)
                        .eq(StrUtil.isNotBlank(type), EcsPlatformAccountMappingEntity::getType, type)
        );
        return accountMappingEntity;
    }

    // 获取所有的 projectId
    public List<String> extractProjectIds(List<EcsRecordsProjectEntity> recordsProjectEntities) {
        // Keeps input order, duplicates and any null project ids. An empty input gives an empty
        // list, which fetchReimbursementDetails treats as having no projects.
        return recordsProjectEntities.stream()
                .map(EcsRecordsProjectEntity::getProjectId)
                .collect(Collectors.toList());
    }

    //获取付款银行卡数据
    public EcsBankCardEntity getBankCard(String id){
        // Delegates directly to the bank card service by id.
        return bankCardService.getInfo(id);
    }
}
