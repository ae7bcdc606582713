/*
 * Keeps a usage count per company and user. saveCompanyCommon looks up the row for the company and
 * user pair, then either increments its count or inserts a new row with count 1, both inside one
 * transaction. create inserts an entity exactly as given, with no id or count set here.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.ecs.entity.EcsCompanyCommonEntity;
import com.zenrelix.ecs.mapper.EcsCompanyCommonMapper;
import com.zenrelix.ecs.service.EcsCompanyCommonService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公用客户 实现类
 *
 */
@Service
public class EcsCompanyCommonServiceImpl extends ServiceImpl<EcsCompanyCommonMapper, EcsCompanyCommonEntity> implements
        EcsCompanyCommonService {

    @Override
    public void create(EcsCompanyCommonEntity entity) {
        this.save(entity);
    }

    /**
     * 保存公有公司信息
     * @param companyId
     * @param userId
     */
    @Override
    @Transactional
    public void saveCompanyCommon(String companyId, String userId) {
        // Passing false makes getOne return the first match instead of throwing when duplicate
        // rows exist for the same company and user.
        EcsCompanyCommonEntity commonEntity = this.getOne(Wrappers.<EcsCompanyCommonEntity>lambdaQuery()
                .eq(EcsCompanyCommonEntity::getCompanyId, companyId)
                .eq(EcsCompanyCommonEntity::getUserId, userId)
                , false);
        if(ObjectUtil.isNotEmpty(commonEntity)){
            // An existing count of 3, for example, becomes 4 and is written back by id.
            commonEntity.setCommonNum(commonEntity.getCommonNum()+1);
            this.updateById(commonEntity);
        }else{
            EcsCompanyCommonEntity companyCommonEntity = new EcsCompanyCommonEntity();
            // A first use creates the row with a random id and a count of 1.
            companyCommonEntity.setId(RandomUtil.uuId());
            companyCommonEntity.setCompanyId(companyId);
            companyCommonEntity.setUserId(userId);
            companyCommonEntity.setCommonNum(1);
            this.save(companyCommonEntity);
        }
    }


}
