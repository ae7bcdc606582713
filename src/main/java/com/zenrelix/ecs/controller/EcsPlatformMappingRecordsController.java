/*
 * Exposes REST endpoints under /api/ecs/EcsPlatformMappingRecords to list, create, read, update
 * and delete mapping records. Each endpoint delegates storage to EcsPlatformMappingRecordsService
 * and wraps its reply in ActionResult. Entities become view objects through JSON round-trips in
 * JsonUtil. The sync endpoint reads every record stored under one fixed company id. It copies into
 * the form's company each record whose mapping id that company lacks, then inserts the copies in a
 * single batch.
 */
package com.zenrelix.ecs.controller;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsCrForm;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsInfoVO;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsListVO;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsPagination;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsUpForm;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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
@Api(tags = "数据映射记录", value = "ecs")
@RequestMapping("/api/ecs/EcsPlatformMappingRecords")
public class EcsPlatformMappingRecordsController {


    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private EcsPlatformMappingRecordsService ecsPlatformMappingRecordsService;

    /**
     * Gets the filtered entities from the service, converts them to list VOs and pairs them with
     * pagination data built from the same request object.
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsPlatformMappingRecordsPagination ecsPlatformMappingRecordsPagination) throws IOException {
        List<EcsPlatformMappingRecordsEntity> list = ecsPlatformMappingRecordsService.getList(ecsPlatformMappingRecordsPagination);
        for (EcsPlatformMappingRecordsEntity entity : list) {

        }
        // The JSON round-trip copies fields whose names match the VO; entity fields the VO does
        // not declare are dropped from the response.
        List<EcsPlatformMappingRecordsListVO> listVO = JsonUtil.getJsonToList(list, EcsPlatformMappingRecordsListVO.class);
        for (EcsPlatformMappingRecordsListVO vo : listVO) {
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The request object is converted after getList returns, so the response carries whatever
        // paging values it holds at that moment.
        PaginationVO page = JsonUtil.getJsonToBean(ecsPlatformMappingRecordsPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 创建
     *
     * @param ecsPlatformMappingRecordsCrForm
     * @return
     */
    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsPlatformMappingRecordsCrForm ecsPlatformMappingRecordsCrForm) throws DataException {
        // @Valid makes Spring reject a form that breaks its bean-validation constraints before
        // this method runs, so the service only receives validated input; a DataException from the
        // service propagates to the caller.
        ecsPlatformMappingRecordsService.create(ecsPlatformMappingRecordsCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsPlatformMappingRecordsInfoVO> info(@PathVariable("id") String id) {
        // Looks the record up by primary key and turns the entity into the info VO by a JSON
        // round-trip.
        EcsPlatformMappingRecordsEntity entity = ecsPlatformMappingRecordsService.getInfo(id);
        EcsPlatformMappingRecordsInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformMappingRecordsInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 详情
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsPlatformMappingRecordsInfoVO> detailInfo(@PathVariable("id") String id) {
        // Same lookup and conversion as info, so both routes return an identical payload for the
        // same id.
        EcsPlatformMappingRecordsEntity entity = ecsPlatformMappingRecordsService.getInfo(id);
        EcsPlatformMappingRecordsInfoVO vo = JsonUtil.getJsonToBean(entity, EcsPlatformMappingRecordsInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id             主键值
     * @param ecsPlatformMappingRecordsUpForm
     * @return
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid EcsPlatformMappingRecordsUpForm ecsPlatformMappingRecordsUpForm) throws DataException {
        // The record changed is the one named by the path id, passed separately from the form; the
        // form is validated first, as in create.
        ecsPlatformMappingRecordsService.update(id, ecsPlatformMappingRecordsUpForm);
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
        // Deletes through the loaded entity rather than by id; an unknown id skips the delete yet
        // still reports success, so repeating a delete gives the client the same answer.
        EcsPlatformMappingRecordsEntity entity = ecsPlatformMappingRecordsService.getInfo(id);
        if (entity != null) {
            ecsPlatformMappingRecordsService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

    /**
     * 复制模板公司的映射记录到表单指定的公司
     */
    @PostMapping("sync")
    public ActionResult sync(@RequestBody @Valid EcsPlatformMappingRecordsCrForm ecsPlatformMappingRecordsCrForm) throws DataException {
        // Source rows are every record whose company id equals the fixed value in this query,
        // whatever the form says; the form supplies only the target company, although its full
        // create-form constraints are still validated.
        List<EcsPlatformMappingRecordsEntity> list = ecsPlatformMappingRecordsService.list(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery().eq(EcsPlatformMappingRecordsEntity::getCompanyId, "628688912539726"));

        // Mappings the company already holds are not copied again, so calling sync twice for the
        // same company inserts nothing the second time.
        List<Object> heldMappingIds = ecsPlatformMappingRecordsService.listObjs(Wrappers.<EcsPlatformMappingRecordsEntity>lambdaQuery()
                .select(EcsPlatformMappingRecordsEntity::getMappingId)
                .eq(EcsPlatformMappingRecordsEntity::getCompanyId, ecsPlatformMappingRecordsCrForm.getCompanyId()));
        // Gathers only the new copies so they can be inserted together once filtering is done.
        ArrayList<EcsPlatformMappingRecordsEntity> arrayList = new ArrayList<>();
        list.forEach(platformMappingRecords -> {
            // Membership uses List.contains, that is equals on each held mapping id, and return
            // here skips only the current record. Example: template mapping ids A, B and C, with A
            // already held, yield copies of B and C only.
            if (heldMappingIds.contains(platformMappingRecords.getMappingId())) {
                return;
            }
            EcsPlatformMappingRecordsEntity recordsEntity = new EcsPlatformMappingRecordsEntity();
            // Copies every same-named property, including the source id and company id, which the
            // next lines overwrite; fields such as the mapping id keep the template's values.
            BeanUtil.copyProperties(platformMappingRecords, recordsEntity);
            recordsEntity.setCompanyId(ecsPlatformMappingRecordsCrForm.getCompanyId());
            // A fresh id for each copy keeps the inserted rows from reusing the source rows'
            // primary keys.
            recordsEntity.setId(RandomUtil.uuId());
            // The copy's creation time is the moment of the sync rather than the template record's
            // time.
            recordsEntity.setCreatorTime(new Date());
            arrayList.add(recordsEntity);
        });

        // All copies go in through one saveBatch call; the response reports success without saying
        // how many rows were copied.
        ecsPlatformMappingRecordsService.saveBatch(arrayList);
        return ActionResult.success();
    }
}
