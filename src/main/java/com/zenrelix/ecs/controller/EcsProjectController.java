/*
 * Serves REST endpoints under /api/ecs/EcsProject for expense-control projects: a paged list, a
 * tree list, create, read, update and delete, a template download link and an Excel export.
 * Storage goes through EcsProjectService. The list, detail and export paths then pass manager and
 * director (and, except in export, projectCity) through BaseDataUtil before JsonUtil copies
 * entities into view objects. Export hands its rows and selected keys to creatModelExcel, which
 * writes, uploads and links a workbook; an empty link means the export failed. The injected fields
 * hold no per-request state.
 */
package com.zenrelix.ecs.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.lang.tree.Tree;
import cn.hutool.core.lang.tree.TreeNode;
import cn.hutool.core.lang.tree.TreeUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.ecs.entity.EcsProjectEntity;
import com.zenrelix.ecs.model.ecsproject.EcsProjectCrForm;
import com.zenrelix.ecs.model.ecsproject.EcsProjectInfoVO;
import com.zenrelix.ecs.model.ecsproject.EcsProjectListVO;
import com.zenrelix.ecs.model.ecsproject.EcsProjectPagination;
import com.zenrelix.ecs.model.ecsproject.EcsProjectPaginationExportModel;
import com.zenrelix.ecs.model.ecsproject.EcsProjectUpForm;
import com.zenrelix.ecs.service.EcsProjectService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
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

/**
 * 费控费用项目表
 */
@RestController
@Api(tags = "费控费用项目表", value = "ecs")
@RequestMapping("/api/ecs/EcsProject")
public class EcsProjectController {

    private static final Logger log = LoggerFactory.getLogger(EcsProjectController.class);
    /**
     * Turns stored manager, director and projectCity values into the form returned to clients; it
     * is used by list, Export and detailInfo.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;

    /**
     * Supplies the temporary folder the export file is written to and the file type passed to
     * UploadUtil.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * Gives the current user, whose id is built into each download link.
     */
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private EcsProjectService ecsProjectService;

