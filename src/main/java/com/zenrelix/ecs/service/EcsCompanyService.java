package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyCrForm;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyListVO;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyPagination;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyUpForm;

import java.util.List;

/**
 * 公司主表
 *
 */
public interface EcsCompanyService extends IService<EcsCompanyEntity> {

    /**
     * 列表
     *
     * @param ecsCompanyPagination 关键字
     * @return
     */
    List<EcsCompanyEntity> getList(EcsCompanyPagination ecsCompanyPagination);

    /**
     * 列表
     *
     * @param ecsCompanyPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsCompanyEntity> getTypeList(EcsCompanyPagination ecsCompanyPagination, String dataType);

    /**
     * Returns EcsCompanyListVO rather than entities, from the same pagination type as getList.
     */
    List<EcsCompanyListVO> getCompanyCommonList(EcsCompanyPagination ecsCompanyPagination);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsCompanyEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsCompanyEntity entity);

    /**
     * 创建
     *
     * @param ecsCompanyCrForm 实体对象
     * @return
     */
    ActionResult create(EcsCompanyCrForm ecsCompanyCrForm);

    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsCompanyUpForm 实体对象
     * @return
     */
    ActionResult update(String id, EcsCompanyUpForm ecsCompanyUpForm);

    /**
     * Returns only the name String for a company id.
     */
    String getNameById(String reimbCompanyId);

    /**
     * Takes a reimbCompanyId, where the EcsAdvancePaymentService method of the same name takes a
     * whole payment entity.
     */
    List<String> getUserIdsByReimbCompany(String reimbCompanyId, String type);
}
