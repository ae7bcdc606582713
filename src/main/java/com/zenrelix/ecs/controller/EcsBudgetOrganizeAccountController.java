/*
 * Serves the budget expense detail rows: a list with names filled in and percentages worked out,
 * CRUD passed to EcsBudgetOrganizeAccountService, Excel upload, template download, import preview
 * and import, and export. The list endpoint first finds a budget, by company and year or else the
 * latest year. If none exists it returns an empty page. Otherwise it loads the rows through the
 * service, swaps stored ids for names from the organize-unit and account tables, and adds quarter
 * statistics when the budget's control type is "2". It then computes used, pending and available
 * percentages for each row.
 */
package com.zenrelix.ecs.controller;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.model.UploaderVO;
import com.zenrelix.common.util.FileUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UpUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.BudgetQuarterStatisticsVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountListVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountPagination;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountPaginationExportModel;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsBudgetOrganizeAccountUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.EcsUploadVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccount.ImportDataRequest;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.ecs.service.EcsBudgetControlModeService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.ecs.service.EcsBudgetService;
import com.zenrelix.ecs.utils.UploadFiles;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 预算费用明细
 */
@RestController
@Api(tags = "预算费用明细", value = "ecs")
@RequestMapping("/api/ecs/EcsBudgetOrganizeAccount")
public class EcsBudgetOrganizeAccountController {

    private static final Logger log = LoggerFactory.getLogger(EcsBudgetOrganizeAccountController.class);
    @Autowired
    private BaseDataUtil baseDataUtil;

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsBudgetOrganizeAccountService ecsBudgetOrganizeAccountService;
    @Autowired
    private EcsBudgetAccountService ecsBudgetAccountService;
    @Autowired
    private EcsBudgetOrganizeService ecsBudgetOrganizeService;
    @Autowired
    private EcsBudgetService ecsBudgetService;
    @Autowired
    private ConfigValueUtil configValueUtil;
    /**
     * Read only by list, and only for budgets whose control type is "2".
     */
    @Autowired
    private EcsBudgetControlModeService budgetControlModeService;
    /**
     * Takes the uploaded Excel file once it is on disk, filing it under "ecs" and "annex".
     */
    @Autowired
    private UploadFiles uploadFiles;

