/*
 * Declares the reimbursement-standard service on MyBatis-Plus IService. It adds list queries,
 * view-object reads, matching of a standard to an applicant's channel, region and person, and
 * reads of the organisation, department and post links that tie each standard to its targets.
 */
package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.entity.EcsReimbStandardEntity;
import com.zenrelix.ecs.entity.EcsReimbStandardRelationEntity;
import com.zenrelix.ecs.model.standard.EcsReimbStandardCrForm;
import com.zenrelix.ecs.model.standard.EcsReimbStandardInfoVO;
import com.zenrelix.ecs.model.standard.EcsReimbStandardPagination;
import com.zenrelix.ecs.model.standard.EcsReimbStandardUpForm;

import java.util.List;

/**
 * 报销标准
 *
 */
public interface EcsReimbStandardService extends IService<EcsReimbStandardEntity> {

    /**
     * List entry point taking only the pagination.
     */
    List<EcsReimbStandardEntity> getList(EcsReimbStandardPagination ecsReimbStandardPagination);

    /**
     * Adds a dataType argument, whose meaning the implementation defines, to the same pagination
     * query as getList.
     */
    List<EcsReimbStandardEntity> getTypeList(EcsReimbStandardPagination ecsReimbStandardPagination, String dataType);

    /**
     * Returns a view object rather than the entity and may throw DataException.
     */
    EcsReimbStandardInfoVO getInfo(String id) throws DataException;

    /**
     * Takes the loaded entity rather than an id.
     */
    void delete(EcsReimbStandardEntity entity);

    // 根据申请渠道、区域、人员获取报销标准
    EcsReimbStandardInfoVO getStandard(EcsReimbStandardInfoVO infoVO) throws DataException;
    /**
     * Takes no id, unlike update, and declares no DataException.
     */
    void create(EcsReimbStandardCrForm ecsReimbStandardCrForm);
    /**
     * Targets the row with the given id and may throw DataException.
     */
    void update(String id, EcsReimbStandardUpForm ecsReimbStandardUpForm) throws DataException;
    // 根据标准id获取对应的(组织、部门、岗位)列表
    List<EcsReimbStandardRelationEntity> getRelationList(String id);
    // 根据主表标准列表获取对应的 组织、部门、岗位 列表
    List<EcsReimbStandardRelationEntity> getRelationList(List<String> standardIds);
}
