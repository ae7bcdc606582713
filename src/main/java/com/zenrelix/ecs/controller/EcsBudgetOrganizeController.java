/*
 * Serves the budget organization endpoints: paged listing, create, read, update and delete of
 * entries, creating and updating departments, building department selector trees, and splitting or
 * merging departments. Each handler hands its request body to EcsBudgetOrganizeService and turns
 * the returned entities into view objects through JsonUtil, so the controller keeps no state of
 * its own beyond its injected beans. Info, detail and delete find an entry by both its id and its
 * year, taken from the request body. Handlers marked DSTransactional run the service work in one
 * transaction across data sources, so an exception inside the service rolls all of it back. The
 * two selector endpoints share the same icon, tree and sort steps and differ only in where their
 * organization rows come from.
 */
package com.zenrelix.ecs.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.ListVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.constant.MsgCode;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.treeutil.SumTree;
import com.zenrelix.common.util.treeutil.newtreeutil.TreeDotUtils;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeListQuery;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeListVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizePagination;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartMergeVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartSelectorListVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartSplitVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeModel;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.exception.PermissionException;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预算管理组织
 *
 */
@RestController
@Api(tags = "预算管理组织", value = "esc")
@RequestMapping("/api/esc/EcsBudgetOrganize")
public class EcsBudgetOrganizeController {


    private static final Logger log = LoggerFactory.getLogger(EcsBudgetOrganizeController.class);

    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Supplies the logged-in user, which the two department handlers check before they write
     * anything.
     */
    @Autowired
    private UserProvider userProvider;

    /**
     * Every endpoint delegates its reads and writes to this service.
     */
    @Autowired
    private EcsBudgetOrganizeService ecsBudgetOrganizeService;

    /**
     * 列表
     *
     * @param ecsBudgetOrganizePagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsBudgetOrganizePagination ecsBudgetOrganizePagination) throws IOException {
        // The same pagination object goes to the query here and is copied into the response
        // afterwards, so the paging fields the client sees are the ones it holds once the query
        // returns.
        List<EcsBudgetOrganizeEntity> list = ecsBudgetOrganizeService.getList(ecsBudgetOrganizePagination);
        for (EcsBudgetOrganizeEntity ecsBudgetOrganizeEntity : list) {
        }
        // Entity rows become EcsBudgetOrganizeListVO objects before the paging data is attached,
        // and the response carries these view objects rather than the entities.
        List<EcsBudgetOrganizeListVO> listVO = JsonUtil.getJsonToList(list, EcsBudgetOrganizeListVO.class);
        for (EcsBudgetOrganizeListVO budgetOrganizeListVO : listVO) {
        }

        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecsBudgetOrganizePagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }


    /**
     * 创建
     *
     * @param ecsBudgetOrganizeCrForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid EcsBudgetOrganizeCrForm ecsBudgetOrganizeCrForm) throws DataException {
        //创建主表信息
        ecsBudgetOrganizeService.create(ecsBudgetOrganizeCrForm);
        // Success is reported whenever the service returns without throwing, and a thrown
        // exception rolls back the transaction opened for this call.
        return ActionResult.success("创建成功");
    }


    /**
     * Unlike updateDepartment, this handler makes no parent or name check of its own before
     * delegating, and it carries no DSTransactional annotation.
     */
    @ApiOperation("新建部门")
    @PostMapping("/Department")
    public ActionResult createDepartment(@RequestBody @Valid EcsBudgetOrganizeEntity budgetOrganizeEntity) throws PermissionException {
        UserInfo userInfo = userProvider.get();
        // Hutool's ObjectUtil.isEmpty treats null as empty, so a missing login returns a failure
        // before the service is reached.
        if (ObjectUtil.isEmpty(userInfo)) {
            return ActionResult.fail("获取登录用户信息为空，新建失败");
        }
        ecsBudgetOrganizeService.createDepartment(budgetOrganizeEntity);

        return ActionResult.success(MsgCode.SU001.get());
    }

