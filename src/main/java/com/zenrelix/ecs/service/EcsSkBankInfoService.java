/*
 * Declares the service for employees' salary cards on MyBatis-Plus IService, with list, typed
 * list, single read, create, update and delete operations.
 */
package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsSkBankInfoEntity;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoCrForm;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoPagination;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoUpForm;

import java.util.List;

/**
 * 员工-工资卡
 *
 */
public interface EcsSkBankInfoService extends IService<EcsSkBankInfoEntity> {

    /**
     * Takes only the pagination, while getTypeList also takes a dataType.
     */
    List<EcsSkBankInfoEntity> getList(EcsSkBankInfoPagination ecsSkBankInfoPagination);

    /**
     * dataType selects how the query is run; its values are set by the implementation.
     */
    List<EcsSkBankInfoEntity> getTypeList(EcsSkBankInfoPagination ecsSkBankInfoPagination, String dataType);

    /**
     * Looks up by primary id.
     */
    EcsSkBankInfoEntity getInfo(String id);

    /**
     * Takes the loaded entity, not an id.
     */
    void delete(EcsSkBankInfoEntity entity);

    /**
     * Takes a create form, and no id is passed in.
     */
    void create(EcsSkBankInfoCrForm ecsSkBankInfoCrForm);

    /**
     * The id names the row, and the form carries the new values.
     */
    void update(String id, EcsSkBankInfoUpForm ecsSkBankInfoUpForm);
}
