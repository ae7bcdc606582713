/*
 * REST endpoints for bank account transaction records under
 * /api/example/EcsBankTransactionHistory, with persistence handled by
 * EcsBankTransactionHistoryService. The list handler enriches each row with a company name from
 * EcsCompanyService and an organization name from BaseDataUtil. It then wraps the rows and the
 * pagination in a PageListVO. Create, update and delete pass straight through to the service and
 * reply with a fixed success message. info and detailInfo perform the identical entity-to-VO
 * conversion. None of the handlers here is annotated @DSTransactional.
 */
package com.zenrelix.ecs.controller;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBankTransactionHistoryEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryCrForm;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryInfoVO;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryListVO;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryPagination;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryUpForm;
import com.zenrelix.ecs.service.EcsBankTransactionHistoryService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@Api(tags = "银行账户交易记录", value = "example")
@RequestMapping("/api/example/EcsBankTransactionHistory")
public class EcsBankTransactionHistoryController {
    
    /**
     * Turns stored organization values into display names for list rows.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsBankTransactionHistoryService ecsBankTransactionHistoryService;
    /**
     * Used only to look up company names by id while building list rows.
     */
    @Autowired
    private EcsCompanyService companyService;

    /**
     * 列表
     *
     * @param ecsBankTransactionHistoryPagination 分页模型
     * @return
     */
    @PostMapping("/getList")
    @ApiOperation("银行账户交易记录列表")
    public ActionResult list(@RequestBody EcsBankTransactionHistoryPagination ecsBankTransactionHistoryPagination) throws IOException {
        List<EcsBankTransactionHistoryEntity> list = ecsBankTransactionHistoryService.getList(ecsBankTransactionHistoryPagination);
        List<EcsBankTransactionHistoryListVO> listVO = JsonUtil.getJsonToList(list, EcsBankTransactionHistoryListVO.class);
        for(EcsBankTransactionHistoryListVO vo : listVO){
            // Issues one getById per row, so a page of 10 records means 10 company lookups.
            EcsCompanyEntity companyEntity = companyService.getById(vo.getCompanyId());
            // A missing company leaves companyName unset instead of failing the whole request.
            if (companyEntity != null) {
                vo.setCompanyName(companyEntity.getName());
            }
            // 组织信息
            vo.setOrganizationName(baseDataUtil.comSelectValues(vo.getOrganization()));
        }
        // A raw PageListVO matches the raw ActionResult return type, so the compiler does not
        // check the element type here.
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // Built from the request pagination after the query, so any fields the service updated on
        // it are included.
        PaginationVO page = JsonUtil.getJsonToBean(ecsBankTransactionHistoryPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 创建
     *
     * @param ecsBankTransactionHistoryCrForm 实体对象
     * @return
     */
    @ApiOperation("银行账户交易记录创建")
    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsBankTransactionHistoryCrForm ecsBankTransactionHistoryCrForm) throws DataException {
        // @Valid has already checked the form. Failures inside the service surface as a
        // DataException, and no success message is returned.
        ecsBankTransactionHistoryService.create(ecsBankTransactionHistoryCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @ApiOperation("银行账户交易记录信息")
    @GetMapping("/{id}")
    public ActionResult<EcsBankTransactionHistoryInfoVO> info(@PathVariable("id") String id){
        // Returns stored values as converted, with no name or dictionary resolution.
        EcsBankTransactionHistoryEntity entity = ecsBankTransactionHistoryService.getInfo(id);
        EcsBankTransactionHistoryInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBankTransactionHistoryInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @ApiOperation("银行账户交易记录表单信息(详情页)")
    @GetMapping("/detail/{id}")
    public ActionResult<EcsBankTransactionHistoryInfoVO> detailInfo(@PathVariable("id") String id){
        // Same conversion as info, so the detail page receives exactly the same raw values.
        EcsBankTransactionHistoryEntity entity = ecsBankTransactionHistoryService.getInfo(id);
        EcsBankTransactionHistoryInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBankTransactionHistoryInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsBankTransactionHistoryUpForm 实体对象
     * @return
     */
    @ApiOperation("银行账户交易记录更新")
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsBankTransactionHistoryUpForm ecsBankTransactionHistoryUpForm) throws DataException {
        ecsBankTransactionHistoryService.update(id, ecsBankTransactionHistoryUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return
     */
    @ApiOperation("银行账户交易记录删除")
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id){
        // Looks the record up and deletes it only if it exists; an unknown id still gets "删除成功".
        EcsBankTransactionHistoryEntity entity = ecsBankTransactionHistoryService.getInfo(id);
        if (entity != null) {
            ecsBankTransactionHistoryService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }



}
