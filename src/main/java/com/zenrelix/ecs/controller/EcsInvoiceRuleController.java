/*
 * Provides create, read, update and delete endpoints for invoice rules, plus a paged list and a
 * per-company rule list. It also lists the validation strategy classes that a rule may reference.
 * Writes run in dynamic-datasource transactions, while reads return the service's entities
 * converted to views. The strategy list is built from classes found by ValidateServiceScanner and
 * their ValidateService annotations.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.entity.EcsInvoiceRuleEntity;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleCrForm;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleInfoVO;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleListVO;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRulePagination;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRuleUpForm;
import com.zenrelix.ecs.service.EcsInvoiceRuleService;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateServiceScanner;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
* ecs_invoice_rule
*
*/
@RestController
@Api(tags = "ecs_invoice_rule", value = "ecs")
@RequestMapping("/api/ecs/EcsInvoiceRule")
public class EcsInvoiceRuleController {

    private static final Logger log = LoggerFactory.getLogger(EcsInvoiceRuleController.class);

    @Autowired
	private BaseDataUtil baseDataUtil;
    @Autowired
	private EcsInvoiceRuleService ecsInvoiceRuleService;
    @Autowired
	private ValidateServiceScanner validateServiceScanner;

	@PostMapping("/getList")
	public ActionResult<?> list(@RequestBody EcsInvoiceRulePagination ecsInvoiceRulePagination) throws IOException {
		// The pagination object is passed into the query and then copied into the response, so the
		// response's pagination reflects it after the query.
		List<EcsInvoiceRuleEntity> list = ecsInvoiceRuleService.getList(ecsInvoiceRulePagination);
		List<EcsInvoiceRuleListVO> listVO = JsonUtil.getJsonToList(list, EcsInvoiceRuleListVO.class);
		for (EcsInvoiceRuleListVO ecsInvoiceRuleListVO : listVO) {
			// The companyId field is overwritten with the value from comSelectValues. The list
			// view therefore carries that returned value in place of the stored one.
			ecsInvoiceRuleListVO.setCompanyId(baseDataUtil.comSelectValues(ecsInvoiceRuleListVO.getCompanyId()));
		}
		// A raw PageListVO is used, so the list's element type is not checked at compile time.
		PageListVO vo = new PageListVO();
		vo.setList(listVO);
		PaginationVO page = JsonUtil.getJsonToBean(ecsInvoiceRulePagination, PaginationVO.class);
		vo.setPagination(page);
		return ActionResult.success(vo);
	}

	@PostMapping("/getCompanyRule")
	public ActionResult<?> getCompanyRule(@RequestBody EcsInvoiceRulePagination ecsInvoiceRulePagination) throws IOException {
		// Unlike getList, this returns the entities as they are, with no view conversion and no
		// pagination wrapper.
		List<EcsInvoiceRuleEntity> companyRuleList = ecsInvoiceRuleService.getCompanyRuleList(ecsInvoiceRulePagination);
		return ActionResult.success(companyRuleList);
	}

    /**
     * 创建
     */
    @PostMapping
	@DSTransactional
    public ActionResult<?> create(@RequestBody @Valid EcsInvoiceRuleCrForm ecsInvoiceRuleCrForm) throws DataException {
        // @Valid rejects a form that breaks its constraints before the service is called.
        ecsInvoiceRuleService.create(ecsInvoiceRuleCrForm);
        return ActionResult.success("创建成功");
    }

	@GetMapping("/getValidateServices")
	public ActionResult<?> getValidateServices() {
		// Each class the scanner found is checked, and the response lists only those marked
		// customizable.
		List<Class<?>> annotatedClasses = validateServiceScanner.getAnnotatedClasses();
		List<Map<String, String>> classNames = new ArrayList<>();
		for (Class<?> clazz : annotatedClasses) {
			ValidateService annotation = clazz.getAnnotation(ValidateService.class);
			// Strategies whose customizableType is not YES are left out, so clients cannot pick
			// them for a rule.
			if (!ValidateCustomizableType.YES.equals(annotation.customizableType())) continue;
			Map<String, String> map = new HashMap<>();
			// value holds the class's simple name, which clients send back to pick a strategy, and
			// name holds the annotation's label. Two classes with the same simple name in
			// different packages would produce the same value.
			map.put("value", clazz.getSimpleName());
			map.put("name", annotation.value());
			classNames.add(map);
		}
		return ActionResult.success(classNames);
	}

    /**
     * 信息
     */
    @GetMapping("/{id}")
    public ActionResult<EcsInvoiceRuleInfoVO>  info(@PathVariable("id") String id){
        // This info endpoint and the detail endpoint below run the same lookup and conversion.
        EcsInvoiceRuleEntity entity=ecsInvoiceRuleService.getInfo(id);
        EcsInvoiceRuleInfoVO vo=JsonUtil.getJsonToBean(entity, EcsInvoiceRuleInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 详情
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsInvoiceRuleInfoVO>  detailInfo(@PathVariable("id") String id){
    EcsInvoiceRuleEntity entity=ecsInvoiceRuleService.getInfo(id);
        EcsInvoiceRuleInfoVO vo=JsonUtil.getJsonToBean(entity, EcsInvoiceRuleInfoVO.class);
        return ActionResult.success(vo);
        }

        /**
         * 更新
         */
    @PutMapping("/{id}")
	@DSTransactional
    public ActionResult<?> update(@PathVariable("id") String id, @RequestBody @Valid EcsInvoiceRuleUpForm ecsInvoiceRuleUpForm) throws DataException {
        // The id comes from the path, so any id inside the form body is not what selects the row.
        ecsInvoiceRuleService.update(id, ecsInvoiceRuleUpForm);
        return ActionResult.success("更新成功");
        }

        /**
         * 删除
         */
    @DeleteMapping("/{id}")
	@DSTransactional
    public ActionResult<?> delete(@PathVariable("id") String id){
        EcsInvoiceRuleEntity entity = ecsInvoiceRuleService.getInfo(id);
        // Deleting an id that does not exist is not an error, and "删除成功" is still returned.
        if(entity!=null){
        ecsInvoiceRuleService.delete(entity);
        }
        return ActionResult.success("删除成功");
        }

}
