/*
 * Invoice export parameters: every invoice list filter, inherited, plus selectKey, dataType and
 * invoiceOp.
 */
package com.zenrelix.ecs.model.invoice;

import lombok.Data;

/**
 * EcsInvoicePaginationExportModel
 */
@Data
public class EcsInvoicePaginationExportModel extends EcsInvoicePagination {

	private String selectKey;

	private String dataType;

	private String invoiceOp;

}
