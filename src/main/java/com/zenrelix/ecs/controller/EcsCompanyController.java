/*
 * Serves company records as REST endpoints: paged and full lists, a parent/child tree, CRUD by id,
 * a template download link and an Excel export of chosen columns. Each read calls
 * EcsCompanyService and converts entities to view objects with a JsonUtil JSON round trip. Id
 * fields are then replaced by names through BaseDataUtil dictionary lookups. Export builds a query
 * from its request and turns the result into date-formatted maps. It passes the selected keys to
 * creatModelExcel, which writes and uploads a temporary .xlsx and returns a DownloadVO whose url
 * tells Export whether the export worked.
 */
package com.zenrelix.ecs.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.lang.tree.Tree;
import cn.hutool.core.lang.tree.TreeNode;
import cn.hutool.core.lang.tree.TreeUtil;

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
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyCrForm;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyInfoVO;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyListVO;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyPagination;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyPaginationExportModel;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyUpForm;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * 公司信息
 *
 */
@RestController
@Api(tags = "公司管理", value = "ecs")
@RequestMapping("/api/ecs/EcsCompany")
public class EcsCompanyController {

    /**
     * Written to only on the error paths of TemplateDownload and creatModelExcel.
     */
    private static final Logger log = LoggerFactory.getLogger(EcsCompanyController.class);
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsCompanyService ecsCompanyService;
    /**
     * Supplies the temporary file directory and file type that creatModelExcel uses to write and
     * upload the export.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * 列表
     *
     * @param ecsCompanyPagination 分页模型
     * @return
     * @throws IOException
     */
    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsCompanyPagination ecsCompanyPagination) throws IOException {
        // The service applies the filter and paging fields carried by the pagination object.
        List<EcsCompanyEntity> list = ecsCompanyService.getList(ecsCompanyPagination);
        //处理id字段转名称
        List<EcsCompanyListVO> listVO = JsonUtil.getJsonToList(list, EcsCompanyListVO.class);
        for (EcsCompanyListVO ecsCompanyListVO : listVO) {
            // Looks companyId up in the "ecsCompany" dictionary and overwrites companyName, so a
            // name already on the entity is replaced by the dictionary value.
            ecsCompanyListVO.setCompanyName(baseDataUtil.getDictName(ecsCompanyListVO.getCompanyId(), "ecsCompany"));
        }

        PageListVO<EcsCompanyListVO> vo = new PageListVO<>();
        vo.setList(listVO);
        // The page info is copied from the request object after the service call, so it holds
        // whatever state the service left on that object.
        PaginationVO page = JsonUtil.getJsonToBean(ecsCompanyPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }
    /**
     * 获取所有公司
     * @return
     */
    @PostMapping("/getAllList")
    public ActionResult<?> getAllList(@RequestBody EcsCompanyPagination ecsCompanyPagination) throws IOException {
        // Overrides any enableMark the client sent, so this endpoint always queries with
        // enableMark 1.
        ecsCompanyPagination.setEnableMark(1);
        List<EcsCompanyListVO> list = ecsCompanyService.getCompanyCommonList(ecsCompanyPagination);
        return ActionResult.success(list);
    }

    /**
     * 列表
     *
     * @param ecsCompanyPagination 分页模型
     * @return ignore
     * @throws IOException ignore
     */
    @PostMapping("/selectList")
    public ActionResult<?> getlist(@RequestBody EcsCompanyPagination ecsCompanyPagination) throws IOException {
        // Sets listQuery to "1" before the same getList used by list. The entities are returned
        // raw, with no name translation and no pagination wrapper.
        ecsCompanyPagination.setListQuery("1");
        List<EcsCompanyEntity> list = ecsCompanyService.getList(ecsCompanyPagination);
        return ActionResult.success(list);
    }


    @PostMapping("/treeList")
    public ActionResult<?> treeList(@RequestBody EcsCompanyPagination ecsProjectPagination){
        // Unlike getAllList, enableMark is not forced here, so the client's filter goes through
        // unchanged.
        List<EcsCompanyListVO> listVO = ecsCompanyService.getCompanyCommonList(ecsProjectPagination);
        // Sorts by commonNum, highest first. Each item must have a non-null commonNum, or the
        // comparator throws while sorting.
        List<TreeNode<String>> collect = listVO.stream().sorted(Comparator.comparing(EcsCompanyListVO::getCommonNum ).reversed()).map(entity -> {
            // A node takes id, parentId and name from the view object, with a null weight.
            TreeNode<String> treeNode = new TreeNode<>(entity.getId(), entity.getParentId(), entity.getName(), null);
            Map<String,Object> extraMap = new HashMap<>();
            extraMap.put("taxId",entity.getTaxId());
            // The extras are flattened into each node so the client gets the form fields next to
            // the tree structure; parentId appears both as the link and as an extra.
            extraMap.put("parentId",entity.getParentId());
            extraMap.put("parentName",entity.getParentName());
            extraMap.put("organization",entity.getOrganization());
            extraMap.put("address",entity.getAddress());
            extraMap.put("phone",entity.getPhone());
            extraMap.put("openBank",entity.getOpenBank());
            extraMap.put("enterpriseAccount",entity.getEnterpriseAccount());
            extraMap.put("useEnterpriseName",entity.getUseEnterpriseName());
            extraMap.put("failureDate",entity.getFailureDate());
            extraMap.put("visualRange",entity.getVisualRange());
            extraMap.put("enableMark",entity.getEnableMark());

            treeNode.setExtra(extraMap);
            return treeNode;
        }).collect(Collectors.toList());

        // "0" is the root id. Companies whose parentId is "0" become top-level nodes, and a node
        // whose parent chain never reaches "0" is left out of the result.
        List<Tree<String>> build = TreeUtil.build(collect, "0");

        return ActionResult.success(build);
    }

    /**
     * 创建
     *
     * @param ecsCompanyCrForm 公司表单模型
     * @return
     * @throws DataException
     */
    @PostMapping
    public ActionResult create(@Valid @RequestBody EcsCompanyCrForm ecsCompanyCrForm) throws DataException {
        // The service builds the ActionResult itself, so its own failures reach the client
        // unchanged.
        return ecsCompanyService.create(ecsCompanyCrForm);
    }

    /**
     * 信息
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsCompanyInfoVO> info(@PathVariable("id") String id){
        // Has no null check. An unknown id is still sent as success, with whatever the JSON
        // conversion makes of a null entity.
        EcsCompanyEntity entity = ecsCompanyService.getInfo(id);
        EcsCompanyInfoVO vo= JsonUtil.getJsonToBean(entity, EcsCompanyInfoVO.class);
        return ActionResult.success(vo);
    }
    /**
     * 信息
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsCompanyInfoVO> detailInfo(@PathVariable("id") String id){
        EcsCompanyEntity entity = ecsCompanyService.getInfo(id);
        // Unlike info, a missing record gives a failure result instead of an empty success.
        if (entity == null) {
            return ActionResult.fail("数据不存在");
        }
        EcsCompanyInfoVO vo= JsonUtil.getJsonToBean(entity, EcsCompanyInfoVO.class);
        // organization holds a dictionary id here and is swapped for its "ecsCompany" name before
        // the record is returned.
        vo.setOrganization(baseDataUtil.getDictName(vo.getOrganization(),"ecsCompany"));
        return ActionResult.success(vo);
    }

    /**
     * 更新
     * @param id
     * @param ecsCompanyUpForm 公司表单模型
     * @return
     * @throws DataException
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @Valid @RequestBody EcsCompanyUpForm ecsCompanyUpForm) throws DataException {
        return ecsCompanyService.update(id, ecsCompanyUpForm);
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return
     */
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id) {
        // Deleting an id that does not exist still reports success, so repeating a delete is
        // harmless.
        EcsCompanyEntity entity = ecsCompanyService.getInfo(id);
        if (entity != null) {
            ecsCompanyService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        // The user's id is put into the download token so the link is tied to the caller.
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            vo.setName("职员信息.xlsx");
            // Any exception is logged and a failure result is returned.
            vo.setUrl(UploaderUtil.uploaderFile("/api/Common/DownloadModel?encryption=", userInfo.getId() + "#" + "职员信息.xlsx" + "#Temporary"));
        } catch (Exception e) {
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("模板下载失败");
        }
        return ActionResult.success(vo);
    }


    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(EcsCompanyPaginationExportModel ecsCompanyPaginationExportModel) throws IOException {
        // Rejects the request early when no columns are chosen, so the split below always gets a
        // non-empty string.
        if(StringUtils.isEmpty(ecsCompanyPaginationExportModel.getSelectKey())){

            return ActionResult.fail("请选择导出字段");
        }
        // Copies the fields that share a name from the export model into a pagination object by a
        // JSON round trip.
        EcsCompanyPagination ecsCompanyPagination = JsonUtil.getJsonToBean(ecsCompanyPaginationExportModel, EcsCompanyPagination.class);
        List<EcsCompanyListVO> listVO = ecsCompanyService.getCompanyCommonList(ecsCompanyPagination);
        //字典数据转换
        for (EcsCompanyListVO vo : listVO) {
            //处理id字段转名称
            vo.setOrganization(baseDataUtil.getDictName(vo.getOrganization()));

        }
        // Serializing with a date pattern and parsing back gives maps whose keys are field names
        // matching the column keys, with dates formatted as yyyy-MM-dd HH:mm:ss.
        List<Map<String, Object>> mapList= JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // For example, selectKey "name,phone" becomes ["name","phone"], and the columns follow
        // that order.
        String[] keys = !StringUtils.isEmpty(ecsCompanyPaginationExportModel.getSelectKey()) ? ecsCompanyPaginationExportModel.getSelectKey().split(",") : new String[0];
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);
        // creatModelExcel catches its own exceptions, so an unset url is the only sign that the
        // export failed.
        if (StringUtils.isEmpty(vo.getUrl())) {
            return ActionResult.fail("导出失败");
        }
        return ActionResult.success(vo);
    }

    /**
     * Builds one column per recognised key, in the order the keys are given. Unknown keys are
     * skipped and repeated keys give repeated columns. It then writes the workbook to the
     * temporary directory, uploads it and puts the generated name and a download token on the
     * returned DownloadVO.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys, UserInfo userInfo) {
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        // For example, keys ["name","foo","phone"] give two columns, 名称 and 联系电话, and "foo" adds
        // nothing.
        if(keys.length>0){
            for(String key: keys){
                switch (key){
                    case "organization":
                        entitys.add(new ExcelExportEntity("所属公司", "organization"));
                        break;
                    case "name":
                        entitys.add(new ExcelExportEntity("名称", "name"));
                        break;
                    case "taxId":
                        entitys.add(new ExcelExportEntity("纳税人识别号", "taxId"));
                        break;
                    case "address":
                        entitys.add(new ExcelExportEntity("企业地址", "address"));
                        break;
                    case "phone":
                        entitys.add(new ExcelExportEntity("联系电话", "phone"));
                        break;
                    case "openBank":
                        entitys.add(new ExcelExportEntity("开户行", "openBank"));
                        break;
                    case "enterpriseAccount":
                        entitys.add(new ExcelExportEntity("企业账号", "enterpriseAccount"));
                        break;
                    case "useEnterpriseName":
                        entitys.add(new ExcelExportEntity("曾用企业名称", "useEnterpriseName"));
                        break;
                    case "failureDate":
                        entitys.add(new ExcelExportEntity("曾用企业名失效时间", "failureDate"));
                        break;
                }
            }
        }

        //创建参数对象（用来设定excel得sheet得内容等）
        ExportParams exportParams = new ExportParams(null, "表单信息");
        // XSSF makes an OOXML workbook, which matches the .xlsx extension given to the file name.
        exportParams.setType(ExcelType.XSSF);
        try {
            // If no key matched, this blank workbook is the one written and uploaded, so the
            // export still returns a url.
            Workbook workbook = new XSSFWorkbook();
            try {
                if (entitys.size() > 0) {
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
                }
                // Today's date as yyyyMMdd plus a random uuid keeps the names of separate exports
                // from clashing in the shared temporary directory.
                String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String fileName = configValueUtil.getTemporaryFilePath() + name;
                // Only the path opened for writing is escaped; the upload below receives the
                // unescaped fileName.
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
                try{
                    workbook.write(output);
                    // 通过判断文件类型和路径名称把文件上传
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                    // The token has the form userId#name#Temporary and points the download at the
                    // uploaded temporary file.
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#Temporary"));
                }finally {
                    // The singletonList call only returns output itself, so the stream is always
                    // closed, even when the write or the upload throws.
                    if (Collections.singletonList(output).get(0) != null)
                        output.close();
                }
            }finally {
                // Closes whichever workbook ended up in the variable, either the blank one or the
                // exported one.
                if (Collections.singletonList(workbook).get(0) != null)
                    workbook.close();
            }
        } catch (Exception e) {
            // Any failure is only logged. The caller still gets a DownloadVO whose name and url
            // may be unset.
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();
        }

        // Always returned, filled on success and possibly without a name or url after a failure.
        return vo;
    }
}