    /**
     * 列表
     *
     *@return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsBudgetOrganizeAccountPagination ecsBudgetOrganizeAccountPagination) throws IOException {
        // This budget only decides whether any rows come back and which control type applies. The
        // rows themselves are filtered from the pagination object.
        EcsBudgetEntity ecsBudgetEntity = null;
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountPagination.getYear())){
            // With a year given, the match is on both company id and year. MyBatis-Plus getOne
            // fails when more than one budget matches.
            ecsBudgetEntity = ecsBudgetService.getOne(Wrappers.<EcsBudgetEntity>lambdaQuery()
                    .eq(EcsBudgetEntity::getCompanyId, ecsBudgetOrganizeAccountPagination.getOrganizeId())
                    .eq(EcsBudgetEntity::getYear, ecsBudgetOrganizeAccountPagination.getYear()));
        }else {
            // Without a year, the budget with the highest year is taken, filtered by company when an
            // organize id is given. That year is written back into the pagination, so the organize query
            // and the service list both use it.
            List<EcsBudgetEntity> budgetList = ecsBudgetService.list(Wrappers.<EcsBudgetEntity>lambdaQuery()
                    .eq(StringUtils.isNotEmpty(ecsBudgetOrganizeAccountPagination.getOrganizeId()), EcsBudgetEntity::getCompanyId, ecsBudgetOrganizeAccountPagination.getOrganizeId())
                    .orderByDesc(EcsBudgetEntity::getYear));
            // The list is sorted by year descending, so the first element has the highest year. An
            // empty list leaves null.
            ecsBudgetEntity = budgetList.stream().findFirst().orElse(null);
            if (ecsBudgetEntity != null){
                ecsBudgetOrganizeAccountPagination.setYear(ecsBudgetEntity.getYear());
            }
        }
        // With no matching budget the response has neither rows nor pagination, and the row
        // service is never called.
        if (ecsBudgetEntity == null){
            return ActionResult.success(new PageListVO());
        }
        // getList reads the pagination, including a year that may have been written back just
        // above.
        List<EcsBudgetOrganizeAccountEntity> list = ecsBudgetOrganizeAccountService.getList(ecsBudgetOrganizeAccountPagination);
        // The JSON round trip copies entity fields into the VOs. At this point organizeId,
        // costDept and project still hold ids; the loop below replaces them with names.
        List<EcsBudgetOrganizeAccountListVO> listVO = JsonUtil.getJsonToList(list, EcsBudgetOrganizeAccountListVO.class);
        List<EcsBudgetControlModeEntity> modeEntities = new ArrayList<>();
        // Control modes are loaded once per request and shared by every row's quarter statistics.
        if ("2".equals(ecsBudgetEntity.getControlType())){
            modeEntities = budgetControlModeService.list(Wrappers.<EcsBudgetControlModeEntity>lambdaQuery()
                    .eq(EcsBudgetControlModeEntity::getBudgetId, ecsBudgetEntity.getId()));
        }
        // Every account is loaded with no filter, but organize units are loaded only for the
        // pagination's year.
        List<EcsBudgetAccountEntity> budgetAccountEntityList = ecsBudgetAccountService.list();
        List<EcsBudgetOrganizeEntity> organizeEntities = ecsBudgetOrganizeService.list(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery().eq(EcsBudgetOrganizeEntity::getYear, ecsBudgetOrganizeAccountPagination.getYear()));
        // Collectors.toMap throws on a duplicate id or a null full name, and then the whole list
        // request fails.
        Map<String, String> deptMap = organizeEntities.stream().collect(Collectors.toMap(EcsBudgetOrganizeEntity::getId, EcsBudgetOrganizeEntity::getFullName));
        Map<String, String> accountMap = budgetAccountEntityList.stream().collect(Collectors.toMap(EcsBudgetAccountEntity::getId, EcsBudgetAccountEntity::getFullName));

        for (EcsBudgetOrganizeAccountListVO vo : listVO) {
            // These fields are overwritten with names. An id with no match among the year's
            // organize units becomes null.
            vo.setOrganizeId(deptMap.get(vo.getOrganizeId()));
            vo.setCostDept(deptMap.get(vo.getCostDept()));
            vo.setAccountName(accountMap.get(vo.getAccountId()));
            // project holds an account id, so it goes through the same account map as accountId.
            vo.setProject(accountMap.get(vo.getProject()));
            if ("2".equals(ecsBudgetEntity.getControlType())){
                List<BudgetQuarterStatisticsVO> quarterStatistics = ecsBudgetOrganizeAccountService.getQuarterStatistics(modeEntities, vo);
                vo.setQuarterStatisticsVOList(quarterStatistics);
            }

            // All three amounts must be present and numeric, or the BigDecimal constructor throws.
            BigDecimal totalBudget = new BigDecimal(vo.getAnnualBudget());
            BigDecimal usedBudget = new BigDecimal(vo.getAnnualUseBudget());
            BigDecimal pendingBudgetAmount = new BigDecimal(vo.getPendingBudget());

            BigDecimal usedBudgetRatio = BigDecimal.ZERO;
            BigDecimal pendingBudgetRatio = BigDecimal.ZERO;
            BigDecimal availableBudgetRatio = BigDecimal.ZERO;
            // When the total is zero or negative, all three ratios stay at zero, which avoids
            // dividing by zero.
            if (totalBudget.compareTo(BigDecimal.ZERO) > 0) {
                // Dividing to scale 4 and then multiplying by 100 leaves two decimals. For
                // example, used 2500 of a total of 10000 gives 0.2500, then 25.0000.
                usedBudgetRatio = usedBudget.divide(totalBudget, 4, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
            }
            if (totalBudget.compareTo(BigDecimal.ZERO) > 0) {
                pendingBudgetRatio = pendingBudgetAmount.divide(totalBudget, 4, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
            }
            if (totalBudget.compareTo(BigDecimal.ZERO) > 0) {
                // Available is 100 minus the two rounded ratios. Continuing the example, pending
                // 1234 gives 12.3400, so available is 100 − 25 − 12.34 = 62.66. It turns negative
                // when used plus pending exceed the total.
                availableBudgetRatio = BigDecimal.valueOf(100)
                        .subtract(usedBudgetRatio)
                        .subtract(pendingBudgetRatio);
            }
            vo.setUsedBudgetRatio(usedBudgetRatio);
            vo.setPendingBudgetRatio(pendingBudgetRatio);
            vo.setAvailableBudgetRatio(availableBudgetRatio);
        }

        PageListVO responseVo = new PageListVO();
        responseVo.setList(listVO);
        // The response's paging data is converted from the request pagination after the service
        // call and any year write-back.
        PaginationVO page = JsonUtil.getJsonToBean(ecsBudgetOrganizeAccountPagination, PaginationVO.class);
        responseVo.setPagination(page);
        return ActionResult.success(responseVo);
    }

    /**
     * 科目列表
     *
     *@return
     */
    @PostMapping("/getAccountList")
    public ActionResult getAccountList(@RequestBody EcsBudgetOrganizeAccountPagination pagination) throws IOException {
        // Only the year and cost department of the pagination body are used here.
        return ActionResult.success(ecsBudgetOrganizeAccountService.getOrganizeAccountList(pagination.getYear(), pagination.getCostDept()));
    }



