/*
 * Keeps one row per budget account, expense project and cost department for each year, and
 * computes each row's available budget as annual budget minus used minus pending. getTypeList
 * builds one filtered, permission-aware query that the list, export and total views reuse; a data
 * type of "0" pages the result and any other value returns every match. Import has two steps.
 * importOrganizeAccountPreview reads the uploaded workbook into models for display.
 * importOrganizeAccountData then checks the year's close mark and existing usage, and calls
 * importData through the injected self-reference, which replaces the department's rows in one
 * transaction. Reimbursements move through budgetApproval: it shifts amounts between the pending
 * and used totals and writes a record row for each change, while update logs edits to the annual
 * budget.
 */
package com.zenrelix.ecs.service.impl;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.exception.ExcelValidationException;
import com.zenrelix.ecs.mapper.EcsBudgetOrganizeAccountMapper;
import com.zenrelix.ecs.mapper.EcsBudgetOrganizeAccountRecordMapper;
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
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountRecordService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.ecs.service.EcsBudgetService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 组织费用账户配置
 *
 */
@Service
public class EcsBudgetOrganizeAccountServiceImpl extends ServiceImpl<EcsBudgetOrganizeAccountMapper, EcsBudgetOrganizeAccountEntity> implements EcsBudgetOrganizeAccountService {

    private static final Logger log = LoggerFactory.getLogger(EcsBudgetOrganizeAccountServiceImpl.class);

    /**
     * Supplies the current user. getTypeList reads its administrator flag, update and importData
     * stamp its user id on new rows, and the template and export URLs embed its id.
     */
    @Autowired
    private UserProvider userProvider;
    /**
     * Turns a menu id and table name into a data-permission QueryWrapper. getTypeList uses the
     * returned wrapper in place of its own, so every later filter is added to it.
     */
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Gives the temporary folder that import reads uploaded files from and export writes workbooks
     * to, plus the file type handed to the upload utility.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;
    /**
     * Budget account catalogue. The accountId and project columns of each row hold ids from this
     * catalogue, and import, export and the tree turn codes and names into those ids and back.
     */
    @Autowired
    private EcsBudgetAccountService ecsBudgetAccountService;

    /**
     * Year-level budget rows per company; importOrganizeAccountData reads their close mark before
     * allowing an import.
     */
    @Autowired
    private EcsBudgetService budgetService;
    /**
     * Department rows per year. Their ids widen the costDept filter, become names in export, and
     * the row for the imported department stores the files value.
     */
    @Autowired
    private EcsBudgetOrganizeService ecsBudgetOrganizeService;
    /**
     * Used by budgetApproval to save reimbursement records; update saves its records through
     * accountRecordService, which has the same type.
     */
    @Autowired
    private EcsBudgetOrganizeAccountRecordService recordService;
    @Autowired
    private EcsBudgetOrganizeAccountRecordService accountRecordService;
    /**
     * Sums reimbursed amounts for one row between two dates; createQuarterStatistics uses it to
     * fill each quarter's used budget.
     */
    @Autowired
    private EcsBudgetOrganizeAccountRecordMapper organizeAccountRecordMapper;
    @Autowired
    @Lazy
    private EcsBudgetOrganizeAccountService ecsBudgetOrganizeAccountService;

    @Override
    public List<EcsBudgetOrganizeAccountEntity> getList(EcsBudgetOrganizeAccountPagination ecsBudgetOrganizeAccountPagination) {
        // Always pages, because it passes data type "0".
        return this.getTypeList(ecsBudgetOrganizeAccountPagination, "0");
    }

