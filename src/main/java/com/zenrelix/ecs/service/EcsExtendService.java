package com.zenrelix.ecs.service;

import cn.hutool.core.lang.tree.Tree;

import com.zenrelix.ecs.model.customer.CustomerInfoVO;
import com.zenrelix.ecs.model.hrms.archive.HrmsEmployeeArchiveInfoVO;
import com.zenrelix.ecs.model.hrms.detailcc.HrmsAttendanceGetapprovaldetailCcPagination;
import com.zenrelix.ecs.model.oa.fms.SignApplyPagination;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;

import java.util.List;

/**
 * 报销扩展服务
 *
 */
public interface EcsExtendService {

    /**
     * 通过用户id和分页参数获取报销详情
     * @param userId 用户id
     * @param pagination 分页参数
     * @return 返回值
     */
    List<EcsRecordsRelationCcInfoVO> getListByUserId(String userId, HrmsAttendanceGetapprovaldetailCcPagination pagination);


    /**
     * 获取省份树
     * @return
     */
    List<Tree<String>> getProvinceTree();

    /***
     * 获取仅报销用户串串IDS
     * @return
     */
    List<String> getUserForReimbUserIds();

    /**
     * 获取区域树
     * @param cbspInfoPagination 区域信息分页
     * @return 区域信息树
     */
    List<Tree<String>> getCbspList(SignApplyPagination cbspInfoPagination);

    /**
     * 求区域全路径。
     * @param areaId 区域Id
     * @return 全路径列表。
     */
    List<String> getFullPathByAreaId(String areaId);

    /**
     * Gets the employee archive view for one user. The key is the user id, not an archive record's
     * primary key, even though the method name ends in ById.
     */
    HrmsEmployeeArchiveInfoVO getEmployeeArchiveInfoById(String userId);

    /**
     * 获取客户列表
     * @param companyId
     * @param customerName
     * @return
     */
    List<CustomerInfoVO> getCustomerList(String companyId, String customerName);

}
