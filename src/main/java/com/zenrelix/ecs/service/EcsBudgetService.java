package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetCrForm;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetPagination;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetUpForm;

import java.util.List;

/**
 * 预算主表
 *
 */
public interface EcsBudgetService extends IService<EcsBudgetEntity> {

    /**
     * 列表
     *
     * @param ecsBudgetPagination 关键字
     * @return
     */
    List<EcsBudgetEntity> getList(EcsBudgetPagination ecsBudgetPagination);

    /**
     * 列表
     *
     * @param ecsBudgetPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBudgetEntity> getTypeList(EcsBudgetPagination ecsBudgetPagination, String dataType);

    /**
     * Filters with an entity instead of a pagination object.
     */
    List<EcsBudgetEntity> getNewestList(EcsBudgetEntity budgetTableEntity);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBudgetEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBudgetEntity entity);

    /**
     * 创建
     *
     * @param ecsBudgetCrForm 实体对象
     */
    ActionResult create(EcsBudgetCrForm ecsBudgetCrForm);

    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsBudgetUpForm 实体对象
     */
    ActionResult update(String id, EcsBudgetUpForm ecsBudgetUpForm);
}
