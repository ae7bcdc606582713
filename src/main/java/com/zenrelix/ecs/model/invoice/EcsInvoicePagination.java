/*
 * Paging plus invoice list filters; startTime and endTime are Strings here, so their format is
 * fixed by whatever code parses them.
 */
package com.zenrelix.ecs.model.invoice;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * EcsInvoicePagination
 */
@Data
public class EcsInvoicePagination extends Pagination {

	private String menuId;

	private String invoiceType;

	private String invoiceNumber;

	private String startTime;

	private String endTime;

	private String recordStatus;

	private String userId;

}
