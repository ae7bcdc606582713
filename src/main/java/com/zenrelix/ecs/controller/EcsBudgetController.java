/*
 * Serves the REST endpoints for budget records. Create and update are passed whole to
 * EcsBudgetService, which builds the ActionResult itself. The controller adds dictionary names to
 * list rows, loads the control mode rows on reads when the control type is "2", and deletes by
 * setting a delete mark. The /{id} and /detail/{id} reads run identical steps.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetCrForm;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetInfoVO;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetListVO;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetPagination;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetUpForm;
import com.zenrelix.ecs.service.EcsBudgetControlModeService;
import com.zenrelix.ecs.service.EcsBudgetService;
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
 * 预算管理表
 *
 */
@RestController
@Api(tags = "预算管理表", value = "ecs")
@RequestMapping("/api/ecs/EcsBudget")
public class EcsBudgetController {

    private static final Logger log = LoggerFactory.getLogger(EcsBudgetController.class);
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsBudgetService ecsBudgetService;
    /**
     * Used only to read the control mode rows attached to a budget by budgetId.
     */
    @Autowired
    private EcsBudgetControlModeService ecsBudgetControlModeService;


    /**
     * 列表
     *
     * @param ecsBudgetPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsBudgetPagination ecsBudgetPagination) throws IOException {
        // The same pagination object is converted into the response's PaginationVO below, so
        // paging values the service sets on it reach the client.
        List<EcsBudgetEntity> list = ecsBudgetService.getList(ecsBudgetPagination);
        List<EcsBudgetListVO> listVO = JsonUtil.getJsonToList(list, EcsBudgetListVO.class);
        for (EcsBudgetListVO vo : listVO){
            // companyId is resolved through the "budgetCompany" dictionary, the same one the
            // adjustment list uses for organizeId.
            vo.setCompanyName(baseDataUtil.getDictName(vo.getCompanyId(), "budgetCompany"));
            // Only "1" maps to the annual label; any other value, including "2" or null, is shown
            // as the quarterly label.
            vo.setControlType("1".equals(vo.getControlType()) ? "年度" : "季度");
        }

        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecsBudgetPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    @PostMapping("/getNewestList")
    public ActionResult getNewestList(@RequestBody EcsBudgetEntity entity) throws IOException {
        // The posted entity goes straight to the service and the result is returned unchanged.
        return ActionResult.success(ecsBudgetService.getNewestList(entity));
    }



    /**
     * 创建
     *
     * @param ecsBudgetCrForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid EcsBudgetCrForm ecsBudgetCrForm) throws DataException {
        // The service returns the ActionResult, so success and failure messages come from it; an
        // exception thrown inside rolls back under @DSTransactional.
        return ecsBudgetService.create(ecsBudgetCrForm);
    }

    /**
     * 信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsBudgetInfoVO> info(@PathVariable("id") String id) {
        EcsBudgetEntity entity = ecsBudgetService.getInfo(id);
        // When no row is found the response is still a success; the null check only guards the
        // mode lookup.
        EcsBudgetInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetInfoVO.class);
        // Only control type "2" loads its mode rows; for any other type controlModeEntities stays
        // unset.
        if (vo != null && "2".equals(vo.getControlType())){
            List<EcsBudgetControlModeEntity> modeEntities = ecsBudgetControlModeService.list(Wrappers.<EcsBudgetControlModeEntity>lambdaQuery()
                    .eq(EcsBudgetControlModeEntity::getBudgetId, id));
            vo.setControlModeEntities(modeEntities);
        }
        return ActionResult.success(vo);
    }

    /**
     * 信息
     *
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsBudgetInfoVO> detailInfo(@PathVariable("id") String id) {
        EcsBudgetEntity entity = ecsBudgetService.getInfo(id);
        // Same conversion and type-"2" mode lookup as info.
        EcsBudgetInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetInfoVO.class);
        if (vo != null && "2".equals(vo.getControlType())){
            List<EcsBudgetControlModeEntity> modeEntities = ecsBudgetControlModeService.list(Wrappers.<EcsBudgetControlModeEntity>lambdaQuery()
                    .eq(EcsBudgetControlModeEntity::getBudgetId, id));
            vo.setControlModeEntities(modeEntities);
        }

        return ActionResult.success(vo);
    }

    /**
     * 修改
     *
     * @param id     主键值
     * @param ecsBudgetUpForm 实体对象
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsBudgetUpForm ecsBudgetUpForm) throws DataException {
        // The service builds the result, including any not-found message.
        return ecsBudgetService.update(id,ecsBudgetUpForm);
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        // A missing id still returns success, and an existing row stays in the table with only its
        // mark changed.
        EcsBudgetEntity entity = ecsBudgetService.getInfo(id);
        if (entity != null) {
            // 逻辑删除：只置删除标记
            ecsBudgetService.update(Wrappers.<EcsBudgetEntity>lambdaUpdate().set(EcsBudgetEntity::getDeleteMark, GlobalConstants.DEL_FLAG_YES).eq(EcsBudgetEntity::getId,id));
        }
        return ActionResult.success("删除成功");
    }


}
