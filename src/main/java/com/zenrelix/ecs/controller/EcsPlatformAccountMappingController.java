/*
 * Manages rows that map a department and a current-year budget account, with list, create, read,
 * update and delete calls passed to the mapping service. The import endpoint reads an uploaded
 * workbook. It first fills every merged region on the first sheet with its top-left value, then
 * re-serialises the workbook and hands the bytes to easypoi. Each parsed row is matched against
 * two lookups built once per request: the company's "dept" mapping records keyed by target code,
 * and the current year's non-top-level budget accounts keyed by full name. Rows that match both
 * are saved in one batch.
 */
package com.zenrelix.ecs.controller;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsPlatformAccountMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingCrForm;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingInfoVO;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingListVO;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingPagination;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingUpForm;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingimportVO;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.ecs.service.EcsPlatformAccountMappingService;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 平台科目关系表
 *
 */
@RestController
@Api(tags = "科目数据对照", value = "ecs")
@RequestMapping("/api/ecs/EcsPlatformAccountMapping")
public class EcsPlatformAccountMappingController{

    private static final Logger log = LoggerFactory.getLogger(EcsPlatformAccountMappingController.class);

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    /**
     * Holds the account mapping rows; every endpoint here reads or writes through this service.
     */
    @Autowired
    private EcsPlatformAccountMappingService ecsPlatformAccountMappingService;
    /**
     * Used only by the import, to load the company's department records that imported department
     * codes are matched against.
     */
    @Autowired
    private EcsPlatformMappingRecordsService platformMappingRecordsService;
    /**
     * Used only by the import, to load the current year's budget accounts that imported account
     * names are matched against.
     */
    @Autowired
    private EcsBudgetAccountService ecsBudgetAccountService;


