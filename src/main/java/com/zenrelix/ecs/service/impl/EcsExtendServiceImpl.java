/*
 * Gathers lookups behind reimbursement screens: a paged list of non-reimbursement CC approvals,
 * province and area trees built with Hutool TreeUtil, the users related to a fixed role id, the
 * ancestor path of an area, and pass-through mapper queries for employee archives and customers.
 * It holds no state beyond its injected services and mapper.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.lang.tree.Tree;
import cn.hutool.core.lang.tree.TreeNode;
import cn.hutool.core.lang.tree.TreeUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.mapper.EcsExtendMapper;
import com.zenrelix.ecs.model.customer.CustomerInfoVO;
import com.zenrelix.ecs.model.hrms.archive.HrmsEmployeeArchiveInfoVO;
import com.zenrelix.ecs.model.hrms.detailcc.HrmsAttendanceGetapprovaldetailCcPagination;
import com.zenrelix.ecs.model.oa.fms.SignApplyPagination;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;
import com.zenrelix.ecs.service.EcsExtendService;
import com.zenrelix.ecs.service.EcsRecordsRelationCcService;
import com.zenrelix.system.base.entity.ProvinceEntity;
import com.zenrelix.system.base.service.ProvinceService;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.service.UserRelationService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 报销扩展服务
 */
@Service
public class EcsExtendServiceImpl implements EcsExtendService {

    /** 仅报销用户角色 */
    private static final String REIMB_USER_ROLE = "r-reimb";

    @Autowired
    private EcsExtendMapper ecsExtendMapper;
    @Autowired
    private EcsRecordsRelationCcService ecsRecordsRelationCcService;
    @Autowired
    private ProvinceService provinceService;
    @Autowired
    private UserRelationService userRelationService;

    @Override
    public List<EcsRecordsRelationCcInfoVO> getListByUserId(String userId, HrmsAttendanceGetapprovaldetailCcPagination pagination) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("keyword", pagination.getKeyword());
        // Offset is the number of rows to skip: currentPage 3 with pageSize 10 gives (3 - 1) * 10
        // = 20.
        map.put("offset", (pagination.getCurrentPage() - 1) * pagination.getPageSize());
        map.put("pageSize", pagination.getPageSize());
        List<EcsRecordsRelationCcInfoVO> list = ecsRecordsRelationCcService.selectNonReimbList(map);
        // The count reads the same map, so its userId and keyword are those of the page query.
        return pagination.setData(list, ecsRecordsRelationCcService.selectNonReimbListCount(map));
    }

    @Override
    public List<Tree<String>> getProvinceTree() {
        QueryWrapper<ProvinceEntity> wrapper = new QueryWrapper<>();
        // Rows with a non-zero deleteMark are left out, so their children have no parent in the
        // list and drop out of the built tree.
        wrapper.lambda().eq(ProvinceEntity::getDeleteMark, 0).orderByAsc(ProvinceEntity::getSortCode);
        // sortCode doubles as the TreeNode weight, which TreeUtil uses to order siblings.
        List<TreeNode<String>> nodes = provinceService.list(wrapper).stream()
                .map(p -> new TreeNode<>(p.getId(), p.getParentId(), p.getFullName(), p.getSortCode()))
                .collect(Collectors.toList());
        // Nodes whose parentId is "-1" become the top-level entries of the returned list.
        return TreeUtil.build(nodes, "-1");
    }

    @Override
    public List<String> getUserForReimbUserIds() {
        // Each relation whose object id is the fixed role id contributes its userId, in the order
        // the relation service returns them.
        return userRelationService.getListByObjectId(REIMB_USER_ROLE).stream()
                .map(UserRelationEntity::getUserId).collect(Collectors.toList());
    }

    /**
     * The OA sign-apply areas, narrowed by the keyword; an area whose parent is not among them is a root.
     */
    @Override
    public List<Tree<String>> getCbspList(SignApplyPagination cbspInfoPagination) {
        List<TreeNode<String>> nodes = ecsExtendMapper.getCbspList(cbspInfoPagination.getKeyword());
        Set<String> ids = nodes.stream().map(TreeNode::getId).collect(Collectors.toSet());
        // Without resetting these parents, TreeUtil.build would drop any matched area whose parent
        // the keyword filtered out; a keyword that matches a city but not its province makes the
        // city a root.
        nodes.stream().filter(n -> !ids.contains(n.getParentId())).forEach(n -> n.setParentId("-1"));
        return TreeUtil.build(nodes, "-1");
    }

    @Override
    public List<String> getFullPathByAreaId(String areaId) {
        LinkedList<String> path = new LinkedList<>();
        // A blank areaId skips the lookup and yields an empty list.
        ProvinceEntity area = StringUtils.isBlank(areaId) ? null : provinceService.getById(areaId);
        // Walks up the parent chain, stopping when getById finds no row for a parent id or when an
        // id repeats, so a cycle in the data cannot loop forever.
        while (area != null && !path.contains(area.getId())) {
            // Prepending puts the root first: area C under B under A gives [A, B, C].
            path.addFirst(area.getId());
            area = provinceService.getById(area.getParentId());
        }
        return path;
    }

    @Override
    public HrmsEmployeeArchiveInfoVO getEmployeeArchiveInfoById(String userId) {
        return ecsExtendMapper.getEmployeeArchiveInfoById(userId);
    }

    @Override
    public List<CustomerInfoVO> getCustomerList(String companyId, String customerName) {
        return ecsExtendMapper.getCustomerList(companyId, customerName);
    }
}
