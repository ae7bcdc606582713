/*
 * Exposes invoice-receipt operations for a record: listing its receipt entries, confirming a
 * receipt and receiving invoices for several records at once. Each endpoint passes its input
 * straight to EcsInvoiceRecordService. Only the batch endpoint runs in a dynamic-datasource
 * transaction, so a failure partway through rolls back all the records in that call.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.ecs.model.invoicerecord.EcsInvoiceRecordConfirmVO;
import com.zenrelix.ecs.model.invoicerecord.EcsInvoiceRecordInfoVO;
import com.zenrelix.ecs.service.EcsInvoiceRecordService;

import io.swagger.annotations.Api;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
* ecs_invoice_record
*
*/
@RestController
@Api(tags = "ecs_invoice_record", value = "ecs")
@RequestMapping("/api/ecs/EcsInvoiceRecord")
public class EcsInvoiceRecordController {

    private static final Logger log = LoggerFactory.getLogger(EcsInvoiceRecordController.class);

    @Autowired
	private EcsInvoiceRecordService invoiceRecordService;

	/**
	 * 获取入账信息
	 */
	@GetMapping("/getReceiveInvoiceList/{id}")
	public ActionResult<?> getReceiveInvoiceList(@PathVariable("id") String id) {
		// The path id is passed through unchanged. Which entity it names is decided by the
		// service.
		List<EcsInvoiceRecordInfoVO> list = invoiceRecordService.getReceiveInvoiceList(id);
		return ActionResult.success(list);
	}

	@PostMapping("/confirmReceiveInvoice")
	public ActionResult<?> confirmReceiveInvoice(@RequestBody EcsInvoiceRecordConfirmVO confirmVO) {
		invoiceRecordService.confirmReceiveInvoice(confirmVO);
		return ActionResult.success();
	}

	/**
	 * 批量收票
	 */
	@PostMapping("/batchReceiveInvoice")
	@DSTransactional
	public ActionResult<?> batchReceiveInvoice(@RequestBody List<String> recordIds) {
		// The record ids come as a bare JSON array in the body. An exception from any id aborts
		// the whole transaction.
		invoiceRecordService.batchReceiveInvoice(recordIds);
		return ActionResult.success("批量收票成功");
	}
}
