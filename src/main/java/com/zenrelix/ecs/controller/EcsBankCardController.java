/*
 * REST endpoints for bank card records under /api/ecs/EcsBankCard. Each handler hands storage to
 * EcsBankCardService, converts entities to view objects with JsonUtil, and wraps the result in
 * ActionResult.success. The two list endpoints differ only in which service query they call, and
 * both then add a creator display name to every row through BaseDataUtil. Create, update and
 * delete run under @DSTransactional, so the service's database work for one request commits or
 * rolls back as a unit. The detail lookup also swaps the card type code for its dictionary label.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.model.bankcard.EcsBankCardCrForm;
import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.zenrelix.ecs.model.bankcard.EcsBankCardListVO;
import com.zenrelix.ecs.model.bankcard.EcsBankCardPagination;
import com.zenrelix.ecs.model.bankcard.EcsBankCardUpForm;
import com.zenrelix.ecs.service.EcsBankCardService;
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
@Api(tags = "费控银行卡管理", value = "ecs")
@RequestMapping("/api/ecs/EcsBankCard")
public class EcsBankCardController {

    /**
     * Resolves stored user ids and dictionary codes into display text for responses.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private EcsBankCardService ecsBankCardService;

    /**
     * 列表
     *
     * @param ecsBankCardPagination 分页模型
     * @return
     */
    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsBankCardPagination ecsBankCardPagination) throws IOException {
        List<EcsBankCardEntity> list = ecsBankCardService.getList(ecsBankCardPagination);
        List<EcsBankCardListVO> listVO = JsonUtil.getJsonToList(list, EcsBankCardListVO.class);
        // Makes one userSelectValue lookup per row, so a page of 20 cards means 20 lookups. The
        // name is stored beside the id, and the id is kept.
        for(EcsBankCardListVO q:listVO){
            q.setCreatorUserName(baseDataUtil.userSelectValue(q.getCreatorUserId()));
        }
        PageListVO<EcsBankCardListVO> vo = new PageListVO<>();
        vo.setList(listVO);
        // Copied only after getList returns, so any values the service set on the pagination
        // object reach the response.
        PaginationVO page = JsonUtil.getJsonToBean(ecsBankCardPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 列表
     *
     * @param ecsBankCardPagination 分页模型
     * @return
     */
    @PostMapping("/getAuthList")
    public ActionResult<?> authList(@RequestBody EcsBankCardPagination ecsBankCardPagination) throws IOException {
        // Same flow as list, except the rows come from the service's getAuthList query instead of
        // getList.
        List<EcsBankCardEntity> list = ecsBankCardService.getAuthList(ecsBankCardPagination);
        List<EcsBankCardListVO> listVO = JsonUtil.getJsonToList(list, EcsBankCardListVO.class);
        for(EcsBankCardListVO q:listVO){
            q.setCreatorUserName(baseDataUtil.userSelectValue(q.getCreatorUserId()));
        }
        PageListVO<EcsBankCardListVO> vo = new PageListVO<>();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecsBankCardPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 创建
     *
     * @param ecsBankCardCrForm 实体对象
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult<?> create(@RequestBody @Valid EcsBankCardCrForm ecsBankCardCrForm) throws DataException {
        // @Valid has already checked the form. A DataException from the service propagates out of
        // this transactional method.
        ecsBankCardService.create(ecsBankCardCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsBankCardInfoVO> info(@PathVariable("id") String id) {
        EcsBankCardEntity entity = ecsBankCardService.getInfo(id);
        EcsBankCardInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBankCardInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsBankCardInfoVO> detailInfo(@PathVariable("id") String id) {
        EcsBankCardEntity entity = ecsBankCardService.getInfo(id);
        EcsBankCardInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBankCardInfoVO.class);
        // Guards against an id with no record; the reply is then a success with a null body.
        if (vo != null) {
            // Overwrites the code with its label from the "cardType" dictionary, so cardType here
            // is display text, unlike the value returned by info.
            vo.setCardType(baseDataUtil.getDictName(vo.getCardType(), "cardType"));
        }
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id                主键值
     * @param ecsBankCardUpForm 实体对象
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult<?> update(@PathVariable("id") String id, @RequestBody @Valid EcsBankCardUpForm ecsBankCardUpForm) throws DataException {
        ecsBankCardService.update(id, ecsBankCardUpForm);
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
    public ActionResult<?> delete(@PathVariable("id") String id) {
        // Delete looks the record up first; an unknown id skips the delete and still answers
        // "删除成功".
        EcsBankCardEntity entity = ecsBankCardService.getInfo(id);
        if (entity != null) {
            ecsBankCardService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

    /**
     * userId has no annotation, so Spring binds it from an optional query parameter of the same
     * name and passes null when it is absent.
     */
    @GetMapping("getBankCardByUserId")
    public ActionResult<?> getBankCardByUserId(String userId) {
        EcsBankCardEntity entity = ecsBankCardService.getBankCardByUserId(userId);
        // A user without a card gets a success with no data rather than an error.
        if(entity == null) {
            return ActionResult.success();
        }
        EcsBankCardInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBankCardInfoVO.class);
        return ActionResult.success(vo);
    }
}