    /**
     * 列表
     */
    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsProjectPagination ecsProjectPagination) throws IOException {
        // The manager, director and projectCity fields are overwritten in place with what
        // BaseDataUtil returns, so the entities are changed only for this response.
        List<EcsProjectEntity> list = ecsProjectService.getList(ecsProjectPagination);
        for (EcsProjectEntity ecsProject : list) {
            ecsProject.setManager(baseDataUtil.userSelectValues(ecsProject.getManager()));
            ecsProject.setDirector(baseDataUtil.userSelectValues(ecsProject.getDirector()));
            ecsProject.setProjectCity(baseDataUtil.provinceData(ecsProject.getProjectCity()));
        }

        List<EcsProjectListVO> listVO = JsonUtil.getJsonToList(list, EcsProjectListVO.class);
        PageListVO<EcsProjectListVO> vo = new PageListVO<>();
        vo.setList(listVO);
        // The pagination request is copied into the response only after getList has run, so any
        // values getList sets on it are returned with the page.
        PaginationVO page = JsonUtil.getJsonToBean(ecsProjectPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 树形列表
     */
    @PostMapping("/treeList")
    public ActionResult<?> treeList(@RequestBody EcsProjectPagination ecsProjectPagination) {
        // Rows come from getVisibleList, not getList, so the tree may hold a different set of
        // projects than the paged list.
        List<EcsProjectEntity> list = ecsProjectService.getVisibleList(ecsProjectPagination);
        List<TreeNode<String>> collect = list.stream().map(t -> {
            // The weight argument is null, so no sort weight is set. The six extra values travel
            // with each node next to its id, parentId and name.
            TreeNode<String> treeNode = new TreeNode<>(t.getId(), t.getParentId(), t.getName(), null);
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("code", t.getCode());
            extraMap.put("parentCode", t.getParentCode());
            extraMap.put("parentName", t.getParentName());
            extraMap.put("englishName", t.getEnglishName());
            extraMap.put("projectType", t.getProjectType());
            extraMap.put("projectCity", t.getProjectCity());
            treeNode.setExtra(extraMap);
            return treeNode;
        }).collect(Collectors.toList());
        // Nodes whose parentId is "0" become the roots. A node is reached only through a chain of
        // parents that ends at "0", so a project whose parent is missing from the list does not
        // appear.
        List<Tree<String>> build = TreeUtil.build(collect, "0");
        return ActionResult.success(build);
    }

    /**
     * 创建
     */
    @PostMapping
    @DSTransactional
    public ActionResult<?> create(@RequestBody @Valid EcsProjectCrForm ecsProjectCrForm) throws DataException {
        ecsProjectService.create(ecsProjectCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 模板下载
     */
    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        // The link encodes the current user id, the file name and the Temporary marker joined by
        // '#'. Any exception while building it returns a failure result instead of a link.
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            vo.setName("职员信息.xlsx");
            vo.setUrl(UploaderUtil.uploaderFile("/api/Common/DownloadModel?encryption=", userInfo.getId() + "#职员信息.xlsx#Temporary"));
        } catch (Exception e) {
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("模板下载失败");
        }
        return ActionResult.success(vo);
    }

    /**
     * 信息导出Excel
     *
     * @param ecsProjectPaginationExportModel 导出对象
     */
    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult<?> Export(EcsProjectPaginationExportModel ecsProjectPaginationExportModel) {
        // An empty selection is rejected before any query, because creatModelExcel builds columns
        // only from these keys.
        if (StringUtils.isEmpty(ecsProjectPaginationExportModel.getSelectKey())) {
            return ActionResult.fail("请选择导出字段");
        }

        EcsProjectPagination ecsProjectPagination = JsonUtil.getJsonToBean(ecsProjectPaginationExportModel, EcsProjectPagination.class);
        // dataType is passed with the copied pagination, and getTypeList uses them to choose which
        // rows are exported.
        List<EcsProjectEntity> list = ecsProjectService.getTypeList(ecsProjectPagination, ecsProjectPaginationExportModel.getDataType());
        for (EcsProjectEntity ecsProject : list) {
            // Unlike list, this loop leaves projectCity as stored, so the sheet shows the raw city
            // value.
            ecsProject.setManager(baseDataUtil.userSelectValues(ecsProject.getManager()));
            ecsProject.setDirector(baseDataUtil.userSelectValues(ecsProject.getDirector()));
            // parentCode is used as an id to look up the parent, and is replaced by the parent's
            // name, which the "parentId" column exports. If no parent is found, the raw code is exported.
            if (StringUtils.isNotEmpty(ecsProject.getParentCode()) && !"0".equals(ecsProject.getParentCode())) {
                EcsProjectEntity byId = ecsProjectService.getById(ecsProject.getParentCode());
                if (byId != null) {
                    ecsProject.setParentCode(byId.getName());
                }
            }
            // A top-level project (parentCode "0") gets an empty parent cell instead of "0".
            // Because this runs after the lookup, a code that was never "0" is not affected.
            if ("0".equals(ecsProject.getParentCode())) {
                ecsProject.setParentCode("");
            }
        }
        List<EcsProjectListVO> listVO = JsonUtil.getJsonToList(list, EcsProjectListVO.class);
        // Dates are turned into "yyyy-MM-dd HH:mm:ss" strings before the conversion to maps, so
        // date cells are written as text in that format.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        String[] keys = !StringUtils.isEmpty(ecsProjectPaginationExportModel.getSelectKey()) ? ecsProjectPaginationExportModel.getSelectKey().split(",") : new String[0];
        UserInfo userInfo = userProvider.get();
        // creatModelExcel swallows its own errors and leaves the url unset, so the empty-url check
        // below is the only sign that the export failed.
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);
        if (StringUtils.isEmpty(vo.getUrl())) {
            return ActionResult.fail("导出失败");
        }
        return ActionResult.success(vo);
    }

    /**
     * 创建导出Excel
     *
     * @param fileOutPath 导出路径
     * @param dataList    数据
     * @param excelName   导出字段
     */
    public DownloadVO creatModelExcel(String fileOutPath, List<Map<String, Object>> dataList, String[] excelName, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<ExcelExportEntity>();
        for (String name : excelName) {
            switch (name) {
                case "code":
                    entitys.add(new ExcelExportEntity("编码", "code"));
                    break;
                case "name":
                    entitys.add(new ExcelExportEntity("名称", "name"));
                    break;
                case "englishName":
                    entitys.add(new ExcelExportEntity("英文名称", "englishName"));
                    break;
                case "parentId":
                    entitys.add(new ExcelExportEntity("所属上级", "parentCode"));
                    break;
                case "projectType":
                    entitys.add(new ExcelExportEntity("项目类型", "projectType"));
                    break;
                case "projectCity":
                    entitys.add(new ExcelExportEntity("项目所在地", "projectCity"));
                    break;
                case "manager":
                    entitys.add(new ExcelExportEntity("项目经理", "manager"));
                    break;
                case "director":
                    entitys.add(new ExcelExportEntity("项目总监", "director"));
                    break;
                default:
                    break;
            }
        }

        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // If no key matched, this blank workbook is written as is, so the export still
            // produces a file with no columns.
            Workbook workbook = new XSSFWorkbook();
            try {
                if (!entitys.isEmpty()) {
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, dataList);
                }
                // A name such as 表单信息20240101_<uuid>.xlsx keeps files of the same day apart.
                // fileOutPath is joined without a separator, so it must already end with one.
                String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String fileName = fileOutPath + name;
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
                try {
                    // The file is written locally first, then uploaded under "temporary" with the
                    // configured file type. name and url are set only after both succeed.
                    workbook.write(output);
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#"  + name + "#Temporary"));
                } finally {
                    if (Collections.singletonList(output).get(0) != null) {
                        output.close();
                    }
                }
            } finally {
                if (Collections.singletonList(workbook).get(0) != null) {
                    workbook.close();
                }
            }
        } catch (Exception e) {
            log.error("信息导出Excel错误", e);
        }
        return vo;
    }

    /**
     * 信息
     */
    @GetMapping("/{id}")
    public ActionResult<EcsProjectInfoVO> info(@PathVariable("id") String id) {
        // There is no null check here: a missing id is converted as it stands, and the raw stored
        // values are returned without the BaseDataUtil step used by detailInfo.
        EcsProjectEntity entity = ecsProjectService.getInfo(id);
        EcsProjectInfoVO vo = JsonUtil.getJsonToBean(entity, EcsProjectInfoVO.class);
        return ActionResult.success(vo);
    }


    /**
     * 详情
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsProjectInfoVO> detailInfo(@PathVariable("id") String id) {
        EcsProjectEntity byId = ecsProjectService.getInfo(id);
        // Unlike info, a missing record gives an explicit 数据不存在 failure.
        if (byId == null) {
            return ActionResult.fail("数据不存在");
        }
        EcsProjectInfoVO vo = JsonUtil.getJsonToBean(byId, EcsProjectInfoVO.class);
        // The conversions run on the view object after copying, so the stored entity keeps its raw
        // values.
        vo.setProjectCity(baseDataUtil.provinceData(vo.getProjectCity()));
        vo.setManager(baseDataUtil.userSelectValues(vo.getManager()));
        vo.setDirector(baseDataUtil.userSelectValues(vo.getDirector()));
        return ActionResult.success(vo);
    }

    /**
     * 更新
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult<?> update(@PathVariable("id") String id, @RequestBody @Valid EcsProjectUpForm ecsProjectUpForm) throws DataException {
        ecsProjectService.update(id, ecsProjectUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult<?> delete(@PathVariable("id") String ids) {
        // The record is loaded first and deleted only if found. A missing id still returns 删除成功,
        // so repeating a delete is not an error.
        EcsProjectEntity entity = ecsProjectService.getInfo(ids);
        if (entity != null) {
            ecsProjectService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
