package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.BudgetAccountTotalVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.BudgetOrganizeAccountImportModel;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.BudgetOrganizeAccountImportVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.BudgetQuarterStatisticsVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountListVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountPagination;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountPaginationExportModel;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountTreeVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.ImportDataRequest;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * 预算组织科目
 *
 */
public interface EcsBudgetOrganizeAccountService extends IService<EcsBudgetOrganizeAccountEntity> {

    /**
     * 列表
     *
     * @param ecsBudgetOrganizeAccountPagination 关键字
     * @return
     */
    List<EcsBudgetOrganizeAccountEntity> getList(EcsBudgetOrganizeAccountPagination ecsBudgetOrganizeAccountPagination);

    /**
     * 列表
     *
     * @param ecsBudgetOrganizeAccountPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBudgetOrganizeAccountEntity> getTypeList(EcsBudgetOrganizeAccountPagination ecsBudgetOrganizeAccountPagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBudgetOrganizeAccountEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBudgetOrganizeAccountEntity entity);

    /**
     * 创建
     *
     * @param ecsBudgetOrganizeAccountCrForm 实体对象
     */
    void create(EcsBudgetOrganizeAccountCrForm ecsBudgetOrganizeAccountCrForm);

    /**
     * 更新
     *
     * @param id                  主键值
     * @param ecsBudgetOrganizeAccountUpForm 实体对象
     */
    void update(String id, EcsBudgetOrganizeAccountUpForm ecsBudgetOrganizeAccountUpForm);

    /**
     * Takes no arguments, unlike EcsBudgetAccountService.excelAccountTemplate, which needs a
     * year.
     */
    DownloadVO getTemplateDownload();

    /**
     * Takes a file name and reports its outcome through ActionResult rather than an exception.
     */
    ActionResult importOrganizeAccountPreview(String fileName);

    /**
     * The menuId is passed separately from the request as a String.
     */
    ActionResult importOrganizeAccountData(ImportDataRequest request, String menuId);

    /**
     * 导入数据
     */
    BudgetOrganizeAccountImportVO importData(List<BudgetOrganizeAccountImportModel> dt, String menuId, String files, String organizeId, String departmentId, String year) throws Exception;

    /**
     * Despite its name, the fileId parameter holds parsed import rows, not an id.
     */
    Map<String, Object> importPreview(List<BudgetOrganizeAccountImportModel> fileId);

    /**
     * The parameter named exportModel is an export model.
     */
    DownloadVO exportOrganizeAccount(EcsBudgetOrganizeAccountPaginationExportModel exportModel);

    /**
     * Finds one record from a department id and an account code. The result is the input that
     * isBudgetSufficient expects.
     */
    EcsBudgetOrganizeAccountEntity getDepartmentBudge(String departmentId, String accountCode);

    /**
     * Returns a boxed Boolean for a budget record and an amount.
     */
    Boolean isBudgetSufficient(EcsBudgetOrganizeAccountEntity departmentBudge, BigDecimal amount);

    void budgetApproval( EcsRecordsEntity entity, EcsBudgetOrganizeAccountEntity departmentBudge, BigDecimal reimbAmount,@NotNull BudgetRecordOperateTypeEnum operateType);

    /**
     * Returns nothing, so success is seen only through later reads or an exception.
     */
    void stopBudgetAccount(String year, String costDept);

    /**
     * Returns tree VOs for one year and a cost department.
     */
    List<EcsBudgetOrganizeAccountTreeVO> getOrganizeAccountList(String year,String costDept);

    /**
     * Works from an entity, not an id.
     */
    BudgetAccountTotalVO getBudgetTotal(EcsBudgetOrganizeAccountEntity entity);

    /**
     * Takes already-loaded control-mode entities, so the caller does the lookup first.
     */
    List<BudgetQuarterStatisticsVO> getQuarterStatistics(List<EcsBudgetControlModeEntity> ecsBudgetControlModeEntities, EcsBudgetOrganizeAccountListVO ecsBudgetOrganizeAccountListVO);
}