    /**
     * The checks run in order: logged-in user, self-parent, duplicate name, then the write. The
     * first check that fails returns without changing any data.
     */
    @ApiOperation("更新部门")
    @PutMapping("/Department/{id}")
    public ActionResult updateDepartment(@PathVariable("id") String id,
                                         @RequestBody @Valid EcsBudgetOrganizeEntity budgetOrganizeEntity) {

        UserInfo userInfo = userProvider.get();
        if (ObjectUtil.isEmpty(userInfo)) {
            return ActionResult.fail("获取登录用户信息为空，新建失败");
        }
        // Rejects a department set as its own parent, for example path id D1 with parentId D1.
        // String.equals returns false for a null argument, so a body with no parentId passes this
        // check.
        if (id.equals(budgetOrganizeEntity.getParentId())) {
            return ActionResult.fail("上级部门和部门不能是同一个");
        }
        // The duplicate-name check runs before the write, so a clashing name returns a failure and
        // nothing is updated. The path id names the row left out of the check.
        budgetOrganizeEntity.setId(id);
        Boolean existByFullName = ecsBudgetOrganizeService.isExistByFullName(budgetOrganizeEntity, false, true);
        if (existByFullName) {
            return ActionResult.fail("部门名称不能重复");
        }
        // A false result from the service becomes the FA002 failure message rather than an
        // exception.
        boolean b = ecsBudgetOrganizeService.updateDepartment(id, budgetOrganizeEntity);
        if (!b) {
            return ActionResult.fail(MsgCode.FA002.get());
        }
        return ActionResult.success(MsgCode.SU004.get());
    }

