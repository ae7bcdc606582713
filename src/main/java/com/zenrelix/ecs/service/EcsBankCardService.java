package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.model.bankcard.EcsBankCardCrForm;
import com.zenrelix.ecs.model.bankcard.EcsBankCardPagination;
import com.zenrelix.ecs.model.bankcard.EcsBankCardUpForm;

import java.util.List;

/**
 * 银行卡信息
 *
 */
public interface EcsBankCardService extends IService<EcsBankCardEntity> {

    /**
     * 列表
     *
     * @param ecsBankCardPagination 关键字
     * @return
     */
    List<EcsBankCardEntity> getList(EcsBankCardPagination ecsBankCardPagination);

    /**
     * 列表
     *
     * @param ecsBankCardPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBankCardEntity> getTypeList(EcsBankCardPagination ecsBankCardPagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBankCardEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBankCardEntity entity);

    /**
     * 创建
     *
     * @param ecsBankCardCrForm 实体对象
     */
    void create(EcsBankCardCrForm ecsBankCardCrForm);

    /**
     * 更新
     *
     * @param id        主键值
     * @param ecsBankCardUpForm 实体对象
     */
    void update(String id, EcsBankCardUpForm ecsBankCardUpForm);

    /**
     * 根据用户获取默认卡
     *
     * @param userId
     * @return
     */
    EcsBankCardEntity getBankCardByUserId(String userId);

    /**
     * 设置默认
     * @param id
     * @return
     */
    Boolean setDefault(String id);

    /**
     * Takes the same pagination type as getList and getTypeList and returns the same entity type.
     */
    List<EcsBankCardEntity> getAuthList(EcsBankCardPagination ecsBankCardPagination);
}
