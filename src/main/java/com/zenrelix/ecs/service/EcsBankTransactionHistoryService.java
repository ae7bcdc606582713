package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.docking.entity.sk.history.ResRow;
import com.zenrelix.ecs.entity.EcsBankTransactionHistoryEntity;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryCrForm;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryPagination;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryUpForm;

import java.util.List;

/**
 * 银行流水历史记录
 *
 */
public interface EcsBankTransactionHistoryService extends IService<EcsBankTransactionHistoryEntity> {

    /**
     * 列表
     *
     * @param ecsBankTransactionHistoryPagination 关键字
     * @return
     */
    List<EcsBankTransactionHistoryEntity> getList(EcsBankTransactionHistoryPagination ecsBankTransactionHistoryPagination);

    /**
     * 列表
     *
     * @param ecsBankTransactionHistoryPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBankTransactionHistoryEntity> getTypeList(EcsBankTransactionHistoryPagination ecsBankTransactionHistoryPagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBankTransactionHistoryEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBankTransactionHistoryEntity entity);

    /**
     * 创建
     *
     * @param ecsBankTransactionHistoryCrForm 实体对象
     */
    void create(EcsBankTransactionHistoryCrForm ecsBankTransactionHistoryCrForm);

    /**
     * 更新
     *
     * @param id       主键值
     * @param ecsBankTransactionHistoryUpForm 实体对象
     */
    void update(String id, EcsBankTransactionHistoryUpForm ecsBankTransactionHistoryUpForm);

    /**
     * This is not the IService saveBatch(Collection) overload. The String first parameter selects
     * this version, which takes raw ResRow rows rather than history entities.
     */
    void saveBatch(String companyId, List<ResRow> rows);
}
