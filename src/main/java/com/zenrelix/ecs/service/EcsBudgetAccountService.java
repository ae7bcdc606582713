package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.ListVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountCrForm;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountInfoVO;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountListQuery;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountPagination;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountSelector;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountUpForm;

import java.util.List;
import java.util.Map;

/**
 * 预算会计科目
 *
 */
public interface EcsBudgetAccountService extends IService<EcsBudgetAccountEntity> {

    /**
     * Returns the raw PageListVO type, unlike the List results of getList and getTypeList.
     */
    PageListVO getBudgetAccountPageList(EcsBudgetAccountPagination ecsBudgetAccountPagination);
    /**
     * 列表
     *
     * @param ecsBudgetAccountPagination 关键字
     * @return
     */
    List<EcsBudgetAccountEntity> getList(EcsBudgetAccountPagination ecsBudgetAccountPagination);

    /**
     * 列表
     *
     * @param ecsBudgetAccountPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBudgetAccountEntity> getTypeList(EcsBudgetAccountPagination ecsBudgetAccountPagination, String dataType);
    /**
     * Filters by EcsBudgetAccountListQuery rather than the pagination type used by getList.
     */
    List<EcsBudgetAccountEntity> getListAll(EcsBudgetAccountListQuery listQuery);

    /**
     * All three filters are Strings. The result is a list of EcsBudgetAccountInfoVO, not of
     * entities.
     */
    List<EcsBudgetAccountInfoVO> getListTree(String parentId, String menuId,String year);

    /**
     * Returns ids only, as Strings, for a single id argument.
     */
    List<String> getListTreeId(String id);

    /**
     * Overloaded below with an extra menuId, so a call with two Strings goes to the other
     * version.
     */
    List<EcsBudgetAccountEntity> getListByParentId(String parentId);

    /**
     * Same as the one-argument form, plus a menuId argument.
     */
    List<EcsBudgetAccountEntity> getListByParentId(String parentId,String menuId);
    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBudgetAccountEntity getInfo(String id);

    /**
     * 删除
     *
     * @param id 实体id
     * @return
     */
    ActionResult delete(String id);

    /**
     * 创建
     *
     * @param ecsBudgetAccountCrForm 实体对象
     */
    void create(EcsBudgetAccountCrForm ecsBudgetAccountCrForm);

    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsBudgetAccountUpForm 实体对象
     * @return
     */
    ActionResult update(String id, EcsBudgetAccountUpForm ecsBudgetAccountUpForm);

    /**
     * Returns a String-to-String map for one parentId. The overload below also takes a menuId.
     */
    Map<String, String> getBudgetAccountCache(String parentId);

    /**
     * MenuId variant of the cache lookup above. Both arguments are Strings, so their order
     * matters.
     */
    Map<String, String> getBudgetAccountCache(String parentId, String menuId);

    /**
     * Shares EcsBudgetAccountListQuery with getListAll and getAccountList. The selectors come
     * wrapped in a ListVO.
     */
    ListVO<EcsBudgetAccountSelector> getBudgetAccountSelector(EcsBudgetAccountListQuery listQuery);

    /**
     * Takes the same query type as getListAll and getBudgetAccountSelector but returns entities.
     */
    List<EcsBudgetAccountEntity> getAccountList(EcsBudgetAccountListQuery listQuery);

    /**
     * Builds the template for one year. EcsBudgetOrganizeAccountService.getTemplateDownload
     * takes no argument.
     */
    DownloadVO excelAccountTemplate(String year);
}