    /**
     * 预算合计
     *
     *@return
     */
    @PostMapping("/getBudgetTotal")
    public ActionResult getBudgetTotal(@RequestBody EcsBudgetOrganizeAccountEntity entity) throws IOException {
        // The entity serves only as a filter carrier for the total query.
        return ActionResult.success(ecsBudgetOrganizeAccountService.getBudgetTotal(entity));
    }

    /**
     * 新建
     *
     *@param ecsBudgetOrganizeAccountCrForm 实体对象
     *@return 操作结果
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid EcsBudgetOrganizeAccountCrForm ecsBudgetOrganizeAccountCrForm) throws DataException {
        // @Valid checks the form before this call. @DSTransactional wraps the service's writes,
        // across dynamic data sources, in one transaction.
        ecsBudgetOrganizeAccountService.create(ecsBudgetOrganizeAccountCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     *@return 操作结果
     */
    @GetMapping("/{id}")
    public ActionResult<EcsBudgetOrganizeAccountInfoVO> info(@PathVariable("id") String id){
        EcsBudgetOrganizeAccountEntity entity = ecsBudgetOrganizeAccountService.getInfo(id);
        // A missing id gives a failed result, not an empty VO.
        if (entity == null) {
            return ActionResult.fail("数据不存在");
        }
        EcsBudgetOrganizeAccountInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetOrganizeAccountInfoVO.class);
        // Organize units are narrowed to the record's year and organize id, and only the cost
        // department name is filled in. Other id fields keep their stored values.
        List<EcsBudgetOrganizeEntity> organizeEntities = ecsBudgetOrganizeService.list(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery()
                .eq(EcsBudgetOrganizeEntity::getYear, vo.getYear())
                .eq(EcsBudgetOrganizeEntity::getOrganizeId, vo.getOrganizeId()));
        Map<String, String> deptMap = organizeEntities.stream().collect(Collectors.toMap(EcsBudgetOrganizeEntity::getId, EcsBudgetOrganizeEntity::getFullName));
        vo.setCostDeptName(deptMap.get(vo.getCostDept()));
        return ActionResult.success(vo);
    }

    /**
     * 明细信息
     *
     *@return 操作结果
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsBudgetOrganizeAccountInfoVO> detailInfo(@PathVariable("id") String id){
        // Unlike info, this has no not-found branch and no name lookups: the stored values are
        // returned as they are.
        EcsBudgetOrganizeAccountEntity entity = ecsBudgetOrganizeAccountService.getInfo(id);
        EcsBudgetOrganizeAccountInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetOrganizeAccountInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 修改
     *
     *@param ecsBudgetOrganizeAccountUpForm 实体对象
     *@return 操作结果
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsBudgetOrganizeAccountUpForm ecsBudgetOrganizeAccountUpForm) throws DataException {
        ecsBudgetOrganizeAccountService.update(id, ecsBudgetOrganizeAccountUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     *@return 操作结果
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        // A missing id still reports success, so deleting twice gives the same answer.
        EcsBudgetOrganizeAccountEntity entity = ecsBudgetOrganizeAccountService.getInfo(id);
        if (entity != null) {
            ecsBudgetOrganizeAccountService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }


    @ApiOperation("上传文件")
    @PostMapping("/Uploader")
    public ActionResult Uploader() throws IOException {
        // Only the first uploaded file is handled. With no file at all, get(0) throws.
        List<MultipartFile> list = UpUtil.getFileAll();
        MultipartFile file = list.get(0);
        String filePath = configValueUtil.getTemporaryFilePath();
        String fileName;
        // The extension check is case-sensitive, so a name ending in ".XLSX" is rejected.
        if(!(file.getOriginalFilename().endsWith(".xlsx") || file.getOriginalFilename().endsWith(".xls"))){
            return ActionResult.fail("选择文件不符合导入");
        } else {
            // The stored name is a random id plus the type from UpUtil, so the client's file name
            // never reaches the temporary directory.
            fileName = RandomUtil.uuId() + "." + UpUtil.getFileType(file);
        }
        fileName = XSSEscape.escape(fileName);
        FileUtil.upFile(file, filePath, fileName);

        String filePath1 = configValueUtil.getTemporaryFilePath();
        // The file just written is read back from the same temporary path as a MultipartFile, so
        // that uploadFiles can handle it.
        File temporary = new File(XSSEscape.escapePath(filePath1 + fileName));
        MultipartFile fileItem =  FileUtil.createFileItem(temporary);

        ArrayList list1 = new ArrayList<>();
        UploaderVO uploader = uploadFiles.uploader(fileItem, "ecs", "annex");
        EcsUploadVO ecsUploadVO = new EcsUploadVO();
        // The copy takes the uploader's fields. Then name is set to the client's original file
        // name, and fileId to the name the uploader assigned.
        BeanUtil.copyProperties(uploader, ecsUploadVO);
        ecsUploadVO.setName(file.getOriginalFilename());
        ecsUploadVO.setFileId(uploader.getName());
        list1.add(ecsUploadVO);
        // The response name is the temporary file name. The url field carries a JSON array with
        // one EcsUploadVO rather than a link.
        DownloadVO vo = DownloadVO.builder().build();
        vo.setName(fileName);
        vo.setUrl(JSON.toJSONString(list1));
        return ActionResult.success(vo);
    }


    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        return ActionResult.success(ecsBudgetOrganizeAccountService.getTemplateDownload());
    }

    @ApiOperation("导入预览")
    @GetMapping("/importPreview")
    public ActionResult ImportPreview(String fileName) {
        // The service returns its own ActionResult, so success or failure of the preview is
        // decided there.
        return ecsBudgetOrganizeAccountService.importOrganizeAccountPreview(fileName);
    }

    @ApiOperation("导入数据")
    @PostMapping("/importData/{menuId}")
    public ActionResult ImportData(@RequestBody ImportDataRequest data, @PathVariable("menuId") String menuId) {
        // The menu id from the path is passed along with the import body.
        return ecsBudgetOrganizeAccountService.importOrganizeAccountData(data, menuId);
    }

    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(EcsBudgetOrganizeAccountPaginationExportModel ecsBudgetOrganizeAccountPaginationExportModel) throws IOException {
        // An empty selectKey is rejected before the service runs.
        if(StringUtils.isEmpty(ecsBudgetOrganizeAccountPaginationExportModel.getSelectKey())){return ActionResult.fail("请选择导出字段");}
        DownloadVO downloadVO = ecsBudgetOrganizeAccountService.exportOrganizeAccount(ecsBudgetOrganizeAccountPaginationExportModel);
        // A DownloadVO with an empty url is treated as a failed export.
        if (StringUtils.isEmpty(downloadVO.getUrl())) {
            return ActionResult.fail("导出失败");
        }
        return ActionResult.success(downloadVO);
    }

}
