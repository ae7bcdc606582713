/*
 * Exposes REST endpoints under /api/ecs/EcsPlatformPushLogs to list, create, read, update and
 * delete push-log records. Each call goes through EcsPlatformPushLogsService, and the result is
 * wrapped in ActionResult. Entities are turned into view objects by JSON round-trips in JsonUtil.
 */
package com.zenrelix.ecs.controller;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsPlatformPushLogsEntity;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsCrForm;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsInfoVO;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsListVO;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsPagination;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsUpForm;
import com.zenrelix.ecs.service.EcsPlatformPushLogsService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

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
@Api(tags = "第三方数据推送表", value = "ecs")
@RequestMapping("/api/ecs/EcsPlatformPushLogs")
public class EcsPlatformPushLogsController {


    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private EcsPlatformPushLogsService ecsPlatformPushLogsService;

    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsPlatformPushLogsPagination ecsPlatformPushLogsPagination) throws IOException {

        // Fetches the entities matching the pagination request; the same request object is later
        // reused to build the paging part of the response.
        List<EcsPlatformPushLogsEntity> list = ecsPlatformPushLogsService.getList(ecsPlatformPushLogsPagination);
        // Converts each entity to a list VO by serialising and deserialising, so only fields whose
        // names match the VO reach the client.
        List<EcsPlatformPushLogsListVO> listVO = JsonUtil.getJsonToList(list, EcsPlatformPushLogsListVO.class);
        for (EcsPlatformPushLogsListVO vo : listVO) {
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // Pagination is converted after getList has run, so the response reflects the paging
        // values the request object holds at that point.
        PaginationVO page = JsonUtil.getJsonToBean(ecsPlatformPushLogsPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 创建
     *
     * @param ecsPlatformPushLogsCrForm
     * @return
     */
    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsPlatformPushLogsCrForm ecsPlatformPushLogsCrForm) throws DataException {
        // The form has already passed bean validation through @Valid when this call runs; a
        // DataException from the service propagates to the caller instead of producing the success
        // message.
        ecsPlatformPushLogsService.create(ecsPlatformPushLogsCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsPlatformPushLogsInfoVO> info(@PathVariable("id") String id) {
        // Reads the record by primary key and maps it to the info VO through a JSON round-trip.
        EcsPlatformPushLogsEntity entity = ecsPlatformPushLogsService.getInfo(id);
        EcsPlatformPushLogsInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformPushLogsInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 详情
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsPlatformPushLogsInfoVO> detailInfo(@PathVariable("id") String id) {
        // Uses the same lookup and conversion as info, so the detail route returns the same
        // payload for a given id.
        EcsPlatformPushLogsEntity entity = ecsPlatformPushLogsService.getInfo(id);
        EcsPlatformPushLogsInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformPushLogsInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id             主键值
     * @param ecsPlatformPushLogsUpForm
     * @return
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsPlatformPushLogsUpForm ecsPlatformPushLogsUpForm) throws DataException {
        // The path id, not anything in the form, chooses which record the service updates.
        ecsPlatformPushLogsService.update(id, ecsPlatformPushLogsUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return
     */
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id) {
        // Loads before deleting so the service gets the entity; when no record has this id the
        // delete is skipped and success is still returned.
        EcsPlatformPushLogsEntity entity = ecsPlatformPushLogsService.getInfo(id);
        if (entity != null) {
            ecsPlatformPushLogsService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