    /**
     * 详情
     *
     * @param budgetOrganizeEntity
     * @return
     */
    @PostMapping("/getInfo")
    public ActionResult<EcsBudgetOrganizeInfoVO> info(@RequestBody EcsBudgetOrganizeEntity budgetOrganizeEntity) {
        // Both id and year come from the request body, so one id can give different rows for
        // different years.
        EcsBudgetOrganizeEntity entity = ecsBudgetOrganizeService.getInfo(budgetOrganizeEntity.getId(), budgetOrganizeEntity.getYear());
        EcsBudgetOrganizeInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetOrganizeInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 详情
     *
     * @param budgetOrganizeEntity
     * @return
     */
    @PostMapping("/getDetail")
    public ActionResult<EcsBudgetOrganizeInfoVO> detailInfo(@RequestBody EcsBudgetOrganizeEntity budgetOrganizeEntity) {
        // Same lookup and mapping as getInfo: both return EcsBudgetOrganizeInfoVO for the same id
        // and year.
        EcsBudgetOrganizeEntity entity = ecsBudgetOrganizeService.getInfo(budgetOrganizeEntity.getId(), budgetOrganizeEntity.getYear());
        EcsBudgetOrganizeInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetOrganizeInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id
     * @param ecsBudgetOrganizeUpForm
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsBudgetOrganizeUpForm ecsBudgetOrganizeUpForm) throws DataException {
        // The path id picks the row, and the service applies the form inside the transaction that
        // DSTransactional opens.
        ecsBudgetOrganizeService.update(id, ecsBudgetOrganizeUpForm);
        return ActionResult.success("更新成功");
    }


    /**
     * Builds a tree for a department picker from the rows the service returns for the posted
     * query.
     */
    @ApiOperation("获取部门下拉框列表")
    @PostMapping("/UserDepartment/Selector")
    public ActionResult<ListVO<OrganizeDepartSelectorListVO>> getListUserDepartment(@RequestBody EcsBudgetOrganizeListQuery ecsBudgetOrganizeListQuery){

        List<EcsBudgetOrganizeEntity> list = ecsBudgetOrganizeService.getOrganizeListDataPermission(ecsBudgetOrganizeListQuery);
        //转换对象

        List<OrganizeModel> organizeModels = JsonUtil.getJsonToList(list, OrganizeModel.class);
        // Picks an icon class by node type, with one for "department" and one for "company". Any
        // other type, or a null one, keeps its current icon, because equals is called on the
        // constant and never on the field.
        for(OrganizeModel entity:organizeModels){
            if("department".equals(entity.getType())){//公司部门赋处理
                entity.setIcon("icon-ym icon-ym-tree-department1");
            }  else if ("company".equals(entity.getType())){
                entity.setIcon("icon-ym icon-ym-tree-organization3");
            }
        }
        // Links the flat models into a list of SumTree roots, then maps them to the selector view
        // type, whose getChildren the sort below uses.
        List<SumTree<OrganizeModel>> trees = TreeDotUtils.convertListToTreeDotFilter(organizeModels);
        List<OrganizeDepartSelectorListVO> list2 = JsonUtil.getJsonToList(trees, OrganizeDepartSelectorListVO.class);


        // 对前两级节点排序
        if(!CollectionUtil.isEmpty(list2) && !CollectionUtil.isEmpty(list2.get(0).getChildren())){
            Collections.sort(list2.get(0).getChildren());
            if(!CollectionUtil.isEmpty(list2.get(0).getChildren().get(0).getChildren())){
                Collections.sort(list2.get(0).getChildren().get(0).getChildren());
            }
        }

        ListVO<OrganizeDepartSelectorListVO> vo = new ListVO<>();
        vo.setList(list2);
        return ActionResult.success(vo);
    }

    /**
     * Same steps as the department selector, except that the rows are OrganizeEntity records from
     * getZXOrganizeListDataPermission, which is called with no argument.
     */
    @ApiOperation("获取智行部门下拉框列表")
    @PostMapping("/zxUserDepartment/Selector")
    public ActionResult<ListVO<OrganizeDepartSelectorListVO>> getZxListUserDepartment(@RequestBody EcsBudgetOrganizeListQuery ecsBudgetOrganizeListQuery){

        List<OrganizeEntity>  list = ecsBudgetOrganizeService.getZXOrganizeListDataPermission();
        //转换对象

        List<OrganizeModel> organizeModels = JsonUtil.getJsonToList(list, OrganizeModel.class);
        for(OrganizeModel entity:organizeModels){
            if("department".equals(entity.getType())){//公司部门赋处理
                entity.setIcon("icon-ym icon-ym-tree-department1");
            }  else if ("company".equals(entity.getType())){
                entity.setIcon("icon-ym icon-ym-tree-organization3");
            }
        }
        List<SumTree<OrganizeModel>> trees = TreeDotUtils.convertListToTreeDotFilter(organizeModels);
        List<OrganizeDepartSelectorListVO> list2 = JsonUtil.getJsonToList(trees, OrganizeDepartSelectorListVO.class);


        // 对前两级节点排序
        if(!CollectionUtil.isEmpty(list2) && !CollectionUtil.isEmpty(list2.get(0).getChildren())){
            Collections.sort(list2.get(0).getChildren());
            if(!CollectionUtil.isEmpty(list2.get(0).getChildren().get(0).getChildren())){
                Collections.sort(list2.get(0).getChildren().get(0).getChildren());
            }
        }

        ListVO<OrganizeDepartSelectorListVO> vo = new ListVO<>();
        vo.setList(list2);
        return ActionResult.success(vo);
    }

    @PostMapping("/delete")
    @DSTransactional
    public ActionResult delete(@RequestBody EcsBudgetOrganizeEntity budgetOrganizeEntity) {
        EcsBudgetOrganizeEntity infoEntity = ecsBudgetOrganizeService.getInfo(budgetOrganizeEntity.getId(), budgetOrganizeEntity.getYear());
        // Deleting an entry that does not exist still reports success: the lookup by id and year
        // gives null and the delete is skipped.
        if (infoEntity != null) {
            ecsBudgetOrganizeService.delete(infoEntity);
        }
        return ActionResult.success("删除成功");
    }

    @PostMapping("/split")
    @DSTransactional
    public ActionResult departmentSplit(@RequestBody OrganizeDepartSplitVO splitVO) {
        // The service builds the ActionResult itself, so the success or failure message for a
        // split comes from there, and the transaction covers every write it makes.
        return ecsBudgetOrganizeService.departmentSplit(splitVO);
    }



    @PostMapping("/merge")
    @DSTransactional
    public ActionResult departmentMerge(@RequestBody OrganizeDepartMergeVO mergeVO) {
        // As with split, the service's own ActionResult is returned unchanged, inside one
        // transaction.
        return ecsBudgetOrganizeService.departmentMerge(mergeVO);
    }
}
