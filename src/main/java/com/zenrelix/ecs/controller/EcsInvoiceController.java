/*
 * Serves the invoice API: paged listing, PDF-to-image conversion, invoice recognition and manual
 * creation, detail, export and receipt. Most endpoints hand their input straight to
 * EcsInvoiceService and wrap the result in ActionResult. The list and detail endpoints also look
 * up each invoice's linked record through EcsRecordsService and add its fields, with user and
 * dictionary names resolved through BaseDataUtil. The list endpoint also adds the state of the
 * submitted workflow task for each record. Only the injected services are shared between requests.
 */
package com.zenrelix.ecs.controller;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zenrelix.common.annotation.NotCheckLogin;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.invoice.EcsInvoicePagination;
import com.zenrelix.ecs.model.invoice.EcsInvoicePaginationExportModel;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.util.FlowUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Base64Utils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 发票信息
 */
@RestController
@RequestMapping("/api/ecs/EcsInvoice")
public class EcsInvoiceController {

    private static final Logger log = LoggerFactory.getLogger(EcsInvoiceController.class);

    @Autowired
	private EcsInvoiceService invoiceService;

	@Autowired
	private EcsRecordsService recordsService;

	@Autowired
	private BaseDataUtil baseDataUtil;

	@PostMapping("getList")
	public ActionResult<?> getList(@RequestBody EcsInvoicePagination ecsInvoicePagination){
		// The pagination object is passed into the query and later copied into the response, so
		// the response carries its fields as they stand after getList returns.
		List<EcsInvoiceEntity> list = invoiceService.getList(ecsInvoicePagination);
		List<EcsInvoiceInfoVO> jsonToList = JsonUtil.getJsonToList(list, EcsInvoiceInfoVO.class);

		// A set removes duplicate record ids, so invoices that share a record cost one lookup, and
		// all records are then loaded in one batch query.
		Set<String> recordIds = new HashSet<>();
		for (EcsInvoiceInfoVO ecsInvoiceEntity : jsonToList) {
			recordIds.add(ecsInvoiceEntity.getRecordId());
		}
		// With no invoices there is nothing to enrich, and the record query is skipped.
		if (CollUtil.isNotEmpty(recordIds)) {
			List<EcsRecordsEntity> recordsList = recordsService.listByIds(recordIds);
			// Records are indexed by id so that each invoice finds its record with a map lookup
			// instead of scanning the list.
			Map<String, EcsRecordsEntity> collect = recordsList
					.stream()
					.collect(Collectors.toMap(EcsRecordsEntity::getId, a -> a));
			for (EcsInvoiceInfoVO infoVO : jsonToList) {
				EcsRecordsEntity entity = collect.get(infoVO.getRecordId());
				// An invoice whose record id matches no loaded record is returned without any
				// record or flow fields.
				if (entity == null) continue;
				// The workflow lookup runs once per invoice, so a page of 20 linked invoices makes
				// 20 calls. It asks only for the status, flow code and flow id columns.
				FlowTaskEntity flowTaskEntity = FlowUtil.getFlowTaskSubmited(entity.getId(), FlowTaskEntity::getStatus, FlowTaskEntity::getFlowCode, FlowTaskEntity::getFlowId);
				// If no submitted task exists, the three flow fields stay unset while the record
				// fields below are still filled.
				if (flowTaskEntity != null) {
					infoVO.setFlowState(flowTaskEntity.getStatus());
					infoVO.setFlowId(flowTaskEntity.getFlowId());
					infoVO.setEnCode(flowTaskEntity.getFlowCode());
				}
				infoVO.setRecordReimbNumber(entity.getOrderNumber());
				infoVO.setRecordReimbDate(DateUtil.formatDate(entity.getCreatorTime()));
				infoVO.setRecordReimbUserId(entity.getUserId());
				infoVO.setRecordReimbUserName(baseDataUtil.userSelectValue(entity.getUserId()));
				infoVO.setRecordStatus(entity.getAuditStatus());
				// The status code is kept alongside its dictionary label so that clients can both
				// filter and display it.
				infoVO.setRecordStatusName(baseDataUtil.getDictName(entity.getAuditStatus(), GlobalConstants.RECORD_AUDIT_STATUS_DIC));
			}
		}

		PageListVO<EcsInvoiceInfoVO> vo = new PageListVO<>();
		vo.setList(jsonToList);
		PaginationVO page = JsonUtil.getJsonToBean(ecsInvoicePagination, PaginationVO.class);
		vo.setPagination(page);
		return ActionResult.success(vo);
	}

	@PostMapping("pdfToImage")
	public ActionResult<?> pdfToImage(@RequestBody Map<String, String> data) throws IOException {
		String url = data.get("url");
		BufferedImage image = invoiceService.pdfToImage(url);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The image is encoded as PNG in memory, and the raw bytes are then turned into a plain
		// Base64 string with no data-URI prefix.
		ImageIO.write(image, "PNG", outputStream);

		String base64 = Base64Utils.encodeToString(outputStream.toByteArray());

		return ActionResult.success("成功", base64);
	}

	@NotCheckLogin
	@PostMapping("/validate")
	@DSTransactional
	public ActionResult<?> validate(@RequestBody Map<String, Object> data) throws Exception {
		// Recognition runs inside a dynamic-datasource transaction, so writes the service makes
		// across datasources are rolled back together if it throws.
		EcsInvoiceInfoVO infoVO = invoiceService.recognizeInvoice(data);
		return ActionResult.success(infoVO);
	}

	@PostMapping("/manualCreate")
	@DSTransactional
	public ActionResult<?> manualCreate(@RequestBody Map<String, Object> data) throws Exception {
		EcsInvoiceInfoVO infoVO = invoiceService.manualCreate(data);
		return ActionResult.success(infoVO);
	}

	/**
	 * 详情
	 */
	@GetMapping("/detail/{id}")
	public ActionResult<EcsInvoiceInfoVO> detailInfo(@PathVariable("id") String id) {
		EcsInvoiceEntity entity = invoiceService.getById(id);
		EcsInvoiceInfoVO vo = JsonUtil.getJsonToBean(entity, EcsInvoiceInfoVO.class);
		// A null view is still returned as success, so callers get empty data rather than an
		// error, and no record lookup is made.
		if (vo == null) {
			return ActionResult.success(vo);
		}
		// Detail adds fewer record fields than the list does: the user name and audit status only,
		// with no order number, date or workflow state.
		EcsRecordsEntity byId = recordsService.getById(vo.getRecordId());
		if (!Objects.isNull(byId)) {
			vo.setRecordReimbUserName(baseDataUtil.userSelectValue(byId.getUserId()));
			vo.setRecordStatus(byId.getAuditStatus());
			vo.setRecordStatusName(baseDataUtil.getDictName(byId.getAuditStatus(), GlobalConstants.RECORD_AUDIT_STATUS_DIC));
		}
		return ActionResult.success(vo);
	}

	/**
	 * 导出
	 */
	@GetMapping("/Actions/Export")
	public ActionResult<?> export(EcsInvoicePaginationExportModel exportModel) {
		// The export model is bound from query parameters, not a JSON body, because this is a GET
		// mapping.
		DownloadVO export = invoiceService.export(exportModel);
		return ActionResult.success(export);
	}

	@PostMapping("/receiveInvoice")
	public ActionResult<?> receiveInvoice(@RequestBody Map<String, Object> data) throws Exception {
		// Any exception from the service leaves this method before the success result is built.
		invoiceService.receiveInvoice(data);
		return ActionResult.success();
	}

}
