/*
 * Serves the operation records of budget expense rows: a paginated list plus create, read, update
 * and delete, all passed to EcsBudgetOrganizeAccountRecordService. For each listed row, the org
 * account id is resolved through the organize-account service and then the account service to get
 * a display name. The creator id is swapped for a display value from BaseDataUtil, and the operate
 * type code is described through BudgetRecordOperateTypeEnum.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;
import com.zenrelix.ecs.enums.BudgetRecordOperateTypeEnum;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordListVO;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordPagination;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordUpForm;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountRecordService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;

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

/**
 * 预算费用操作记录表
 */
@RestController
@Api(tags = "预算费用操作记录表", value = "ecs")
@RequestMapping("/api/ecs/EcsBudgetOrganizeAccountRecord")
public class EcsBudgetOrganizeAccountRecordController {

    private static final Logger log = LoggerFactory.getLogger(EcsBudgetOrganizeAccountRecordController.class);
    /**
     * Turns the creator user id of each listed record into its display value.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;

    @Autowired
    private UserProvider userProvider;
    /**
     * Resolves an org account's project into the account whose full name is shown.
     */
    @Autowired
    private EcsBudgetAccountService accountService;
    @Autowired
    private EcsBudgetOrganizeAccountService organizeAccountService;
    @Autowired
    private EcsBudgetOrganizeAccountRecordService ecsBudgetOrganizeAccountRecordService;
    /**
     * 列表
     *
     *@return
     */
    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsBudgetOrganizeAccountRecordPagination ecsBudgetOrganizeAccountRecordPagination) throws IOException {
        // The service applies the pagination's filters and paging.
        List<EcsBudgetOrganizeAccountRecordEntity> list = ecsBudgetOrganizeAccountRecordService.getList(ecsBudgetOrganizeAccountRecordPagination);
        // The JSON round trip copies entity fields into list VOs, which the loop then changes in
        // place.
        List<EcsBudgetOrganizeAccountRecordListVO> listVO = JsonUtil.getJsonToList(list, EcsBudgetOrganizeAccountRecordListVO.class);
        for (EcsBudgetOrganizeAccountRecordListVO vo : listVO) {
            // Each row costs two extra lookups. A missing org account, or a project that does not
            // resolve to an account, leaves the account name empty for that row.
            EcsBudgetOrganizeAccountEntity accountEntity = organizeAccountService.getById(vo.getOrgAccountId());
            // The name comes from the org account's project field, not its accountId. A missing
            // org account skips the second lookup.
            EcsBudgetAccountEntity info = accountEntity != null ? accountService.getInfo(accountEntity.getProject()) : null;
            // creatorUserId is overwritten with the display value, so the response no longer
            // carries the raw id.
            vo.setCreatorUserId(baseDataUtil.userSelectValues(vo.getCreatorUserId()));
            vo.setOrgAccountName(info != null ? info.getFullName() : null);
            // operateType keeps its code; the readable text goes into operateTypeName.
            vo.setOperateTypeName(BudgetRecordOperateTypeEnum.getDescByCode(vo.getOperateType()));
        }
        PageListVO<EcsBudgetOrganizeAccountRecordListVO> vo = new PageListVO<>();
        vo.setList(listVO);
        // The response's paging data is converted from the request pagination after the service
        // call.
        PaginationVO page = JsonUtil.getJsonToBean(ecsBudgetOrganizeAccountRecordPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }


    /**
     * 新建
     *
     *@param ecsBudgetOrganizeAccountRecordCrForm 实体对象
     *@return 操作结果
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid EcsBudgetOrganizeAccountRecordCrForm ecsBudgetOrganizeAccountRecordCrForm) throws DataException {
        // @Valid checks the form first. @DSTransactional keeps the service's writes in one
        // transaction across dynamic data sources.
        ecsBudgetOrganizeAccountRecordService.create(ecsBudgetOrganizeAccountRecordCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     *@return 操作结果
     */
    @GetMapping("/{id}")
    public ActionResult<EcsBudgetOrganizeAccountRecordInfoVO> info(@PathVariable("id") String id){
        EcsBudgetOrganizeAccountRecordEntity entity = ecsBudgetOrganizeAccountRecordService.getInfo(id);
        // There is no not-found branch: whatever getInfo returns goes straight into the VO, with
        // no name lookups.
        EcsBudgetOrganizeAccountRecordInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetOrganizeAccountRecordInfoVO.class);
        return ActionResult.success(vo);
    }
    /**
     * 明细信息
     *
     *@return 操作结果
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsBudgetOrganizeAccountRecordInfoVO> detailInfo(@PathVariable("id") String id){
        // Same lookup and mapping as info.
        EcsBudgetOrganizeAccountRecordEntity entity = ecsBudgetOrganizeAccountRecordService.getInfo(id);
        EcsBudgetOrganizeAccountRecordInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetOrganizeAccountRecordInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 修改
     *
     *@param ecsBudgetOrganizeAccountRecordUpForm 实体对象
     *@return 操作结果
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsBudgetOrganizeAccountRecordUpForm ecsBudgetOrganizeAccountRecordUpForm) throws DataException {
        // The path id picks the record, and the validated form carries the new values.
        ecsBudgetOrganizeAccountRecordService.update(id, ecsBudgetOrganizeAccountRecordUpForm);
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
        // A missing id still reports success, so repeated deletes give the same answer.
        EcsBudgetOrganizeAccountRecordEntity entity = ecsBudgetOrganizeAccountRecordService.getInfo(id);
        if (entity != null) {
            ecsBudgetOrganizeAccountRecordService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
