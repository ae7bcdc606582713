package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeListQuery;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizePagination;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartMergeVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartSplitVO;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.exception.PermissionException;

import java.util.List;

/**
 * 预算组织
 *
 */
public interface EcsBudgetOrganizeService extends IService<EcsBudgetOrganizeEntity> {

    /**
     * 列表
     *
     * @param ecsBudgetOrganizePagination 关键字
     * @return
     */
    List<EcsBudgetOrganizeEntity> getList(EcsBudgetOrganizePagination ecsBudgetOrganizePagination);

    /**
     * 列表
     *
     * @param ecsBudgetOrganizePagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBudgetOrganizeEntity> getTypeList(EcsBudgetOrganizePagination ecsBudgetOrganizePagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBudgetOrganizeEntity getInfo(String id, String year);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBudgetOrganizeEntity entity);

    /**
     * 创建
     *
     * @param ecsBudgetOrganizeCrForm 实体对象
     */
    void create(EcsBudgetOrganizeCrForm ecsBudgetOrganizeCrForm);

    /**
     * PermissionException is a checked exception that callers must handle or declare.
     */
    void createDepartment(EcsBudgetOrganizeEntity entity) throws PermissionException;
    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsBudgetOrganizeUpForm 实体对象
     */
    void update(String id, EcsBudgetOrganizeUpForm ecsBudgetOrganizeUpForm);

    /**
     * The category comes last here but the id first in the form-based update above. Two overloads
     * share the name, so swapping arguments changes which one runs.
     */
    void update(EcsBudgetOrganizeEntity ecsBudgetOrganize, String category);

    /**
     * The id comes first here, the opposite of update(entity, category) just above.
     */
    boolean updateDepartment(String id, EcsBudgetOrganizeEntity budgetOrganizeEntity);

    /**
     * Takes a list of String ids plus a keyWord.
     */
    List<EcsBudgetOrganizeEntity> getListAll(List<String> objects, String keyWord);

    /**
     * Takes only a keyWord.
     */
    List<EcsBudgetOrganizeEntity> getAllCompanyList(String keyWord);

    /**
     * Returns nothing, so companyIds is the only output. Pass a mutable list.
     */
    void getCompanyId(String parentId, String year, List<String> companyIds);
    /**
     * Returns a single String built from one entity, not a list.
     */
    String getOrganizeIds(EcsBudgetOrganizeEntity ecsBudgetOrganizeEntity);

    /**
     * Returns void like getCompanyId, so stringList must be mutable to carry the result.
     */
    void getOrganizeIdTree(String id, String year, List<String> stringList);

    /**
     * Same input type as getOrganizeIds, also returning one String.
     */
    String getOrganizeIdTreeALL(EcsBudgetOrganizeEntity ecsBudgetOrganizeEntity);

    /**
     * The two boolean flags sit next to each other, so their order at the call site matters.
     */
    boolean isExistByFullName(EcsBudgetOrganizeEntity ecsBudgetOrganizeEntity, boolean firstFlag, boolean secondFlag);

    /**
     * Has the same (code, id, year) argument list as isExistByEnCode below.
     */
    boolean checkCodeUnique(String code, String id, String year);

    /**
     * Same arguments as checkCodeUnique above.
     */
    boolean isExistByEnCode(String enCode, String id, String year);

    /**
     * Filters with an EcsBudgetOrganizeListQuery and returns budget-organize entities.
     */
    List<EcsBudgetOrganizeEntity> getOrganizeListDataPermission(EcsBudgetOrganizeListQuery ecs);

    /**
     * Takes no arguments and returns OrganizeEntity from the permission module, not
     * budget-organize entities.
     */
    List<OrganizeEntity> getZXOrganizeListDataPermission();


    /**
     * Returns a raw ActionResult, so the result carries no payload type.
     */
    ActionResult departmentSplit(OrganizeDepartSplitVO organizeDepartSplitVO);

    /**
     * Returns a raw ActionResult, like departmentSplit.
     */
    ActionResult departmentMerge(OrganizeDepartMergeVO organizeDepartMergeVO);

    /**
     * Takes a year as well as an id, unlike EcsBudgetAccountService.getListTreeId.
     */
    List<String> getListTreeId(String id, String year);

    /**
     * Same shape as the two-argument getListByParentId in EcsBudgetAccountService.
     */
    List<EcsBudgetOrganizeEntity> getListByParentId(String parentId,String year);

}
