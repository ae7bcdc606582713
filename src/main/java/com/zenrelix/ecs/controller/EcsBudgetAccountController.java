/*
 * REST endpoints for budget accounts under /api/ecs/EcsBudgetAccount. Paging, tree building,
 * selector lists, account lists and the Excel template are all computed in EcsBudgetAccountService
 * and returned unchanged. Update and delete return the service's own ActionResult, so the service
 * decides both the outcome and the message. The detail handler is the only place here that
 * reshapes data: it replaces flags and user ids with display labels through BaseDataUtil. Create,
 * update and delete run under @DSTransactional.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.ListVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountCrForm;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountInfoVO;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountListQuery;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountPagination;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountSelector;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountUpForm;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@Api(tags = "预算科目", value = "ecs")
@RequestMapping("/api/ecs/EcsBudgetAccount")
public class EcsBudgetAccountController {
	
	@Autowired
	private BaseDataUtil baseDataUtil;
	@Autowired
	private UserProvider userProvider;
	@Autowired
	private EcsBudgetAccountService ecsBudgetAccountService;

	/**
	 * 列表
	 *
	 * @param ecsBudgetAccountPagination 分页模型
	 * @return
	 */
	@PostMapping("/getList")
	public ActionResult list(@RequestBody EcsBudgetAccountPagination ecsBudgetAccountPagination) throws IOException {
		// The service builds the whole page; the controller only wraps it in a success result.
		return ActionResult.success(ecsBudgetAccountService.getBudgetAccountPageList(ecsBudgetAccountPagination));
	}

	/**
	 * 创建
	 *
	 * @param ecsBudgetAccountCrForm 实体对象
	 * @return
	 */
	@PostMapping
	@DSTransactional
	public ActionResult create(@RequestBody @Valid EcsBudgetAccountCrForm ecsBudgetAccountCrForm) throws DataException {
		// Create is the only write here that replies with a fixed message; update and delete pass
		// on the service's result.
		ecsBudgetAccountService.create(ecsBudgetAccountCrForm);
		return ActionResult.success("创建成功");
	}

	/**
	 * 信息
	 *
	 * @param id 主键值
	 * @return
	 */
	@GetMapping("/{id}")
	public ActionResult<EcsBudgetAccountInfoVO> info(@PathVariable("id") String id) {
		EcsBudgetAccountEntity entity = ecsBudgetAccountService.getInfo(id);
		EcsBudgetAccountInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetAccountInfoVO.class);
		return ActionResult.success(vo);
	}

	/**
	 * 信息
	 *
	 * @param id 主键值
	 * @return
	 */
	@GetMapping("/detail/{id}")
	public ActionResult<EcsBudgetAccountInfoVO> detailInfo(@PathVariable("id") String id) {
		EcsBudgetAccountEntity entity = ecsBudgetAccountService.getInfo(id);
		EcsBudgetAccountInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetAccountInfoVO.class);
		// From here on, fields are overwritten with display text. switchSelectValue gets "启用"/"禁用"
		// (enabled/disabled) as the two state labels, and the user id fields below end up holding
		// names, not ids.
		vo.setEnabledMark(baseDataUtil.switchSelectValue(vo.getEnabledMark(),"启用","禁用"));
		// The organization tree value is replaced in place by its display names.
		vo.setOrganizeTdsTree(baseDataUtil.comSelectValues(vo.getOrganizeTdsTree()));
		//创建人员
		vo.setCreatorUserId(baseDataUtil.userSelectValue(vo.getCreatorUserId()));
		//最后修改人员
		vo.setLastModifyUserId(baseDataUtil.userSelectValue(vo.getLastModifyUserId()));
		//删除人员
		vo.setDeleteUserId(baseDataUtil.userSelectValue(vo.getDeleteUserId()));
		//删除标记
		vo.setDeleteMark(baseDataUtil.switchSelectValue(vo.getDeleteMark(),"正常","删除"));
		// Every field set above now carries display text, so this VO differs from the one /{id}
		// returns for the same record.
		return ActionResult.success(vo);
	}

	/**
	 * 更新
	 *
	 * @param id                     主键值
	 * @param ecsBudgetAccountUpForm 实体对象
	 * @return
	 */
	@PutMapping("/{id}")
	@DSTransactional
	public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsBudgetAccountUpForm ecsBudgetAccountUpForm) throws DataException {
		// The service's ActionResult is the response as-is, whether it reports success or not.
		return ecsBudgetAccountService.update(id, ecsBudgetAccountUpForm);
	}

	/**
	 * 删除
	 *
	 * @param id 主键值
	 * @return
	 */
	@DeleteMapping("/{id}")
	@DSTransactional
	public ActionResult delete(@PathVariable("id") String id) {
		// As with update, the existence check and the reply belong to the service, not this
		// controller.
		return ecsBudgetAccountService.delete(id);
	}

	/**
	 * parentId and menuId are required query parameters. year has no annotation, so it is optional
	 * and may arrive as null.
	 */
	@GetMapping("/getListTree")
	public ActionResult getListTree(@RequestParam String parentId, @RequestParam String menuId,String year){
		List<EcsBudgetAccountInfoVO> listVO = ecsBudgetAccountService.getListTree(parentId,menuId,year);
		return ActionResult.success(listVO);
	}

	@ApiOperation("获取科目下拉框列表")
	@GetMapping("/Selector")
	public ActionResult<ListVO<EcsBudgetAccountSelector>> getSelector(EcsBudgetAccountListQuery query){
		return ActionResult.success(ecsBudgetAccountService.getBudgetAccountSelector(query));
	}

	@ApiOperation("获取科目类别列表")
	@PostMapping("/getAccountList")
	public ActionResult getAccountList(@RequestBody EcsBudgetAccountListQuery query){
		return ActionResult.success(ecsBudgetAccountService.getAccountList(query));
	}

	@ApiOperation("导出Excel")
	@GetMapping("/Actions/Export")
	public ActionResult Export(EcsBudgetAccountEntity entity) throws IOException {
		// The service builds the account template for that year; the response carries the
		// resulting DownloadVO.
		DownloadVO downloadVO = ecsBudgetAccountService.excelAccountTemplate(entity.getYear());
		return ActionResult.success(downloadVO);
	}
}
