/*
 * Exposes create, read, update, delete and list REST endpoints for expense templates, passing
 * writes and lookups to EcsTemplateService and turning entities into view objects through JSON
 * conversion. The list endpoint fills company names and creator display values before pairing the
 * rows with pagination copied from the request. Create, update and delete run under
 * @DSTransactional, so failures in the service can roll back their writes.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.entity.EcsTemplateEntity;
import com.zenrelix.ecs.model.template.EcsTemplateCrForm;
import com.zenrelix.ecs.model.template.EcsTemplateInfoVO;
import com.zenrelix.ecs.model.template.EcsTemplateListVO;
import com.zenrelix.ecs.model.template.EcsTemplatePagination;
import com.zenrelix.ecs.model.template.EcsTemplateUpForm;
import com.zenrelix.ecs.service.EcsTemplateService;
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
 * @className EcsTemplateController
 * @Description 费控模板表
 */
@Api(tags = "费控模板表", value = "ecs")
@RestController
@RequestMapping("/api/ecs/EcsTemplate")
public class EcsTemplateController {
    private static final Logger log = LoggerFactory.getLogger(EcsTemplateController.class);

    /**
     * Used only by list, to turn stored ids into display values.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private EcsTemplateService ecsTemplateService;

    /**
     * 列表
     *
     * @param ecsTemplatePagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsTemplatePagination ecsTemplatePagination) throws IOException {
        List<EcsTemplateEntity> list = ecsTemplateService.getList(ecsTemplatePagination);
        //处理id字段转名称，若无需转或者为空可删除
        List<EcsTemplateListVO> listVO = JsonUtil.getJsonToList(list, EcsTemplateListVO.class);
        for (EcsTemplateListVO ecsTemplateVO : listVO) {
            // The company name is filled from the stored company id, and the creator id is
            // replaced by a user display value.
            ecsTemplateVO.setCompanyName(baseDataUtil.comSelectValues(ecsTemplateVO.getCompanyId()));
            ecsTemplateVO.setCreatorUserId(baseDataUtil.userSelectValue(ecsTemplateVO.getCreatorUserId()));
        }
        PageListVO<EcsTemplateListVO> vo = new PageListVO();
        vo.setList(listVO);
        // Copied after getList, so any values the service sets on the pagination object during the
        // query reach the response.
        PaginationVO page = JsonUtil.getJsonToBean(ecsTemplatePagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 创建
     *
     * @param ecsTemplateCrForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult<?> create(@RequestBody @Valid EcsTemplateCrForm ecsTemplateCrForm) throws DataException {
        // The service does all validation and saving; the reply is a fixed message on success.
        ecsTemplateService.create(ecsTemplateCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsTemplateInfoVO> info(@PathVariable("id") String id){
        // Unlike delete, there is no existence check here; whatever the conversion of getInfo's
        // result yields is sent back as success.
        EcsTemplateEntity entity = ecsTemplateService.getInfo(id);
        //实体转化InfoVO，其余VO为列表用，可删除
        EcsTemplateInfoVO vo = JsonUtil.getJsonToBean(entity, EcsTemplateInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * Runs the same lookup and conversion as info, under a separate detail path.
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsTemplateInfoVO> detailInfo(@PathVariable("id") String id){
        EcsTemplateEntity entity = ecsTemplateService.getInfo(id);
        //实体转化InfoVO，其余VO为列表用，可删除
        EcsTemplateInfoVO vo = JsonUtil.getJsonToBean(entity, EcsTemplateInfoVO.class);

        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsTemplateUpForm
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult<?> update(@PathVariable("id") String id, @RequestBody @Valid EcsTemplateUpForm ecsTemplateUpForm) throws DataException {
        // The service applies the form to the row by id; the reply does not echo the updated data.
        ecsTemplateService.update(id, ecsTemplateUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult<?> delete(@PathVariable("id") String id){
        // An unknown id is skipped, yet the success reply is still returned.
        EcsTemplateEntity entity = ecsTemplateService.getInfo(id);
        if (entity!= null) {
            ecsTemplateService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
