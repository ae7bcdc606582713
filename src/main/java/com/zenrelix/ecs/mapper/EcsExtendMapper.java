package com.zenrelix.ecs.mapper;

import com.zenrelix.ecs.model.customer.CustomerInfoVO;
import com.zenrelix.ecs.model.hrms.archive.HrmsEmployeeArchiveInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * EcsExtend 扩展sql
 *
 */
public interface EcsExtendMapper {

    /**
     * This is the single unannotated parameter, so the SQL may reference it by any name.
     */
    HrmsEmployeeArchiveInfoVO getEmployeeArchiveInfoById(String id);

    List<CustomerInfoVO> getCustomerList(@Param("companyId") String companyId,@Param("customerName")String customerName);
}
