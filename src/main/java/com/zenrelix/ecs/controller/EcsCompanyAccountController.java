/*
 * Serves the company payment account endpoints: paged listing, a payment account list, create, two
 * read paths, update and delete. Each handler delegates to EcsCompanyAccountService and, except
 * for the payment account list, maps entities to view objects through JsonUtil. Rows are addressed
 * by the path id alone, with no year. No handler here is annotated DSTransactional, and none
 * checks the logged-in user.
 */
package com.zenrelix.ecs.controller;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountCrForm;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountInfoVO;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountListVO;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountPagination;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountUpForm;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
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

@RestController
@Api(tags = "公司付款账户", value = "ecs")
@RequestMapping("/api/ecs/EcsCompanyAccount")
public class EcsCompanyAccountController {


    private static final Logger log = LoggerFactory.getLogger(EcsCompanyAccountController.class);

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    /**
     * Every endpoint delegates its reads and writes to this service.
     */
    @Autowired
    private EcsCompanyAccountService ecsCompanyAccountService;

    /**
     * 列表
     *
     * @param ecsCompanyAccountPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsCompanyAccountPagination ecsCompanyAccountPagination) throws IOException {
        // The pagination object goes to the query and is then copied into the response, so the
        // client gets back the paging fields it holds once the query returns.
        List<EcsCompanyAccountEntity> list = ecsCompanyAccountService.getList(ecsCompanyAccountPagination);
        List<EcsCompanyAccountListVO> listVO = JsonUtil.getJsonToList(list, EcsCompanyAccountListVO.class);
        for (EcsCompanyAccountListVO companyAccountVo : listVO) {
        }

        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecsCompanyAccountPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * The service result is returned as it is, with no view-object mapping, so the response shape
     * is whatever getPayAccountList returns. It takes the same pagination type as the paged
     * listing.
     */
    @PostMapping("/getPayAccList")
    public ActionResult getPayAccList(@RequestBody EcsCompanyAccountPagination ecsCompanyAccountPagination) {
        return ActionResult.success(ecsCompanyAccountService.getPayAccountList(ecsCompanyAccountPagination));
    }


    /**
     * 创建
     *
     * @param ecsCompanyAccountCrForm
     * @return
     */
    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsCompanyAccountCrForm ecsCompanyAccountCrForm) throws DataException {
        // Success is reported whenever the service returns without throwing, and a DataException
        // propagates to the caller.
        ecsCompanyAccountService.create(ecsCompanyAccountCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 详情
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsCompanyAccountInfoVO> info(@PathVariable("id") String id) {
        // Looks the account up by the path id only and maps it to EcsCompanyAccountInfoVO.
        EcsCompanyAccountEntity entity = ecsCompanyAccountService.getInfo(id);
        EcsCompanyAccountInfoVO vo = JsonUtil.getJsonToBean(entity, EcsCompanyAccountInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 详情
     *
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsCompanyAccountInfoVO> detailInfo(@PathVariable("id") String id) {
        // Same lookup and mapping as info, reached through the /detail/{id} path instead.
        EcsCompanyAccountEntity entity = ecsCompanyAccountService.getInfo(id);
        EcsCompanyAccountInfoVO vo = JsonUtil.getJsonToBean(entity, EcsCompanyAccountInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id
     * @param ecsCompanyAccountUpForm
     * @return
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsCompanyAccountUpForm ecsCompanyAccountUpForm) throws DataException {
        // The path id picks the row that the service updates from the validated form.
        ecsCompanyAccountService.update(id, ecsCompanyAccountUpForm);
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
        EcsCompanyAccountEntity entity = ecsCompanyAccountService.getInfo(id);
        // An unknown id still returns success: the lookup gives null and the delete is skipped.
        if (entity != null) {
            ecsCompanyAccountService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
