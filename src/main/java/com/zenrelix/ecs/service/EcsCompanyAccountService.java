package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountCrForm;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountPagination;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountUpForm;

import java.util.List;

/**
 * 公司账户
 *
 */
public interface EcsCompanyAccountService extends IService<EcsCompanyAccountEntity> {

    /**
     * 列表
     *
     * @param ecsCompanyAccountPagination 关键字
     * @return
     */
    List<EcsCompanyAccountEntity> getList(EcsCompanyAccountPagination ecsCompanyAccountPagination);

    /**
     * 列表
     *
     * @param ecsCompanyAccountPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsCompanyAccountEntity> getTypeList(EcsCompanyAccountPagination ecsCompanyAccountPagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsCompanyAccountEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsCompanyAccountEntity entity);

    /**
     * 创建
     *
     * @param ecsCompanyAccountCrForm 信息
     */
    void create(EcsCompanyAccountCrForm ecsCompanyAccountCrForm);

    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsCompanyAccountUpForm 实体对象
     */
    void update(String id, EcsCompanyAccountUpForm ecsCompanyAccountUpForm);

    /**
     * 获取用于付款的银行账户列表
     * @param ecsCompanyAccountPagination
     * @return
     */
    List<EcsCompanyAccountEntity> getPayAccountList(EcsCompanyAccountPagination ecsCompanyAccountPagination);

}
