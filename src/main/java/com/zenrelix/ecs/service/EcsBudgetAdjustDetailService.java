/*
 * Declares a MyBatis-Plus service for budget adjustment detail entities, adding one create method.
 */
package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;

/**
 * 预算调整明细
 *
 */
public interface EcsBudgetAdjustDetailService extends IService<EcsBudgetAdjustDetailEntity> {

    /**
     * Takes the entity itself, not a separate create form.
     */
    void create(EcsBudgetAdjustDetailEntity budgetAdjustDetailEntity);
}
