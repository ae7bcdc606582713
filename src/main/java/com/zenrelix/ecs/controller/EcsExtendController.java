/*
 * Exposes read-only lookups built elsewhere by EcsExtendService: the current user's travel
 * applications, the province tree and an area's full path, the reimbursement user ids, a tree for
 * getCbspList, and customers of a company. Each endpoint passes its parameters to the service and
 * wraps the result in an ActionResult. Only getTravelApplyList and getCustomerList read the
 * logged-in user from UserProvider.
 */
package com.zenrelix.ecs.controller;

import cn.hutool.core.lang.tree.Tree;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.model.customer.CustomerInfoVO;
import com.zenrelix.ecs.model.hrms.detailcc.HrmsAttendanceGetapprovaldetailCcPagination;
import com.zenrelix.ecs.model.oa.fms.SignApplyPagination;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;
import com.zenrelix.ecs.service.EcsExtendService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 业务扩展
 */
@RestController
@RequestMapping("/api/ecs/extend")
public class EcsExtendController {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsExtendService ecsExtendService;

    /**
     * 当前用户出差申请列表（审批流）
     *
     * @param pagination
     * @return
     */
    @PostMapping("/getTravelApplyList")
    public ActionResult<?> getTravelApplyList(@RequestBody HrmsAttendanceGetapprovaldetailCcPagination pagination) {
        // The user id comes from the login context, not from the request, so a caller can only
        // list their own applications.
        String userId = userProvider.get().getUserId();
        List<EcsRecordsRelationCcInfoVO> list = ecsExtendService.getListByUserId(userId, pagination);

        PageListVO<EcsRecordsRelationCcInfoVO> vo = new PageListVO<>();
        vo.setList(list);
        // Page info is copied from the request object after the service call, so any state the
        // service set on it is returned.
        PaginationVO page = JsonUtil.getJsonToBean(pagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }


    @GetMapping("/getProvinceTree")
    public ActionResult<?> getProvinceList(){
        List<Tree<String>> list = ecsExtendService.getProvinceTree();
        return ActionResult.success(list);
    }

    @GetMapping("/getFullPathByAreaId")
    public ActionResult<?> getFullPathByAreaId(String areaId){
        List<String> fullPath = ecsExtendService.getFullPathByAreaId(areaId);
        return ActionResult.success(fullPath);
    }

    /**
     * 报销人员Id集合
     * @return
     */
    @GetMapping("/getUserForReimbUserIds")
    public ActionResult<?> getUserForReimbUserIds(){
        List<String> list = ecsExtendService.getUserForReimbUserIds();
        return ActionResult.success(list);
    }

    @GetMapping("/getCbspList")
    public ActionResult<?> getCbspList(SignApplyPagination pagination){
        List<Tree<String>> list = ecsExtendService.getCbspList(pagination);
        return ActionResult.success(list);
    }

    /**
     * 根据公司获取客户，未传公司时取当前用户所属组织
     * @param companyId
     * @param customerName
     * @return
     */
    @GetMapping("/getCustomerList")
    public ActionResult<?> getCustomerList(String companyId,String customerName){

        // A null or empty companyId falls back to the current user's organize id, so an unfiltered
        // call is limited to the user's own organization.
        if (companyId==null || companyId.isEmpty()){
            companyId = userProvider.get().getOrganizeId();
        }
        List<CustomerInfoVO> list = ecsExtendService.getCustomerList(companyId,customerName);
        return ActionResult.success(list);
    }

}
