/*
 * Declares a MyBatis-Plus service for company common entities with two write methods.
 */
package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsCompanyCommonEntity;

/**
 * 公司常用表
 *
 */
public interface EcsCompanyCommonService extends IService<EcsCompanyCommonEntity> {

    void create(EcsCompanyCommonEntity companyCommon);

    /**
     * Both arguments are Strings, so their order matters.
     */
    void saveCompanyCommon(String companyId, String userId);
}
