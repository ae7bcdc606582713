package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.model.ecsbudgetcontrolmode.EcsBudgetControlModeCrForm;
import com.zenrelix.ecs.model.ecsbudgetcontrolmode.EcsBudgetControlModePagination;
import com.zenrelix.ecs.model.ecsbudgetcontrolmode.EcsBudgetControlModeUpForm;

import java.util.List;

/**
 * 预算管控方式
 *
 */
public interface EcsBudgetControlModeService extends IService<EcsBudgetControlModeEntity> {

    /**
     * 列表
     *
     * @param ecsBudgetControlModePagination 关键字
     * @return
     */
    List<EcsBudgetControlModeEntity> getList(EcsBudgetControlModePagination ecsBudgetControlModePagination);

    /**
     * 列表
     *
     * @param ecsBudgetControlModePagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBudgetControlModeEntity> getTypeList(EcsBudgetControlModePagination ecsBudgetControlModePagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBudgetControlModeEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBudgetControlModeEntity entity);

    /**
     * 创建
     *
     * @param ecsBudgetControlModeCrForm 实体对象
     */
    void create(EcsBudgetControlModeCrForm ecsBudgetControlModeCrForm);

    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsBudgetControlModeUpForm 实体对象
     */
    void update(String id, EcsBudgetControlModeUpForm ecsBudgetControlModeUpForm);
}
