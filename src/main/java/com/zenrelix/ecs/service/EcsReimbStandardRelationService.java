/*
 * Declares the service for the links between reimbursement standards and organisations,
 * departments or posts. It inherits MyBatis-Plus IService CRUD and adds lookups that return
 * main-table standard ids by exact, fuzzy or empty object match.
 */
package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsReimbStandardRelationEntity;
import com.zenrelix.ecs.enums.StandardTypeEnum;

import java.util.List;

/**
 * 报销标准关联
 *
 */
public interface EcsReimbStandardRelationService extends IService<EcsReimbStandardRelationEntity> {

    /**
     * Takes a list of object ids with the same relation type, as the batch counterpart of the
     * single-id overload below.
     */
    List<String> getRelationListByObjectId(List<String> objectIds, StandardTypeEnum relationType);

    // 根据objectid：组织/部门/岗位 获取对应的主表id
    List<String> getRelationListByObjectId(String objectId, StandardTypeEnum relationType);
    // 根据objectId 模糊匹配，获取对应的主表id
    List<String> likeRelationListByObjectId(String objectId, StandardTypeEnum relationType);
    // 获取 无人员部门岗位 的报销
    List<String> getRelationListOfNullOrg();

}
