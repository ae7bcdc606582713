// Stand-in for the platform's bill-number rule mapper (stand-in table BASE_BILL_RULE).
package com.zenrelix.system.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.system.base.entity.BillRuleEntity;

public interface BillRuleMapper extends BaseMapper<BillRuleEntity> {
}