    @Override
    public List<EcsBudgetOrganizeAccountEntity> getTypeList(EcsBudgetOrganizeAccountPagination pagination, String dataType) {
        // Starts with an empty wrapper; the permission check may replace it, and every filter
        // below is then added to whichever wrapper is current.
        QueryWrapper<EcsBudgetOrganizeAccountEntity> ecsBudgetOrganizeAccountQueryWrapper = new QueryWrapper<>();
        boolean sysConf = true;//是否是有数据范围
        boolean flowConf = false;//是否是有数据范围
        // A request whose "jsbos-origin" header is "pc" gets the data-permission condition, unless
        // the current user is an administrator.
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        //数据权限
        if (isPc && sysConf && !userProvider.get().getIsAdministrator()) {
            //获取权限条件
            Object obj = authorizeService.getCondition(new AuthorizeConditionModel(ecsBudgetOrganizeAccountQueryWrapper, pagination.getMenuId(), "ecs_budget_organize_account"));
            // An empty condition means the menu grants no rows, so the method returns an empty
            // list without running a query.
            if (ObjectUtil.isEmpty(obj)) {
                return new ArrayList<>();//无权限
            } else {
                ecsBudgetOrganizeAccountQueryWrapper = (QueryWrapper<EcsBudgetOrganizeAccountEntity>) obj;
            }
        }
        if (!isPc && flowConf && !userProvider.get().getIsAdministrator()) {
            //获取权限条件
            Object obj = authorizeService.getCondition(new AuthorizeConditionModel(ecsBudgetOrganizeAccountQueryWrapper, pagination.getMenuId(), "ecs_budget_organize_account"));
            if (ObjectUtil.isEmpty(obj)) {
                return new ArrayList<>();//无权限
            } else {
                ecsBudgetOrganizeAccountQueryWrapper = (QueryWrapper<EcsBudgetOrganizeAccountEntity>) obj;
            }
        }
        // Year is an exact match and is added only when given; the same year value also scopes the
        // department expansion below.
        if (StringUtils.isNotEmpty(pagination.getYear())) {
            ecsBudgetOrganizeAccountQueryWrapper.lambda().eq(EcsBudgetOrganizeAccountEntity::getYear, pagination.getYear());
        }
        // The department filter is an IN list: the given department first, then the ids
        // getListTreeId returns for it and the year. With costDept "D1" and a returned
        // ["D2","D3"], the clause becomes cost_dept in (D1, D2, D3).
        if (StringUtils.isNotEmpty(pagination.getCostDept())) {
            List<String> listTreeId = new ArrayList<>();
            listTreeId.add(pagination.getCostDept());
            listTreeId.addAll(ecsBudgetOrganizeService.getListTreeId(pagination.getCostDept(), pagination.getYear()));
            ecsBudgetOrganizeAccountQueryWrapper.lambda().in(EcsBudgetOrganizeAccountEntity::getCostDept, listTreeId);
        }



        // Each conditional overload adds its clause only when the flag is true, so null or empty
        // fields add no filter. Enabled mark is an exact match; the ids, project names and both
        // amount fields are LIKE (contains) matches on their text.
        ecsBudgetOrganizeAccountQueryWrapper.lambda().eq(StringUtils.isNotEmpty(pagination.getEnabledMark()), EcsBudgetOrganizeAccountEntity::getEnabledMark, pagination.getEnabledMark())
                .like(StringUtils.isNotEmpty(pagination.getOrganizeId()), EcsBudgetOrganizeAccountEntity::getOrganizeId, pagination.getOrganizeId())
                .like(StringUtils.isNotEmpty(pagination.getAccountId()), EcsBudgetOrganizeAccountEntity::getAccountId, pagination.getAccountId())
                .like(StringUtils.isNotEmpty(pagination.getProject()), EcsBudgetOrganizeAccountEntity::getProject, pagination.getProject())
                .like(StringUtils.isNotEmpty(pagination.getWriteProject()), EcsBudgetOrganizeAccountEntity::getWriteProject, pagination.getWriteProject())
                .like(StringUtils.isNotEmpty(pagination.getAnnualBudget()), EcsBudgetOrganizeAccountEntity::getAnnualBudget, pagination.getAnnualBudget())
                .like(StringUtils.isNotEmpty(pagination.getAnnualUseBudget()), EcsBudgetOrganizeAccountEntity::getAnnualUseBudget, pagination.getAnnualUseBudget());
        //排序
        if(StringUtils.isEmpty(pagination.getSidx())) {
            // Without a requested sort column, rows come back in ascending id order, so pages do
            // not overlap between requests.
            ecsBudgetOrganizeAccountQueryWrapper.lambda().orderByAsc(EcsBudgetOrganizeAccountEntity::getId);
        }else {
            // sidx names a Java field of the entity. Reflection reads that field's @TableField
            // value to get the database column, because orderByAsc and orderByDesc here take raw
            // column names. An unknown field name is caught and printed, and the query runs with
            // no ordering.
            try {
                String sidx = pagination.getSidx();
                EcsBudgetOrganizeAccountEntity ecsBudgetOrganizeAccountEntity = new EcsBudgetOrganizeAccountEntity();
                Field declaredField = ecsBudgetOrganizeAccountEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                // Only "asc", in any letter case, sorts ascending; any other value, null included,
                // sorts descending.
                ecsBudgetOrganizeAccountQueryWrapper = "asc".equalsIgnoreCase(pagination.getSort()) ? ecsBudgetOrganizeAccountQueryWrapper.orderByAsc(value) : ecsBudgetOrganizeAccountQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
            // Paging uses the pagination's current page and page size. The records and total are
            // handed to pagination.setData, and its return value is the result.
            Page<EcsBudgetOrganizeAccountEntity> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
            IPage<EcsBudgetOrganizeAccountEntity> userIPage = this.page(page, ecsBudgetOrganizeAccountQueryWrapper);
            return pagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }
        // Any data type other than "0" returns every matching row unpaged, with the same filters
        // and ordering.
        return this.list(ecsBudgetOrganizeAccountQueryWrapper);
    }

    @Override
    public EcsBudgetOrganizeAccountEntity getInfo(String id) {
        QueryWrapper<EcsBudgetOrganizeAccountEntity> queryWrapper = new QueryWrapper<>();
        // Returns null when no row has this id.
        queryWrapper.lambda().eq(EcsBudgetOrganizeAccountEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(EcsBudgetOrganizeAccountCrForm ecsBudgetOrganizeAccountCrForm) {
        // The id always comes from a new UUID, so any id carried in the form is replaced.
        String mainId = RandomUtil.uuId();
        //主表实体
        EcsBudgetOrganizeAccountEntity entity = JsonUtil.getJsonToBean(ecsBudgetOrganizeAccountCrForm, EcsBudgetOrganizeAccountEntity.class);
        entity.setId(mainId);

        this.save(entity);
    }

    @Override
    public void update(String id, EcsBudgetOrganizeAccountUpForm ecsBudgetOrganizeAccountUpForm) {
        // The user is read before the lookup; its id stamps the change record.
        UserInfo userInfo = userProvider.get();
        EcsBudgetOrganizeAccountEntity entity = getInfo(id);
        // An unknown id changes nothing and raises no error.
        if (entity != null) {
            EcsBudgetOrganizeAccountEntity subentity = JsonUtil.getJsonToBean(ecsBudgetOrganizeAccountUpForm, EcsBudgetOrganizeAccountEntity.class);
            // 差额
            BigDecimal oldBudget = entity.getAnnualBudget();
            BigDecimal newBudget = subentity.getAnnualBudget();
            BigDecimal subtract = newBudget.subtract(oldBudget);

            String operateType = "";
            // Equal budgets write no record; only the row update below happens.
            if (subtract.compareTo(BigDecimal.ZERO) != 0) {
                // 增加 或者减少
                if (subtract.compareTo(BigDecimal.ZERO) > 0) {
                    // 大于 预算增加
                    operateType = BudgetRecordOperateTypeEnum.BUDGET_INCREASE.getCode();
                }else if (subtract.compareTo(BigDecimal.ZERO) < 0) {
                    // 小于 预算减少
                    operateType = BudgetRecordOperateTypeEnum.BUDGET_DECREASE.getCode();
                }
                // 预算增减 推增减记录表
                EcsBudgetOrganizeAccountRecordEntity recordEntity = new EcsBudgetOrganizeAccountRecordEntity();
                // The record keeps the before and after annual budget plus the absolute change, so
                // the history can be read without the row.
                recordEntity.setId(RandomUtil.uuId());
                recordEntity.setOrgAccountId(id);
                recordEntity.setBeforeBudget(oldBudget);
                recordEntity.setAfterBudget(newBudget);
                recordEntity.setOperateCost(subtract.abs());
                recordEntity.setOperateType(operateType);
                recordEntity.setCreatorUserId(userInfo.getUserId());
                recordEntity.setCreatorTime(new Date());
                accountRecordService.save(recordEntity);
            }

            // The converted form gets the path id, so updateById writes to the row that was looked
            // up.
            subentity.setId(id);
            updateById(subentity);
        }
    }

    @Override
    public DownloadVO getTemplateDownload() {
        // The user id is embedded in the download link with the template name and a "Temporary"
        // marker, joined by "#".
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            //创建目录导入到临时文件
            vo.setName("预算模版.xlsx");
            vo.setUrl(UploaderUtil.uploaderFile("/api/file/DownloadModel?encryption=", userInfo.getId() + "#" + "预算模版.xlsx" + "#" + "Temporary"));
        } catch (Exception e) {
            // A failure is only logged; the caller still gets the VO with whatever was set before
            // the error.
            log.error("信息导出Excel错误:{}", e.getMessage());
        }
        return vo;
    }

    @Override
    public ActionResult importOrganizeAccountPreview(String fileName) {
        // Collects one model per existing data row. On an IO, format or access error the rows read
        // so far are still previewed, because the exception is only printed.
        List<BudgetOrganizeAccountImportModel> assetList = new ArrayList<>();
        try {
            String filePath = configValueUtil.getTemporaryFilePath();
            // Resolves the name inside the temporary folder and rejects any name that would point
            // outside it.
            File temporary = resolveTemporaryFile(filePath, fileName);
            // try-with-resources closes the workbook; only the first sheet is read.
            try (Workbook workbook = new XSSFWorkbook(temporary)) {
            Sheet sheet = workbook.getSheetAt(0);

            // Unmerge cells and set values
            unmergeCells(sheet);

            // Index 3 (the fourth row) is the header and data starts at index 4, so the first four
            // rows of the template are never read as data.
            int startRow = 4;
            // Build column index map from row 3 (header row)
            Map<String, Integer> columnIndexMap = getColumnIndexMap(sheet);

            for (int rowIndex = startRow; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
                Row row = sheet.getRow(rowIndex);
                // A missing row is skipped, but a present row with all cells blank still becomes a
                // model with empty fields.
                if (row != null) {
                    BudgetOrganizeAccountImportModel model = new BudgetOrganizeAccountImportModel();

                    // Dynamically set values based on the Excel annotation
                    Field[] fields = BudgetOrganizeAccountImportModel.class.getDeclaredFields();
                    for (Field field : fields) {
                        if (field.isAnnotationPresent(Excel.class)) {
                            Excel excelAnnotation = field.getAnnotation(Excel.class);
                            String columnName = excelAnnotation.name();
                            // The header text must equal the @Excel name exactly; a field whose
                            // column is absent from the header keeps its default value.
                            Integer columnIndex = columnIndexMap.get(columnName);
                            if (columnIndex == null) {
                                continue;
                            }

                            Cell cell = row.getCell(columnIndex);
                            if (cell != null) {
                                Object value;
                                // Conversion depends on the field type. String fields take the
                                // cell's text. BigDecimal fields take only numeric cells, so a
                                // text cell "1000" yields null. Fields of any other type are set
                                // to null.
                                switch (field.getType().getSimpleName()) {
                                    case "String":
                                        value = cell.toString();
                                        break;
                                    case "BigDecimal":
                                        // Assuming numeric values, use NumericCellValue
                                        if (cell.getCellType() == CellType.NUMERIC) {
                                            value = BigDecimal.valueOf(cell.getNumericCellValue());
                                        } else {
                                            value = null; // Handle other types if needed
                                        }
                                        break;
                                    default:
                                        value = null; // Handle other types if needed
                                }
                                // The model's fields may be private, so access has to be enabled
                                // before setting them by reflection.
                                field.setAccessible(true);
                                field.set(model, value);
                            }
                        }
                    }

                    assetList.add(model);
                }
            }
            }
        } catch (IOException | InvalidFormatException | IllegalAccessException e) {
            // Handle exceptions
            e.printStackTrace();
        }
        // The preview shows only the four columns that importPreview copies into row maps.
        Map<String, Object> map = this.importPreview(assetList);
        return ActionResult.success(map);
    }

    // Resolve a file name against the temporary folder and keep it inside that folder
    private File resolveTemporaryFile(String basePath, String fileName) throws IOException {
        File file = new File(XSSEscape.escapePath(basePath + fileName));
        String base = new File(StringUtils.isEmpty(basePath) ? "." : basePath).getCanonicalPath();
        String target = file.getCanonicalPath();
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("文件路径无效: " + fileName);
        }
        return file;
    }

    // Add a method to unmerge cells and set values
    private void unmergeCells(Sheet sheet) {
        // Region indexes stay valid throughout, because the regions are only read and never
        // removed from the sheet.
        int mergedRegionsCount = sheet.getNumMergedRegions();

        for (int i = 0; i < mergedRegionsCount; i++) {
            CellRangeAddress range = sheet.getMergedRegion(i);

            // Get the value of the merged cell
            String value = sheet.getRow(range.getFirstRow()).getCell(range.getFirstColumn()).toString();

            // Unmerge cells by setting values in individual cells
            for (int rowIndex = range.getFirstRow(); rowIndex <= range.getLastRow(); rowIndex++) {
                for (int colIndex = range.getFirstColumn(); colIndex <= range.getLastColumn(); colIndex++) {
                    // Set the value in the unmerged cells
                    Row row = sheet.getRow(rowIndex);
                    if (row != null) {
                        Cell cell = row.getCell(colIndex);
                        // The top-left cell already holds the value and is skipped. Rows or cells
                        // that do not exist are not created, so such positions stay empty.
                        if (cell != null && (rowIndex != range.getFirstRow() || colIndex != range.getFirstColumn())) {
                            cell.setCellValue(value);
                        }
                    }
                }
            }
        }
    }

    // Helper method to build a map of column names to column indices based on row 3 (header row)
    private Map<String, Integer> getColumnIndexMap(Sheet sheet) {
        Map<String, Integer> columnIndexMap = new HashMap<>();
        // The header is read from index 3, matching the start row of 4 used by the preview.
        Row headerRow = sheet.getRow(3); // Assuming row 3 is the header row

        if (headerRow != null) {
            // getLastCellNum is one past the last cell, so the final pass usually finds no cell
            // and adds nothing. If two headers share the same text, the later column wins.
            for (int colIndex = 0; colIndex <= headerRow.getLastCellNum(); colIndex++) {
                Cell cell = headerRow.getCell(colIndex);
                if (cell != null) {
                    String columnName = cell.toString();
                    columnIndexMap.put(columnName, colIndex);
                }
            }
        }

        return columnIndexMap;
    }

    @Override
    public ActionResult importOrganizeAccountData(ImportDataRequest data, String menuId) {
        // Import needs a current user, because importData stamps the creator id on every new row.
        if (ObjectUtil.isEmpty(userProvider.get())) {
            return ActionResult.fail("获取用户信息为空，导入失败");
        }
        BudgetOrganizeAccountImportModel budgetOrganizeAccountImportModel = data.getData();
        // The rows to import arrive as a JSON list inside the request's data model and are
        // converted back into import models.
        List<BudgetOrganizeAccountImportModel> dataList = JsonUtil.getJsonToList(budgetOrganizeAccountImportModel.getList(), BudgetOrganizeAccountImportModel.class);

        List<EcsBudgetEntity> budgetList = budgetService.list(Wrappers.lambdaQuery(EcsBudgetEntity.class)
                .eq(EcsBudgetEntity::getCompanyId, data.getOrganizeId())
                .eq(EcsBudgetEntity::getYear, data.getYear())
        );
        EcsBudgetEntity latestRecord = budgetList.stream().findFirst().orElse(null);
        // Only the first budget row returned for the company and year is checked. Import stops
        // when its close mark equals CLOSE_FLAG_YES (closed).
        if (ObjectUtil.isNotEmpty(latestRecord) && latestRecord.getCloseMark() == GlobalConstants.CLOSE_FLAG_YES) {
            return ActionResult.fail("导入失败: 该年度预算填报已截止!");
        }
        //预算已使用
        List<EcsBudgetOrganizeAccountEntity> existList = this.list(Wrappers.lambdaQuery(EcsBudgetOrganizeAccountEntity.class)
                .eq(EcsBudgetOrganizeAccountEntity::getOrganizeId, data.getOrganizeId())
                .eq(EcsBudgetOrganizeAccountEntity::getYear, data.getYear())
                .eq(EcsBudgetOrganizeAccountEntity::getCostDept, data.getDepartmentId())
        );
        if (CollectionUtil.isNotEmpty(existList)) {
            boolean isUsed = existList.stream()
                    .anyMatch(entity -> entity.getAnnualUseBudget().compareTo(BigDecimal.ZERO) != 0 || entity.getPendingBudget().compareTo(BigDecimal.ZERO) != 0);
            if (isUsed) {
                return ActionResult.fail("导入失败: 该年度预算已使用!");
            }
        }

        try {
            // Called through the proxy so importData runs in its transaction. Any exception that
            // escapes it becomes a failure result that carries its message.
            BudgetOrganizeAccountImportVO result = ecsBudgetOrganizeAccountService.importData(dataList,menuId,data.getFiles(),data.getOrganizeId(),data.getDepartmentId(),data.getYear());
            return ActionResult.success(result);
        } catch (Exception e) {
            e.printStackTrace();
            return ActionResult.fail("导入失败:" + e.getMessage());
        }
    }

    @Override
    @DSTransactional
    public BudgetOrganizeAccountImportVO importData(List<BudgetOrganizeAccountImportModel> dt,String menuId,String files,String organizeId,String departmentId,String year) throws Exception {
        // userInfo is read here, but the creator id below is taken from userProvider again for
        // each row.
        UserInfo userInfo = userProvider.get();

        // Only accounts of the import year are matched, so codes from other years are reported as
        // missing.
        List<EcsBudgetAccountEntity> accountEntities = ecsBudgetAccountService.list(Wrappers.lambdaQuery(EcsBudgetAccountEntity.class)
                .eq(EcsBudgetAccountEntity::getYear, year)
        );
        // Project names must match accounts whose parent id is not "-1". Account names may match
        // any account of the year, parents included.
        List<EcsBudgetAccountEntity> filteredEntities = accountEntities.stream()
                .filter(entity -> !"-1".equals(entity.getParentId()))
                .collect(Collectors.toList());
        // The lookup key is the code and full name joined with nothing between them; code "6601"
        // and name "Travel" give "6601Travel". When keys repeat, the first account's id wins.
        Map<String, String> accountMap = accountEntities.stream()
                .collect(Collectors.toMap(entity -> entity.getEnCode()+entity.getFullName(), EcsBudgetAccountEntity::getId, (existingValue, newValue) -> existingValue));
        Map<String, String> accountProjectMap = filteredEntities.stream()
                .collect(Collectors.toMap(entity -> entity.getEnCode()+entity.getFullName(), EcsBudgetAccountEntity::getId, (existingValue, newValue) -> existingValue));

        // sum counts rows that passed validation and num counts rows that failed; they become the
        // success and failure counts of the result.
        int sum = 0;
        int num = 0;
        List<BudgetOrganizeAccountImportModel> errList = new ArrayList();
        List<EcsBudgetOrganizeAccountEntity> organizeAccountEntityList = new ArrayList<>();
        for (BudgetOrganizeAccountImportModel model : dt) {
            try {
                validateImportData(model, accountMap, accountProjectMap);
                EcsBudgetOrganizeAccountEntity entity = JsonUtil.getJsonToBean(model, EcsBudgetOrganizeAccountEntity.class);
                // A row without an annual budget gets zero for its budget and used amounts.
                if (entity.getAnnualBudget() == null) {
                    entity.setAnnualUseBudget(BigDecimal.ZERO);
                    entity.setInitBudget(BigDecimal.ZERO);
                    entity.setAnnualBudget(BigDecimal.ZERO);
                }
                // Id, enabled mark, organization, year, department and creator always come from
                // the request and current user, never from the sheet. The initial budget is copied
                // from the annual budget.
                entity.setId(RandomUtil.uuId());
                entity.setEnabledMark(1);
                entity.setOrganizeId(organizeId);
                entity.setYear(year);
                entity.setInitBudget(entity.getAnnualBudget());
                entity.setCostDept(departmentId);
                entity.setCreatorUserId(userProvider.get().getUserId());
                entity.setCreatorTime(new Date());
                organizeAccountEntityList.add(entity);
                sum++;
            } catch (ExcelValidationException e) {
                log.error("导入第" + (num + 1) + "条数据失败");
                int index = 0;
                int size = e.getErrorMessages().size();
                StringBuilder em = new StringBuilder();
                for (Map.Entry<String, String> error : e.getErrorMessages().entrySet()) {
                    em.append(error.getKey()).append(" : ").append(error.getValue());
                    if (index != size-1) {
                        em.append("\n");
                    }
                    index++;
                }
                model.setErrorMessage(em.toString());
                log.error(model.getErrorMessage());
                errList.add(model);
                num++;
            } catch (Exception e) {
                log.error("导入第" + (num + 1) + "条数据失败");
                model.setErrorMessage(e.toString());
                errList.add(model);
                num++;
            }
        }
        // Rows are replaced only when at least one row passed; if every row fails, existing data
        // is untouched. Otherwise all rows of this department and year are deleted regardless of
        // organization, the valid rows are inserted, and invalid rows are left out.
        if (CollectionUtil.isNotEmpty(organizeAccountEntityList)) {
            this.remove(Wrappers.lambdaQuery(EcsBudgetOrganizeAccountEntity.class)
                    .eq(EcsBudgetOrganizeAccountEntity::getCostDept, departmentId)
                    .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
            );
            this.saveBatch(organizeAccountEntityList);
            //更新组织的文件
            ecsBudgetOrganizeService.update(Wrappers.lambdaUpdate(EcsBudgetOrganizeEntity.class)
                    .set(EcsBudgetOrganizeEntity::getFiles, files)
                    .eq(EcsBudgetOrganizeEntity::getId, departmentId)
                    .eq(EcsBudgetOrganizeEntity::getYear, year)
            );

        }
        BudgetOrganizeAccountImportVO vo = new BudgetOrganizeAccountImportVO();
        vo.setSnum(sum);
        vo.setFnum(num);
        // Result type 1 means some rows failed, and the failed models with their messages are
        // returned; type 0 means every row passed.
        if (vo.getFnum() > 0) {
            vo.setResultType(1);
            List<BudgetOrganizeAccountImportModel> jsonToList = JsonUtil.getJsonToList(errList, BudgetOrganizeAccountImportModel.class);
            vo.setFailResult(jsonToList);
            return vo;
        } else {
            vo.setResultType(0);
            return vo;
        }
    }

    @Override
    public Map<String, Object> importPreview(List<BudgetOrganizeAccountImportModel> personList) {
        List<Map<String, Object>> dataRow = new ArrayList();
        // A null list gives an empty dataRow instead of an error.
        if (personList != null) {
            for (int i = 0; i < personList.size(); i++) {
                Map<String, Object> dataRowMap = new HashMap();
                BudgetOrganizeAccountImportModel model = personList.get(i);
                dataRowMap.put("accountId", model.getAccountId());
                dataRowMap.put("project", model.getProject());
                dataRowMap.put("writeProject", model.getWriteProject());
                dataRowMap.put("annualBudget", model.getAnnualBudget());
                dataRow.add(dataRowMap);
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dataRow", dataRow);
        return map;
    }

    @Override
    public DownloadVO exportOrganizeAccount(EcsBudgetOrganizeAccountPaginationExportModel exportModel) {
        EcsBudgetOrganizeAccountPagination ecsBudgetOrganizeAccountPagination = JsonUtil.getJsonToBean(exportModel, EcsBudgetOrganizeAccountPagination.class);
        // The export's data type goes to getTypeList, so "0" exports only the requested page and
        // any other value exports every match.
        List<EcsBudgetOrganizeAccountEntity> list = this.getTypeList(ecsBudgetOrganizeAccountPagination, exportModel.getDataType());
        List<EcsBudgetOrganizeAccountListVO> listVO = JsonUtil.getJsonToList(list, EcsBudgetOrganizeAccountListVO.class);
        List<EcsBudgetAccountEntity> budgetAccountEntityList = ecsBudgetAccountService.list();
        // Department names come from organize rows for the export's year and organization, and
        // account names come from every account of every year.
        List<EcsBudgetOrganizeEntity> organizeEntities = ecsBudgetOrganizeService.list(Wrappers.lambdaQuery(EcsBudgetOrganizeEntity.class)
                .eq(EcsBudgetOrganizeEntity::getYear, ecsBudgetOrganizeAccountPagination.getYear())
                .eq(EcsBudgetOrganizeEntity::getOrganizeId, ecsBudgetOrganizeAccountPagination.getOrganizeId())
        );
        Map<String, String> deptMap = organizeEntities.stream()
                .collect(Collectors.toMap(EcsBudgetOrganizeEntity::getId, EcsBudgetOrganizeEntity::getFullName));
        Map<String, String> accountMap = budgetAccountEntityList.stream()
                .collect(Collectors.toMap(EcsBudgetAccountEntity::getId, EcsBudgetAccountEntity::getFullName));
        //修改数据字段
        for (EcsBudgetOrganizeAccountListVO vo : listVO) {
            // Both the organization and department ids are looked up among the department rows; an
            // id with no match becomes null in the sheet.
            vo.setOrganizeId(deptMap.get(vo.getOrganizeId()));
            vo.setCostDept(deptMap.get(vo.getCostDept()));
            vo.setAccountId(accountMap.get(vo.getAccountId()));
            vo.setProject(accountMap.get(vo.getProject()));
            // Only the text "1" maps to the first label; any other value, null included, shows the
            // second.
            vo.setEnabledMark("1".equals(vo.getEnabledMark()) ? "正常" : "停用");

            // 确保字段不为空
            if (vo.getAnnualBudget() != null && vo.getAnnualUseBudget() != null && vo.getPendingBudget() != null) {
                BigDecimal annualBudget = new BigDecimal(vo.getAnnualBudget());
                BigDecimal usedBudget = new BigDecimal(vo.getAnnualUseBudget());
                BigDecimal pendingBudget = new BigDecimal(vo.getPendingBudget());
                BigDecimal availableBudget = annualBudget.subtract(usedBudget).subtract(pendingBudget);
                // 将结果设置到VO对象的availableBudget字段中
                vo.setAvailableBudget(availableBudget.toString());
            }
        }
        // Dates are formatted as text before the VOs become maps, so date columns show that
        // pattern in the workbook.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // The comma-separated selectKey picks the columns and their order; without it no columns
        // are requested.
        String[] keys = !StringUtils.isEmpty(exportModel.getSelectKey()) ? exportModel.getSelectKey().split(",") : new String[]{};
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);
        return vo;
    }

    /**
     * 创建Excel数据
     *
     * @param path
     * @param list
     * @param keys
     * @param userInfo
     * @return
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        // 根据导出字段生成公共头部
        if (keys.length > 0) {
            for (String key : keys) {
                switch (key) {
                    case "organizeId":
                        entitys.add(new ExcelExportEntity("组织", "organizeId"));
                        break;
                    case "year":
                        entitys.add(new ExcelExportEntity("年度", "year"));
                        break;
                    case "accountId":
                        entitys.add(new ExcelExportEntity("预算科目", "accountId"));
                        break;
                    case "project":
                        entitys.add(new ExcelExportEntity("费用项目", "project"));
                        break;
                    case "writeProject":
                        entitys.add(new ExcelExportEntity("对应填报科目", "writeProject"));
                        break;
                    case "costDept":
                        entitys.add(new ExcelExportEntity("费用所属部门", "costDept"));
                        break;
                    case "annualBudget":
                        entitys.add(new ExcelExportEntity("全年预算费用金额", "annualBudget"));
                        break;
                    case "annualUseBudget":
                        entitys.add(new ExcelExportEntity("全年预算使用金额", "annualUseBudget"));
                        break;
                    case "pendingBudget":
                        entitys.add(new ExcelExportEntity("审批中金额", "pendingBudget"));
                        break;
                    case "availableBudget":
                        entitys.add(new ExcelExportEntity("可用预算", "availableBudget"));
                        break;
                    case "enabledMark":
                        entitys.add(new ExcelExportEntity("有效标志", "enabledMark"));
                        break;
                    default:

                        break;
                }
            }
        }
        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);
        // 没有导出字段时写出空工作簿
        try (Workbook book = entitys.size() > 0 ? ExcelExportUtil.exportExcel(exportParams, entitys, list) : new XSSFWorkbook()) {
            // 在导出的Excel中找到最后一行
            if (book.getNumberOfSheets() > 0) {
                Sheet sheet = book.getSheetAt(0); // 获取第一个Sheet
                int lastRowNum = sheet.getLastRowNum();

                // 在最后一行下方添加说明文字
                Row noteRow = sheet.createRow(lastRowNum + 2); // 在最后一行下方添加一行，留一行空白
                Cell noteCell = noteRow.createCell(0);
                noteCell.setCellValue("说明：提交报销单时，可用预算(全年预算-已使用-审批中预算)必须大于当前提交的报销金额，否则无法提交报销单。");

                // 设置说明文字的样式
                CellStyle noteStyle = book.createCellStyle();
                Font font = book.createFont();
                font.setBold(true);
                font.setColor(IndexedColors.RED.getIndex()); // 设置为红色
                noteStyle.setFont(font);
                noteCell.setCellStyle(noteStyle);

                // 合并说明文字的单元格，横跨所有列
                if (entitys.size() > 1) {
                    sheet.addMergedRegion(new CellRangeAddress(lastRowNum + 2, lastRowNum + 2, 0, entitys.size() - 1));
                }
            }


            // The date and a UUID make each export's file name unique in the shared temporary
            // folder.
            String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
            String fileName = configValueUtil.getTemporaryFilePath() + name;
            try (FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));) {
                book.write(output);
                // The file is written to the temporary folder first and then uploaded under the
                // "temporary" category. The URL is set only after both steps succeed.
                UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                //文件信息
                vo.setName(name);
                vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#" + "Temporary"));
            }
        } catch (Exception e) {
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * Both fields are checked before throwing, so one row reports every error at once. A field
     * that matches is rewritten from its code-and-name text to the account id, even when the other
     * field fails. With account "6601Travel" found and project "" empty, the row fails with a
     * single project error while accountId already holds the id.
     */
    public void validateImportData(BudgetOrganizeAccountImportModel model, Map<String, String> accountMap, Map<String, String> accountProjectMap) {
        Map<String, String> errorMessages = new HashMap<>();
        // 校验预算科目
        String accountId = model.getAccountId();
        if (StringUtils.isNotEmpty(accountId)) {
            // accountMap covers every account of the year; an empty value gives an "isNull" error,
            // and an unknown value gives an error that includes the text.
            if (accountMap.containsKey(accountId)) {
                model.setAccountId(accountMap.get(accountId));
            } else {
                errorMessages.put("预算科目", "为空或配置不存在" + accountId);
            }
        } else {
            errorMessages.put("预算科目", "isNull");
        }
        // 校验费用项目
        String project = model.getProject();
        if (StringUtils.isNotEmpty(project)) {
            // Project text must match a non-top-level account through accountProjectMap.
            if (accountProjectMap.containsKey(project)) {
                model.setProject(accountProjectMap.get(project));
            } else {
                errorMessages.put("费用项目", "为空或配置不存在" + project);
            }
        } else {
            errorMessages.put("费用项目", "isNull");
        }
        if (!errorMessages.isEmpty()) {
            throw new ExcelValidationException(errorMessages);
        }
    }

    @Override
    public void delete(EcsBudgetOrganizeAccountEntity entity) {
        // A null entity is ignored; otherwise the row is removed by its id.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    /**
     * 获取部门预算
     *
     * @param departmentId
     * @param accountCode
     * @return
     */
    @Override
    public EcsBudgetOrganizeAccountEntity getDepartmentBudge(String departmentId, String accountCode) {
        // 获取当前年份
        int currentYear = DateUtil.year(new Date());
        //根据科目编码查找科目id
        LambdaQueryWrapper<EcsBudgetAccountEntity> accountQuery = Wrappers.lambdaQuery(EcsBudgetAccountEntity.class)
                .eq(EcsBudgetAccountEntity::getEnCode, accountCode)
                .eq(EcsBudgetAccountEntity::getYear, currentYear);
        // The account is matched by code and the current calendar year; passing false takes the
        // first match instead of throwing when several accounts share the code.
        EcsBudgetAccountEntity ecsBudgetAccountEntity = ecsBudgetAccountService.getOne(accountQuery, false);
        if (ecsBudgetAccountEntity == null) {
            return null;
        }
        // 根据部门Id和科目找可用预算
        QueryWrapper<EcsBudgetOrganizeAccountEntity> queryWrapper = new QueryWrapper<>();
        // The account found by code is matched against the project column, not accountId, so the
        // result is the department's expense-project row. Only enabled rows of the current year
        // count, and null is returned when none exists.
        queryWrapper.lambda()
                .eq(EcsBudgetOrganizeAccountEntity::getCostDept, departmentId)
                .eq(EcsBudgetOrganizeAccountEntity::getProject, ecsBudgetAccountEntity.getId())
                .eq(EcsBudgetOrganizeAccountEntity::getYear, currentYear)
                .eq(EcsBudgetOrganizeAccountEntity::getEnabledMark, 1);
        return this.getOne(queryWrapper);
    }

    @Override
    public Boolean isBudgetSufficient(EcsBudgetOrganizeAccountEntity departmentBudge, BigDecimal reimbAmount) {
        // A missing amount, budget row or annual budget counts as insufficient instead of raising
        // an error.
        if (reimbAmount == null) {
            return false;
        }
        if (departmentBudge == null || departmentBudge.getAnnualBudget() == null) {
            return false;
        }
        // 计算部门预算使用额度
        BigDecimal residueBudget = departmentBudge.getAnnualBudget()
                .subtract(departmentBudge.getAnnualUseBudget())
                .subtract(departmentBudge.getPendingBudget());

        // 判断可用的部门预算是否大于预计的报销额度
        return residueBudget.compareTo(reimbAmount) >= 0;
    }


    @Override
    @DSTransactional
    public void budgetApproval(EcsRecordsEntity entity, EcsBudgetOrganizeAccountEntity departmentBudge, BigDecimal reimbAmount, @NotNull BudgetRecordOperateTypeEnum operateType) {
        // newPendingBudget starts at zero, so an operate type not listed in the switch sets
        // pending to zero and leaves used unchanged.
        BigDecimal newPendingBudget = BigDecimal.ZERO;
        BigDecimal newUseBudget = departmentBudge.getAnnualUseBudget();

        // Submit and change add the amount to pending, cancel takes it off pending, and pass moves
        // it from pending to used. With pending 200 and used 300, a pass of 100 leaves pending 100
        // and used 400.
        switch (operateType) {
            case REIMBURSEMENT_SUBMIT:
                newPendingBudget = departmentBudge.getPendingBudget().add(reimbAmount);
                break;
            case REIMBURSEMENT_CANCEL:
                newPendingBudget = departmentBudge.getPendingBudget().subtract(reimbAmount);
                break;
            case REIMBURSEMENT_PASS:
                newPendingBudget = departmentBudge.getPendingBudget().subtract(reimbAmount);
                newUseBudget = departmentBudge.getAnnualUseBudget().add(reimbAmount);
                break;
            case REIMBURSEMENT_CHANGE:
                newPendingBudget = departmentBudge.getPendingBudget().add(reimbAmount);
                break;
        }
        // 插入记录
        EcsBudgetOrganizeAccountRecordEntity recordEntity = new EcsBudgetOrganizeAccountRecordEntity();
        recordEntity.setId(RandomUtil.uuId());
        recordEntity.setRecordId(entity.getId());
        recordEntity.setRecordNumber(entity.getOrderNumber());
        recordEntity.setOrgAccountId(departmentBudge.getId());
        recordEntity.setBeforeBudget(departmentBudge.getPendingBudget());
        recordEntity.setAfterBudget(newPendingBudget);
        recordEntity.setOperateCost(reimbAmount);
        recordEntity.setOperateType(operateType.getCode());
        recordService.save(recordEntity);

        // The caller's entity is changed in place, then written back; the record and the row
        // update share the transaction.
        departmentBudge.setAnnualUseBudget(newUseBudget);
        departmentBudge.setPendingBudget(newPendingBudget);

        this.updateById(departmentBudge);
    }

    @Override
    public void stopBudgetAccount(String year, String costDept) {
        // Sets the enabled mark to 0 on every row of the department and year. Lookups that require
        // an enabled mark of 1, such as getDepartmentBudge and the tree, then skip those rows.
        this.update(Wrappers.lambdaUpdate(EcsBudgetOrganizeAccountEntity.class)
                .set(EcsBudgetOrganizeAccountEntity::getEnabledMark, 0)
                .eq(EcsBudgetOrganizeAccountEntity::getCostDept, costDept)
                .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
        );
    }

    /**
     * 组织的预算树
     *
     * @param year
     * @param costDept
     * @return
     */
    @Override
    public List<EcsBudgetOrganizeAccountTreeVO> getOrganizeAccountList(String year, String costDept) {
        // Names and codes come from accounts of every year, keyed by id, so rows of any year can
        // be labelled.
        List<EcsBudgetAccountEntity> budgetAccountEntityList = ecsBudgetAccountService.list();
        Map<String, String> accountMap = budgetAccountEntityList.stream()
                .collect(Collectors.toMap(EcsBudgetAccountEntity::getId, EcsBudgetAccountEntity::getFullName));
        Map<String, String> accountCodeMap = budgetAccountEntityList.stream()
                .collect(Collectors.toMap(EcsBudgetAccountEntity::getId, EcsBudgetAccountEntity::getEnCode));
        // Only enabled rows of the department and year are used. Ascending id order makes the
        // first row of each account group the one with the lowest id.
        List<EcsBudgetOrganizeAccountEntity> accountEntities = this.list(Wrappers.lambdaQuery(EcsBudgetOrganizeAccountEntity.class)
                .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
                .eq(EcsBudgetOrganizeAccountEntity::getCostDept, costDept)
                .eq(EcsBudgetOrganizeAccountEntity::getEnabledMark, 1)
                .orderByAsc(EcsBudgetOrganizeAccountEntity::getId)
        );
        // These display fields are filled on the loaded entities only, for buildTree to read;
        // nothing is saved.
        accountEntities.forEach(o -> {
            o.setAccountName(accountMap.get(o.getAccountId()));
            o.setAccountCode(accountCodeMap.get(o.getAccountId()));
            o.setProjectName(accountMap.get(o.getProject()));
            o.setProjectCode(accountCodeMap.get(o.getProject()));
        });
        return buildTree(accountEntities);
    }

    public static List<EcsBudgetOrganizeAccountTreeVO> buildTree(List<EcsBudgetOrganizeAccountEntity> items) {
        // Create a map to store accounts and their projects
        HashMap<String, EcsBudgetOrganizeAccountTreeVO> accountMap = new HashMap<>();

        // Group items by accountId
        HashMap<String, List<EcsBudgetOrganizeAccountEntity>> groupedItems = new HashMap<>();
        // Rows are grouped by accountId; each group becomes one parent node and its rows become
        // the children.
        for (EcsBudgetOrganizeAccountEntity item : items) {
            groupedItems.computeIfAbsent(item.getAccountId(), k -> new ArrayList<>()).add(item);
        }

        // Build the tree
        for (String accountId : groupedItems.keySet()) {
            List<EcsBudgetOrganizeAccountEntity> groupedEntities = groupedItems.get(accountId);
            if (!groupedEntities.isEmpty()) {
                EcsBudgetOrganizeAccountTreeVO treeNode = new EcsBudgetOrganizeAccountTreeVO();
                // The parent node takes its id and account fields from the first row of the group.
                // Its name is the code followed by the name, so "6601" and "Travel" give
                // "6601Travel"; a null part shows as the text "null".
                EcsBudgetOrganizeAccountEntity organizeAccountEntity = groupedEntities.get(0);
                treeNode.setId(organizeAccountEntity.getId());
                treeNode.setAccountId(organizeAccountEntity.getAccountId());
                treeNode.setAccountCode(organizeAccountEntity.getAccountCode());
                treeNode.setAccountName(organizeAccountEntity.getAccountCode()+organizeAccountEntity.getAccountName());

                // Add projects as children
                for (EcsBudgetOrganizeAccountEntity entity : groupedEntities) {
                    // Each row with a non-empty project becomes a child labelled with its
                    // project's code and name. A parent can appear with no children.
                    if (!entity.getProject().isEmpty()) {
                        EcsBudgetOrganizeAccountTreeVO childNode = new EcsBudgetOrganizeAccountTreeVO();
                        childNode.setId(entity.getId());
                        childNode.setAccountId(entity.getProject());
                        childNode.setAccountName(entity.getProjectCode()+entity.getProjectName());
                        childNode.setAccountCode(entity.getProjectCode());
                        List<EcsBudgetOrganizeAccountTreeVO> children = treeNode.getChildren();
                        children.add(childNode);
                    }
                }

                accountMap.put(accountId, treeNode);
            }
        }
        // Convert the map to a list
        ArrayList<EcsBudgetOrganizeAccountTreeVO> treeVOS = new ArrayList<>(accountMap.values());
        // Parents are sorted by their id text, which makes the order independent of HashMap
        // iteration.
        treeVOS.sort(Comparator.comparing(EcsBudgetOrganizeAccountTreeVO::getId));
        return treeVOS;
    }

    /**
     * 获取预算金额总计
     *
     * @param entity
     * @return
     */
    @Override
    public BudgetAccountTotalVO getBudgetTotal(EcsBudgetOrganizeAccountEntity entity) {
        // A fresh pagination copies the entity's filters, so the totals use the same permission,
        // expansion and LIKE rules as the list. With data type "1" they cover every match, not one
        // page.
        EcsBudgetOrganizeAccountPagination pagination = new EcsBudgetOrganizeAccountPagination();
        pagination.setOrganizeId(entity.getOrganizeId());
        pagination.setYear(entity.getYear());
        pagination.setAccountId(entity.getAccountId());
        pagination.setProject(entity.getProject());
        pagination.setCostDept(entity.getCostDept());
        pagination.setMenuId(entity.getMenuId());
        List<EcsBudgetOrganizeAccountEntity> list = this.getTypeList(pagination, "1");
        BudgetAccountTotalVO totalVO = calculateBudgetTotals(list);
        return totalVO;
    }

    public static BudgetAccountTotalVO calculateBudgetTotals(List<EcsBudgetOrganizeAccountEntity> budgetList) {
        // Missing amounts count as zero in every total, so one incomplete row does not break the
        // sums.
        BigDecimal initBudgetTotal = budgetList.stream()
                .map(b -> b.getInitBudget() != null ? b.getInitBudget() : BigDecimal.ZERO)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal annualBudgetTotal = budgetList.stream()
                .map(b -> b.getAnnualBudget() != null ? b.getAnnualBudget() : BigDecimal.ZERO)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal annualUseBudgetTotal = budgetList.stream()
                .map(b -> b.getAnnualUseBudget() != null ? b.getAnnualUseBudget() : BigDecimal.ZERO)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BigDecimal pendingBudgetTotal = budgetList.stream()
                .map(b -> b.getPendingBudget() != null ? b.getPendingBudget() : BigDecimal.ZERO)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Net available is the sum of each row's annual minus used minus pending. Rows with annual
        // 1000 and used 300, and annual 500 and pending 600, give 700 + (-100) = 600.
        BigDecimal netAnnualUseBudgetTotal = budgetList.stream()
                .map(b -> {
                    BigDecimal annualBudg = b.getAnnualBudget() != null ? b.getAnnualBudget() : BigDecimal.ZERO;
                    BigDecimal annualUseBudg = b.getAnnualUseBudget() != null ? b.getAnnualUseBudget() : BigDecimal.ZERO;
                    BigDecimal pendBudg = b.getPendingBudget() != null ? b.getPendingBudget() : BigDecimal.ZERO;
                    return annualBudg.subtract(annualUseBudg).subtract(pendBudg);
                })
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        BudgetAccountTotalVO totalVO = new BudgetAccountTotalVO();
        // Totals are rounded to two places with HALF_UP only at the end: a used total of 300.555
        // becomes 300.56.
        totalVO.setInitBudgetTotal(initBudgetTotal.setScale(2, RoundingMode.HALF_UP));
        totalVO.setAnnualBudgetTotal(annualBudgetTotal.setScale(2, RoundingMode.HALF_UP));
        totalVO.setNetAnnualUseBudgetTotal(netAnnualUseBudgetTotal.setScale(2, RoundingMode.HALF_UP));
        totalVO.setAnnualUseBudgetTotal(annualUseBudgetTotal.setScale(2, RoundingMode.HALF_UP));
        totalVO.setPendingBudgetTotal(pendingBudgetTotal.setScale(2, RoundingMode.HALF_UP));
        return totalVO;
    }

    /**
     * 获取季度统计
     *
     * @param modeEntities 季度
     * @param vo 组织预算科目
     * @return
     */
    @Override
    public List<BudgetQuarterStatisticsVO> getQuarterStatistics(List<EcsBudgetControlModeEntity> modeEntities, EcsBudgetOrganizeAccountListVO vo) {
        String annualBudget = vo.getAnnualBudget();
        String orgAccountId = vo.getId();
        BigDecimal totalAnnualBudget;
        // The annual budget arrives as text; text that is not a number becomes an
        // IllegalArgumentException that wraps the parse error.
        try {
            totalAnnualBudget = new BigDecimal(annualBudget);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Annual budget is not a valid number", e);
        }
        List<BudgetQuarterStatisticsVO> quarterStatisticsVOList = new ArrayList<>();
        // One statistic is built per control mode, in the order given; each runs its own sum
        // query.
        modeEntities.forEach(entity -> {
            BudgetQuarterStatisticsVO quarterStatisticsVO = createQuarterStatistics(entity, totalAnnualBudget, orgAccountId);
            quarterStatisticsVOList.add(quarterStatisticsVO);
        });
        return quarterStatisticsVOList;
    }

    private BudgetQuarterStatisticsVO createQuarterStatistics(EcsBudgetControlModeEntity entity, BigDecimal totalAnnualBudget, String orgAccountId) {
        BudgetQuarterStatisticsVO quarterStatisticsVO = new BudgetQuarterStatisticsVO();
        // The rate is a percentage, so dividing by 100 turns 25 into 0.25; dividing by 100 always
        // gives an exact result. With an annual budget of 12000 the quarter's budget is 3000.
        BigDecimal ratePercentage = new BigDecimal(entity.getRate()).divide(new BigDecimal(100));
        BigDecimal budgetForQuarter = totalAnnualBudget.multiply(ratePercentage);
        // Used budget for the quarter is the reimbursed sum for this row between the mode's begin
        // and end dates.
        BigDecimal reimburseByQuarter = organizeAccountRecordMapper.getReimburseByQuarter(orgAccountId, entity.getBeginDate(), entity.getEndDate());
        quarterStatisticsVO.setQuarter(entity.getName());
        quarterStatisticsVO.setBudget(budgetForQuarter);
        quarterStatisticsVO.setUseBudget(reimburseByQuarter);
        // The quarter is marked as exceeded only when used is strictly greater than its budget;
        // used equal to budget is not exceeded.
        if (budgetForQuarter.compareTo(reimburseByQuarter) < 0) {
            quarterStatisticsVO.setIsExceed("是");
        }else {
            quarterStatisticsVO.setIsExceed("否");
        }
        return quarterStatisticsVO;
    }


}
