package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBankCardEntity;

/**
 * 银行卡
 *
 */
public interface EcsBankCardMapper extends BaseMapper<EcsBankCardEntity> {

}
