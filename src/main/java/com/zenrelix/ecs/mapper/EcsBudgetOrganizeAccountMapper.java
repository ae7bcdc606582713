package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.BudgetAccountTotalVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 预算管理-机构科目预算
 *
 */
public interface EcsBudgetOrganizeAccountMapper extends BaseMapper<EcsBudgetOrganizeAccountEntity> {
    /**
     * 获取总预算
     * @param organizeId
     * @param yearStr
     * @param costDepts
     * @param accountId
     * @param project
     * @return
     */
    BudgetAccountTotalVO getBudgetTotal(@Param("organizeId") String organizeId,
                                        @Param("year") String yearStr,
                                        @Param("costDept") List<String> costDepts,
                                        @Param("accountId") String accountId,
                                        @Param("project") String project);
}
