/*
 * MyBatis-Plus mapper for organization account budget self write-off records, adding one custom
 * query that returns a BigDecimal for an account over a date window.
 */
package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * 预算管理-机构科目预算自行核销记录
 *
 */
public interface EcsBudgetOrganizeAccountRecordMapper extends BaseMapper<EcsBudgetOrganizeAccountRecordEntity> {
    /**
     * The startDate argument is bound under the name "starDate", so the mapped SQL must reference
     * that exact spelling.
     */
    BigDecimal getReimburseByQuarter(@Param("orgAccountId")String orgAccountId, @Param("starDate") Date startDate, @Param("endDate") Date endDate);
}
