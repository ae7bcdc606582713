package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordPagination;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordUpForm;

import java.util.List;

/**
 * 预算组织科目使用记录
 *
 */
public interface EcsBudgetOrganizeAccountRecordService extends IService<EcsBudgetOrganizeAccountRecordEntity> {

    /**
     * 列表
     *
     * @param ecsBudgetOrganizeAccountRecordPagination 关键字
     * @return
     */
    List<EcsBudgetOrganizeAccountRecordEntity> getList(EcsBudgetOrganizeAccountRecordPagination ecsBudgetOrganizeAccountRecordPagination);

    /**
     * 列表
     *
     * @param ecsBudgetOrganizeAccountRecordPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBudgetOrganizeAccountRecordEntity> getTypeList(EcsBudgetOrganizeAccountRecordPagination ecsBudgetOrganizeAccountRecordPagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBudgetOrganizeAccountRecordEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBudgetOrganizeAccountRecordEntity entity);

    /**
     * 创建
     *
     * @param ecsBudgetOrganizeAccountRecordCrForm 实体对象
     */
    void create(EcsBudgetOrganizeAccountRecordCrForm ecsBudgetOrganizeAccountRecordCrForm);

    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsBudgetOrganizeAccountRecordUpForm 实体对象
     */
    void update(String id, EcsBudgetOrganizeAccountRecordUpForm ecsBudgetOrganizeAccountRecordUpForm);
}