    /**
     * 列表
     *
     * @param ecsPlatformAccountMappingPagination 分页参数
     * @return
     * @throws IOException
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsPlatformAccountMappingPagination ecsPlatformAccountMappingPagination) throws IOException {
        // The service runs the query from the pagination object; the same object is then copied
        // into the response, so the paging fields come from it after the query has run.
        List<EcsPlatformAccountMappingEntity> list = ecsPlatformAccountMappingService.getList(ecsPlatformAccountMappingPagination);

        List<EcsPlatformAccountMappingListVO> listVO = JsonUtil.getJsonToList(list, EcsPlatformAccountMappingListVO.class);
        for(EcsPlatformAccountMappingListVO vo : listVO){

        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The pagination request is converted to a PaginationVO through a JSON round trip, so only
        // fields with matching names carry over.
        PaginationVO page = JsonUtil.getJsonToBean(ecsPlatformAccountMappingPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 添加
     *
     * @param ecsPlatformAccountMappingCrForm 创建对象
     * @return
     */
    @PostMapping
    public  ActionResult create(@RequestBody @Valid EcsPlatformAccountMappingCrForm ecsPlatformAccountMappingCrForm) throws DataException {
        // Validation of the form runs before this call because of @Valid; a DataException from the
        // service propagates to the caller instead of becoming a fail result.
        ecsPlatformAccountMappingService.create(ecsPlatformAccountMappingCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsPlatformAccountMappingInfoVO> info(@PathVariable("id") String id){
        // The entity is converted through JSON, so a missing id turns into whatever JsonUtil
        // produces for a null source, wrapped in a success result.
        EcsPlatformAccountMappingEntity entity = ecsPlatformAccountMappingService.getInfo(id);
        //实体对象转化为视图对象
        EcsPlatformAccountMappingInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformAccountMappingInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * Same lookup and conversion as info, exposed under a separate path.
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsPlatformAccountMappingInfoVO> detailInfo(@PathVariable("id") String id){
        EcsPlatformAccountMappingEntity entity = ecsPlatformAccountMappingService.getInfo(id);
        //实体对象转化为视图对象
        EcsPlatformAccountMappingInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformAccountMappingInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id 主键
     * @param ecsPlatformAccountMappingUpForm 更新对象
     * @return
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsPlatformAccountMappingUpForm ecsPlatformAccountMappingUpForm) throws DataException {
        // The path id picks the row, and the form supplies the new values; both are passed as-is
        // to the service.
        ecsPlatformAccountMappingService.update(id, ecsPlatformAccountMappingUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id) {
        //信息
        EcsPlatformAccountMappingEntity entity = ecsPlatformAccountMappingService.getInfo(id);
        // Deleting an id that does not exist is a no-op, and the same success message is still
        // returned.
        if (entity != null) {
            ecsPlatformAccountMappingService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }


    /**
     * Expects the mapping rows on the first sheet with one header row, and companyId limits which
     * department records can match. Any exception during reading, parsing or saving is logged and
     * reported as a generic failure.
     */
    @PostMapping("/import")
    public ActionResult<?> importData(@RequestParam String companyId, @RequestParam("file") MultipartFile file) {
        ImportParams params = new ImportParams();
        // One header row means easypoi takes column titles from the first row and reads data from
        // the second row on.
        params.setHeadRows(1);

        try {
            // 1. 合并单元格处理
            byte[] processedExcel = null;
            // The upload is read fully into memory so that POI can open it and a modified copy can
            // be written back out.
            try (InputStream inputStream = new ByteArrayInputStream(file.getBytes());
                 Workbook workbook = WorkbookFactory.create(inputStream)) {
                Sheet sheet = workbook.getSheetAt(0);
                // Merged cells must be unmerged and filled before parsing; otherwise only the
                // top-left cell of a merged block has a value. For example, a department code
                // merged down A2:A4 would give rows 3 and 4 an empty code, and those rows would be
                // dropped at the lookup.
                processMergedCells(sheet);

                // 将处理后的Excel转换为字节数组
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Writing the changed workbook to bytes lets easypoi parse the filled sheet
                // instead of the original upload.
                workbook.write(bos);
                processedExcel = bos.toByteArray();
            }

            // 2. 使用easypoi导入数据
            try (InputStream inputStream = new ByteArrayInputStream(processedExcel)) {
                // Parses every data row into the import VO by its column annotations; no rows
                // means an empty batch further down.
                List<EcsPlatformAccountMappingimportVO> list = ExcelImportUtil.importExcel(inputStream, EcsPlatformAccountMappingimportVO.class, params);
                //查询组织
                List<EcsPlatformMappingRecordsEntity> deptEntities = platformMappingRecordsService.list(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                        .eq(EcsPlatformMappingRecordsEntity::getCompanyId, companyId)
                        .eq(EcsPlatformMappingRecordsEntity::getType, "dept"));
                // Department records for this company, keyed by target code. If two records share
                // a code, the first one loaded wins.
                Map<String, EcsPlatformMappingRecordsEntity> recordsMap = deptEntities.stream()
                        .collect(Collectors.toMap(EcsPlatformMappingRecordsEntity::getTargetCode, semesterEntity -> semesterEntity, (existing, replacement) -> existing));
                //查询科目
                List<EcsBudgetAccountEntity> budgetAccountEntities = ecsBudgetAccountService.list(Wrappers.lambdaQuery(EcsBudgetAccountEntity.class)
                        .eq(EcsBudgetAccountEntity::getYear, String.valueOf(DateUtil.thisYear())));
                // Accounts whose parent id is "-1" are dropped, so imported names can only match
                // accounts below the top level of the current year.
                List<EcsBudgetAccountEntity> whereBudgetAccountEntities = budgetAccountEntities.stream()
                        .filter(entity -> !"-1".equals(entity.getParentId()))
                        .collect(Collectors.toList());
                // Keyed by full name, and a duplicate name keeps the first account. For example,
                // two "Travel" accounts under different parents would both resolve to whichever
                // came first.
                Map<String, EcsBudgetAccountEntity> accountEntityMap = whereBudgetAccountEntities.stream()
                        .collect(Collectors.toMap(EcsBudgetAccountEntity::getFullName, semesterEntity -> semesterEntity, (existing, replacement) -> existing));

                // Collects only the rows that resolved both lookups; skipped rows are not reported
                // back to the caller.
                List<EcsPlatformAccountMappingEntity> saveList = new ArrayList<>();

                list.forEach(o -> {
                    String ncDeptCode = o.getNcDeptCode();
                    EcsPlatformMappingRecordsEntity recordsEntity = recordsMap.get(ncDeptCode);
                    // A department code with no record for this company drops the row without an
                    // error.
                    if (recordsEntity == null) {
                        return;
                    }
                    EcsBudgetAccountEntity accountEntity = accountEntityMap.get(o.getAccountName());
                    // An account name not found among this year's non-top-level accounts also
                    // drops the row.
                    if (accountEntity == null) {
                        return;
                    }
                    EcsPlatformAccountMappingEntity accountMappingEntity = new EcsPlatformAccountMappingEntity();
                    BeanUtil.copyProperties(o, accountMappingEntity);
                    // Fields are copied from the row first, then the resolved account code, a new
                    // random id and the department record link are set on top, so these overwrite
                    // any same-named values that came from the sheet.
                    accountMappingEntity.setAccountCode(accountEntity.getEnCode());
                    accountMappingEntity.setId(RandomUtil.uuId());
                    accountMappingEntity.setDeptRecordId(recordsEntity.getId());
                    accountMappingEntity.setDeptRecordName(recordsEntity.getTargetName());
                    saveList.add(accountMappingEntity);
                });
                // All matched rows are inserted in one call after the loop. Nothing is written if
                // parsing failed earlier, because the exception skips straight to the catch.
                ecsPlatformAccountMappingService.saveBatch(saveList);

                return ActionResult.success();
            }
        } catch (Exception e) {
            // Parse and save errors alike end here; the caller only sees the generic failure
            // message.
            log.error("科目数据对照导入失败", e);
            return ActionResult.fail("导入失败");
        }
    }

    /**
     * 处理合并单元格的方法
     */
    private void processMergedCells(Sheet sheet) {
        // A copy of the region list is iterated because the loop removes regions from the sheet
        // while it walks them.
        List<CellRangeAddress> mergedRegions = new ArrayList<>(sheet.getMergedRegions());

        for (CellRangeAddress mergedRegion : mergedRegions) {
            // Only the top-left cell of a region holds its value, so it is read before the region
            // is unmerged.
            Row firstRow = sheet.getRow(mergedRegion.getFirstRow());
            Cell firstCell = firstRow.getCell(mergedRegion.getFirstColumn());
            String mergedValue = firstCell.toString();

            // 按顺序逐个移除，当前区域始终位于工作表的第一个位置
            sheet.removeMergedRegion(0);
            // Rows and cells inside the region that were never created in the file are created
            // here, so that every position gets the value.
            for (int rowNum = mergedRegion.getFirstRow(); rowNum <= mergedRegion.getLastRow(); rowNum++) {
                Row currentRow = sheet.getRow(rowNum) != null ? sheet.getRow(rowNum) : sheet.createRow(rowNum);

                for (int colNum = mergedRegion.getFirstColumn(); colNum <= mergedRegion.getLastColumn(); colNum++) {
                    Cell currentCell = currentRow.getCell(colNum) != null ? currentRow.getCell(colNum) : currentRow.createCell(colNum);
                    // The value is written as the top-left cell's text form, so every cell in the
                    // region, the top-left one included, becomes a string cell.
                    currentCell.setCellValue(mergedValue);
                }
            }
        }
    }
}
