package com.zenrelix.ecs.docking.entity.nc;

import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.entity.EcsProjectEntity;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 数据载体，组装供报账解析使用的数据
 */
@Data
@AllArgsConstructor
public class ReimbursementDetails {

    //单据主表
    private EcsRecordsEntity records;

    //交易类型解析数据
    private EcsPlatformMappingEntity platformMapping;

    //项目
    private List<EcsProjectEntity> projects;

    /**
     * 组织/部门
     */
    private EcsPlatformMappingRecordsEntity department;

    /**
     * 申请人的部分信息
     */
    private Map<String,Object> applicantInfo;

    /**
     * 单位
     */
    private EcsCompanyEntity company;

    /**
     * 费用明细，按键取对应的费用
     */
    private Map<String, EcsRecordsChargesDetailEntity> chargesDetails;

    /**
     * 单据发票
     */
    private List<EcsInvoiceEntity> invoices;

    /**
     * 制单人
     */
    private String preparedBy;

    /**
     * 单据关联的项目
     */
    private List<EcsRecordsProjectEntity> recordsProjects;

}
