/*
 * Persists budget adjustment detail rows, adding a create method that inserts the given entity
 * with the inherited MyBatis-Plus save, while all other data access comes from ServiceImpl.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;
import com.zenrelix.ecs.mapper.EcsBudgetAdjustDetailMapper;
import com.zenrelix.ecs.service.EcsBudgetAdjustDetailService;

import org.springframework.stereotype.Service;

@Service
public class EcsBudgetAdjustDetailServiceImpl extends ServiceImpl<EcsBudgetAdjustDetailMapper, EcsBudgetAdjustDetailEntity> implements EcsBudgetAdjustDetailService {

    @Override
    public void create(EcsBudgetAdjustDetailEntity entity) {
        this.save(entity);
    }
}
