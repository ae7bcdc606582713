package com.zenrelix.ecs.mapper;

import cn.hutool.core.lang.tree.TreeNode;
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

    /**
     * OA sign-apply areas whose name holds the keyword (all without one), as tree nodes.
     */
    List<TreeNode<String>> getCbspList(@Param("keyword") String keyword);
}
