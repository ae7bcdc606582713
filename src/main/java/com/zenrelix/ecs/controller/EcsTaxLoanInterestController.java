/*
 * Serves REST endpoints for tax and loan principal and interest reimbursement claims, each a
 * header row with child record rows that is also tied to a workflow task. Create and update
 * persist the data through the header and records services, then pass the form to
 * FlowUtil.saveOrSubmit; the form's status picks the reply. List and export read headers through
 * the service, replace stored file JSON and creator ids with display values, and convert entities
 * to view objects through JSON. Export then writes an XLSX with the chosen columns and uploads it.
 * Delete removes any submitted workflow task before the header and its records.
 */
package com.zenrelix.ecs.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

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
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestEntity;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestRecordsEntity;
import com.zenrelix.ecs.enums.EcsReminderEnum;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestCrForm;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestInfoVO;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestListVO;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestPagination;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestPaginationExportModel;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestRecordsModel;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestUpForm;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsTaxLoanInterestRecordsService;
import com.zenrelix.ecs.service.EcsTaxLoanInterestService;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.util.FlowUtil;
import com.zenrelix.workflow.engine.util.ServiceAllUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
 * @className EcsTaxLoanInterestController
 * @Description 费控税金及贷款本金利息
 */
@Api(tags = "费控税金及贷款本金利息", value = "oa")
@RestController
@RequestMapping("/api/ecs/EcsTaxLoanInterest")
public class EcsTaxLoanInterestController {
    private static final Logger log = LoggerFactory.getLogger(EcsTaxLoanInterestController.class);

    /**
     * Turns stored ids, dictionary codes and file JSON into display text for list, export, info
     * and create.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private ConfigValueUtil configValueUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsTaxLoanInterestService ecsTaxLoanInterestService;
    @Autowired
    private EcsTaxLoanInterestRecordsService ecsTaxLoanInterestRecordsService;
    @Autowired
    private ServiceAllUtil serviceAllUtil;
    /**
     * Used only by create, to copy the reimbursing company's name onto the header.
     */
    @Autowired
    private EcsCompanyService ecsCompanyService;

