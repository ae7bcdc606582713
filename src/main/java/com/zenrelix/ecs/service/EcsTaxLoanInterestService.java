package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestEntity;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestPagination;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestUpForm;

import java.util.List;

/**
 * 个税专项附加扣除-房贷利息
 *
 */
public interface EcsTaxLoanInterestService extends IService<EcsTaxLoanInterestEntity> {

    // 获取列表
    List<EcsTaxLoanInterestEntity> getList(EcsTaxLoanInterestPagination ecsTaxLoanInterestPagination);

    // 获取转换类型的列表
    List<EcsTaxLoanInterestEntity> getTypeList(EcsTaxLoanInterestPagination ecsTaxLoanInterestPagination, String dataType);

    // 获取信息
    EcsTaxLoanInterestEntity getInfo(String id);

    // 删除信息
    void delete(EcsTaxLoanInterestEntity ecsTaxLoanInterestEntity);

    // 新增信息
    void create(EcsTaxLoanInterestEntity ecsTaxLoanInterestEntity);

    // 修改信息
    boolean update(String id, EcsTaxLoanInterestEntity ecsTaxLoanInterestEntity);

    // 保存和提交
    boolean updateFrom(String id, EcsTaxLoanInterestUpForm ecsTaxLoanInterestUpForm);
}
