package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.entity.EcsInvoiceRuleEntity;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleCrForm;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRulePagination;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleUpForm;

import java.util.List;

/**
 * 发票领用规则
 *
 */
public interface EcsInvoiceRuleService extends IService<EcsInvoiceRuleEntity> {

    /**
     * 列表
     *
     * @param ecsInvoiceRulePagination 请求参数
     * @return
     */
    List<EcsInvoiceRuleEntity> getList(EcsInvoiceRulePagination ecsInvoiceRulePagination);

    /**
     * 列表
     *
     * @param ecsInvoiceRulePagination 请求参数
     * @return
     */
    List<EcsInvoiceRuleEntity> getTypeList(EcsInvoiceRulePagination ecsInvoiceRulePagination,String type);

    /**
     * 获取发票领用规则
     * @param ecsInvoiceRulePagination 请求参数
     * @return
     */
    List<EcsInvoiceRuleEntity> getCompanyRuleList(EcsInvoiceRulePagination ecsInvoiceRulePagination);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsInvoiceRuleEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsInvoiceRuleEntity entity);

    /**
     * 创建
     *
     * @param ecsInvoiceRuleCrForm 实体对象
     * @return
     */
    void create(EcsInvoiceRuleCrForm ecsInvoiceRuleCrForm) throws DataException;

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsInvoiceRuleUpForm 实体对象
     * @return
     */
    void update(String id, EcsInvoiceRuleUpForm ecsInvoiceRuleUpForm);

}