    /**
     * 列表
     *
     * @param ecsTaxLoanInterestPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsTaxLoanInterestPagination ecsTaxLoanInterestPagination) throws IOException {
        // The same pagination object is later copied into the response, after this call, so any
        // values the service sets on it during the query go back to the caller.
        List<EcsTaxLoanInterestEntity> list = ecsTaxLoanInterestService.getList(ecsTaxLoanInterestPagination);
        //处理id字段转名称，若无需转或者为空可删除
        for (EcsTaxLoanInterestEntity ecsTaxLoanInterestEntity : list) {
            // The upload JSON is reduced to file names and the creator id becomes a user display
            // value before conversion, so the view objects carry display text rather than raw ids.
            ecsTaxLoanInterestEntity.setUploadFile(baseDataUtil.getFileNameInJson(ecsTaxLoanInterestEntity.getUploadFile()));
            ecsTaxLoanInterestEntity.setCreatorUserId(baseDataUtil.userSelectValue(ecsTaxLoanInterestEntity.getCreatorUserId()));
        }
        List<EcsTaxLoanInterestListVO> listVO = JsonUtil.getJsonToList(list, EcsTaxLoanInterestListVO.class);
        for (EcsTaxLoanInterestListVO ecsTaxLoanInterestListVO : listVO) {
        }
        for (EcsTaxLoanInterestListVO ecsTaxLoanInterestListVO : listVO) {
            // Finds the submitted workflow task keyed by the record id and reads only its status;
            // a record never submitted gets a null flow state.
            FlowTaskEntity flowTask = FlowUtil.getFlowTaskSubmited(ecsTaxLoanInterestListVO.getId(), FlowTaskEntity::getStatus);
            if (flowTask != null) {
                ecsTaxLoanInterestListVO.setFlowState(flowTask.getStatus());
            } else {
                ecsTaxLoanInterestListVO.setFlowState(null);
            }
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The pagination is converted only after getList has run, so the page info matches the
        // query that produced the list.
        PaginationVO page = JsonUtil.getJsonToBean(ecsTaxLoanInterestPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 创建
     *
     * @param ecsTaxLoanInterestCrForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid EcsTaxLoanInterestCrForm ecsTaxLoanInterestCrForm) throws DataException, WorkFlowException {
        // update uses the same engine id, so both paths save and submit against one flow
        // definition.
        String flowEngineId = "674520366730775237";

        // The id is generated before anything is saved because the header, each child's foreign
        // key and the workflow task all reference it.
        String mainId = RandomUtil.uuId();
        UserInfo userInfo = userProvider.get();

        // Creator fields are set on the form before conversion so they are carried onto the
        // entity.
        ecsTaxLoanInterestCrForm.setCreatorUserId(userInfo.getUserId());
        ecsTaxLoanInterestCrForm.setCreatorTime(DateUtil.getNow());
        EcsTaxLoanInterestEntity entity = JsonUtil.getJsonToBean(ecsTaxLoanInterestCrForm, EcsTaxLoanInterestEntity.class);
        entity.setId(mainId);
        // The owning company is the caller's organization, not a form value; the reimbursing
        // company is a separate field.
        entity.setCompanyId(userInfo.getOrganizeId());
        // If the reimbursing company id matches no company, the name is left as it came from the
        // form conversion.
        EcsCompanyEntity companyEntity = ecsCompanyService.getInfo(entity.getReimbCompanyId());
        if (ObjectUtil.isNotEmpty(companyEntity)){
            entity.setReimbCompanyName(companyEntity.getName());
        }

        // The header is saved first; the children below store its id as their foreign key.
        ecsTaxLoanInterestService.save(entity);

        //子表报销信息
        List<EcsTaxLoanInterestRecordsModel> ecsTaxLoanInterestList = ecsTaxLoanInterestCrForm.getEcsTaxLoanInterestList();
        List<EcsTaxLoanInterestRecordsEntity> jsonToList = JsonUtil.getJsonToList(ecsTaxLoanInterestList, EcsTaxLoanInterestRecordsEntity.class);
        // Each child row gets a fresh id, the header id, a tax type name looked up in the taxTypes
        // dictionary from its code, and the current user and time as creator.
        jsonToList.stream().forEach(interest -> {
            interest.setId(RandomUtil.uuId());
            interest.setTaxLoanInterestId(entity.getId());
            interest.setTaxTypeName(baseDataUtil.getDictName(interest.getTaxTypeCode(), "taxTypes"));
            interest.setCreatorUserId(userInfo.getUserId());
            interest.setCreatorTime(new Date());
        });
        ecsTaxLoanInterestRecordsService.saveBatch(jsonToList);

        // Runs after both saves inside the @DSTransactional scope, so a WorkFlowException here
        // leaves the method and the inserts above can roll back with it.
        FlowUtil.saveOrSubmit(ecsTaxLoanInterestCrForm.getTaskId(),flowEngineId,ecsTaxLoanInterestCrForm.getTemplateId(),
                mainId,ecsTaxLoanInterestCrForm,ecsTaxLoanInterestCrForm.getStatus(),ecsTaxLoanInterestCrForm.getTitle());
        // Status 0 is answered with the TS reminder and any other status with SUCCEED; update uses
        // the same rule.
        if(ecsTaxLoanInterestCrForm.getStatus()==0){
            return ActionResult.success(EcsReminderEnum.TS.getType());
        }else{
            return ActionResult.success(EcsReminderEnum.SUCCEED.getType());
        }
    }

    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload(){
        // The download link is keyed by the current user's id, a fixed file name and the Temporary
        // marker, separated by '#'.
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        try {
            vo.setName("职员信息.xlsx");
            vo.setUrl(UploaderUtil.uploaderFile("/api/Common/DownloadModel?encryption=", userInfo.getId() + "#" + "职员信息.xlsx#Temporary"));
        } catch (Exception e) {
            // Any failure building the link is logged and turned into a failure reply instead of
            // an exception.
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("模板下载失败");
        }
        return ActionResult.success(vo);
    }

    /**
     * 导出数据
     * @return
     */
    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(EcsTaxLoanInterestPaginationExportModel ecsTaxLoanInterestPaginationExportModel) throws IOException {
        //校验导出字段
        if (StringUtils.isEmpty(ecsTaxLoanInterestPaginationExportModel.getSelectKey()) ){
            // Rejected before any query, because an export without selected columns would produce
            // a sheet with no headers.
            return ActionResult.fail("请选择导出字段");
        }
        EcsTaxLoanInterestPagination ecsTaxLoanInterestPagination = JsonUtil.getJsonToBean(ecsTaxLoanInterestPaginationExportModel, EcsTaxLoanInterestPagination.class);
        // The dataType from the export model is passed along with the pagination to decide which
        // rows the service returns.
        List<EcsTaxLoanInterestEntity> list = ecsTaxLoanInterestService.getTypeList(ecsTaxLoanInterestPagination,ecsTaxLoanInterestPaginationExportModel.getDataType());
        //处理id字段转名称，若无需转或者为空可删除
        for (EcsTaxLoanInterestEntity ecsTaxLoanInterestEntity : list) {
            ecsTaxLoanInterestEntity.setUploadFile(baseDataUtil.getFileNameInJson(ecsTaxLoanInterestEntity.getUploadFile()));
            ecsTaxLoanInterestEntity.setCreatorUserId(baseDataUtil.userSelectValue(ecsTaxLoanInterestEntity.getCreatorUserId()));
        }
        List<EcsTaxLoanInterestListVO> listVO = JsonUtil.getJsonToList(list, EcsTaxLoanInterestListVO.class);
        for (EcsTaxLoanInterestListVO ecsTaxLoanInterestListVO : listVO) {
        }
        // The view objects are serialized with dates as yyyy-MM-dd HH:mm:ss and parsed back into
        // maps, so dates reach the sheet as formatted strings keyed by property name.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // 导出字段
        String[] keys = !StringUtils.isEmpty(ecsTaxLoanInterestPaginationExportModel.getSelectKey()) ? ecsTaxLoanInterestPaginationExportModel.getSelectKey().split(",") : new String[0];
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys,userInfo );
        // An empty URL is the only failure signal, because creatModelExcel logs and swallows its
        // exceptions and then returns the object without a URL.
        if (StringUtils.isEmpty(vo.getUrl())) {
            return ActionResult.fail("导出失败");
        }
        return ActionResult.success(vo);
    }

    /**
     * 导出Model表信息
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> list, String[] keys,UserInfo userInfo){
        DownloadVO vo = DownloadVO.builder().build();
        //列头
        List<ExcelExportEntity> entitys = new ArrayList<>();
        // Only the six known keys add a column, in the order they were given; unknown keys fall
        // through to default and are dropped, and a repeated key adds its column twice.
        if(keys.length > 0){
            for(String key : keys){
                switch(key){
                    case "reimbCompanyName" :
                        //报销公司
                        entitys.add(new ExcelExportEntity("报销公司", "reimbCompanyName"));
                        break;
                    case "title" :
                        //报销标题
                        entitys.add(new ExcelExportEntity("报销标题", "title"));
                        break;
                    case "reason" :
                        //报销事由
                        entitys.add(new ExcelExportEntity("报销事由", "reason"));
                        break;
                    case "applyAmount" :
                        //申请金额(元)
                        entitys.add(new ExcelExportEntity("申请金额(元)", "applyAmount"));
                        break;
                    case "creatorUserId" :
                        //创建用户
                        entitys.add(new ExcelExportEntity("创建用户", "creatorUserId"));
                        break;
                    case "creatorTime" :
                        //创建时间
                        entitys.add(new ExcelExportEntity("创建时间", "creatorTime"));
                        break;
                    default:
                        break;
                }
            }
        }
        // The title is null, so the sheet starts directly with the header row; the sheet is named
        // 表单信息.
        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // The workbook starts empty, so when no key matched an empty file is still written and
            // uploaded; otherwise it is replaced by the easypoi export of the selected columns.
            Workbook workbook = new XSSFWorkbook();
            try {
                if(entitys.size()>0){
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, list);
                }
                // A yyyyMMdd stamp plus a UUID keeps file names unique when several exports run on
                // the same day.
                String name = "税金本金利息信息" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
                String filePath = configValueUtil.getTemporaryFilePath() + name;
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(filePath));
                try {
                    workbook.write(output);
                    // The upload reads the file from disk, so it must follow the write; the URL
                    // uses the same user-id#name#Temporary form as the template link.
                    UploadUtil.uploadFile(configValueUtil.getFileType(), filePath, "temporary",name);
                    vo.setName(name);
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#Temporary"));
                } finally {
                    // The stream is closed even when the write or the upload throws.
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
            // Errors are only logged, so the caller gets the object with no name or URL.
            log.error("信息导出Excel错误:{}", e.getMessage());
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsTaxLoanInterestInfoVO> info(@PathVariable("id") String id){
        EcsTaxLoanInterestEntity entity = ecsTaxLoanInterestService.getInfo(id);
        // A missing id returns a failure reply rather than an empty view.
        if (entity == null) {
            return ActionResult.fail("数据不存在");
        }
        //实体转化InfoVO，其余VO为列表用，可删除
        EcsTaxLoanInterestInfoVO vo = JsonUtil.getJsonToBean(entity, EcsTaxLoanInterestInfoVO.class);

        //处理id字段转名称，若无需转或者为空可删除
        vo.setCreatorUserId(baseDataUtil.userSelectValue(vo.getCreatorUserId()));
        if(vo.getCreatorTime()!=null){
            vo.setCreatorTime(vo.getCreatorTime());
        }

        // Child records are attached only when some exist; otherwise the list stays as the entity
        // conversion left it.
        List<EcsTaxLoanInterestRecordsEntity> listByTaxId = ecsTaxLoanInterestRecordsService.getListByTaxId(id);
        if (CollectionUtil.isNotEmpty(listByTaxId)) {
            vo.setEcsTaxLoanInterestList(listByTaxId);
        }
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsTaxLoanInterestUpForm
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsTaxLoanInterestUpForm ecsTaxLoanInterestUpForm) throws DataException, WorkFlowException {
        String flowEngineId = "674520366730775237";

        userProvider.get();
        // The header must already exist; unknown ids fall to the failure branch without touching
        // the workflow.
        EcsTaxLoanInterestEntity entity = ecsTaxLoanInterestService.getInfo(id);

        if (entity !=null) {
            EcsTaxLoanInterestEntity subentity = JsonUtil.getJsonToBean(ecsTaxLoanInterestUpForm, EcsTaxLoanInterestEntity.class);
            subentity.setCreatorUserId(entity.getCreatorUserId());
            subentity.setCreatorTime(entity.getCreatorTime());
            // The service writes the header changes from the form by id; the workflow is then
            // saved or submitted against that same id inside one transaction.
            ecsTaxLoanInterestService.updateFrom(id, ecsTaxLoanInterestUpForm);
            FlowUtil.saveOrSubmit(ecsTaxLoanInterestUpForm.getTaskId(),flowEngineId,ecsTaxLoanInterestUpForm.getTemplateId(),
                    id,ecsTaxLoanInterestUpForm,ecsTaxLoanInterestUpForm.getStatus(),ecsTaxLoanInterestUpForm.getTitle());
            if(ecsTaxLoanInterestUpForm.getStatus()==0){
                return ActionResult.success(EcsReminderEnum.TS.getType());
            }else{
                return ActionResult.success(EcsReminderEnum.SUCCEED.getType());
            }
        } else {
            return ActionResult.fail("更新失败，数据不存在");
        }
    }

    /**
     * 删除
     *
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id){

        // An unknown id still gets the success reply, so repeating a delete is harmless to the
        // caller.
        EcsTaxLoanInterestEntity entity = ecsTaxLoanInterestService.getInfo(id);
        if (entity!= null) {
            // Reads the id and status of any submitted workflow task for this record.
            FlowTaskEntity submited = FlowUtil.getFlowTaskSubmited(id, FlowTaskEntity::getId, FlowTaskEntity::getStatus);
            if (submited != null){
                //存在已提交的流程任务时，删除该流程任务
                try {
                    // If workflow deletion fails, the method returns its message before any
                    // business data is removed.
                    FlowUtil.delete(id);
                } catch (WorkFlowException e) {
                    e.printStackTrace();
                    return ActionResult.fail(e.getMessage());
                }
            }
            // The header is deleted first, then every record row that references its id.
            ecsTaxLoanInterestService.delete(entity);
            //删除记录表数据
            ecsTaxLoanInterestRecordsService.deleteByTaxId(id);
        }
        return ActionResult.success("删除成功");
    }
}
