/*
 * Serves fee-control configuration records as REST list and CRUD endpoints, each passing straight
 * to EcsConfigService. Entities are turned into list or info view objects by a JsonUtil JSON round
 * trip with no field translation. Create and update ignore what the service returns and reply with
 * fixed success messages, so failure reaches the client only as an exception.
 */
package com.zenrelix.ecs.controller;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigCrForm;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigInfoVO;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigListVO;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigPagination;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigUpForm;
import com.zenrelix.ecs.service.EcsConfigService;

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
 * 费控配置
 *
 */
@RestController
@Api(tags = "费控配置表", value = "ecs")
@RequestMapping("/api/ecs/EcsConfig")

public class EcsConfigController {
    private static final Logger log = LoggerFactory.getLogger(EcsConfigController.class);
    @Autowired
    private EcsConfigService ecsConfigService;

    /**
     * 列表
     *
     * @param ecsConfigPagination
     * @return
     * @throws IOException
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsConfigPagination ecsConfigPagination) throws IOException {
        // Filtering and paging are left to the service, based on the pagination fields.
        List<EcsConfigEntity> list = ecsConfigService.getList(ecsConfigPagination);
        for (EcsConfigEntity entity : list) {

        }
        //处理id字段转名称，若无需转或者为空可删除
        List<EcsConfigListVO> listVO = JsonUtil.getJsonToList(list, EcsConfigListVO.class);
        for (EcsConfigListVO vo : listVO) {

        }
        // Raw PageListVO, so the list type is not checked here.
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // Page info is copied from the request object after the query, so it reflects whatever the
        // service set on it.
        PaginationVO page = JsonUtil.getJsonToBean(ecsConfigPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 创建
     *
     * @param ecsConfigCrForm
     * @return
     * @throws DataException
     */
    @PostMapping
    public ActionResult create(@Valid @RequestBody EcsConfigCrForm ecsConfigCrForm) throws DataException {
        // The service result is not checked, so success is reported unless create throws.
        ecsConfigService.create(ecsConfigCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsConfigInfoVO> info(@PathVariable("id") String id) {
        EcsConfigEntity entity = ecsConfigService.getInfo(id);
        // Has no null check. An unknown id still gives a success result built from a null entity.
        EcsConfigInfoVO vo = JsonUtil.getJsonToBean(entity, EcsConfigInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 信息(详情字段翻译信息)
     *
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsConfigInfoVO> detailInfo(@PathVariable("id") String id) {
        EcsConfigEntity entity = ecsConfigService.getInfo(id);
        // Gives the same result as info, because no field translation is done here.
        EcsConfigInfoVO vo = JsonUtil.getJsonToBean(entity, EcsConfigInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id
     * @param ecsConfigUpForm
     * @return
     * @throws DataException
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @Valid @RequestBody EcsConfigUpForm ecsConfigUpForm) throws DataException {
        // As with create, success is reported unless update throws.
        ecsConfigService.update(id, ecsConfigUpForm);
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
        // An unknown id is skipped but still reported as deleted, so repeated deletes succeed.
        EcsConfigEntity entity = ecsConfigService.getInfo(id);
        if (entity != null) {
            ecsConfigService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }


}
