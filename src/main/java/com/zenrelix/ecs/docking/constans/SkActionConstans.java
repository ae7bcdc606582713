/*
 * Action codes for 司库 requests: single payment and its check, receipt apply, query and download,
 * and history detail query apply and result query.
 */
package com.zenrelix.ecs.docking.constans;

public class SkActionConstans {
    public static final String SINGLE_PAY="SKDLTTRN";
    public static final String SINGLE_PAY_CHECK="SKDLBATD";
    public static final String RECEIPT_APPLY="SKEDDRSQ";
    public static final String RECEIPT_QUERY="SKEDDQRY";
    public static final String RECEIPT_DOWNLOAD="SKEDCDTD";
    public static final String HISTORY_DETAIL_QUERY_APPLY="SKTRNHCL";
    public static final String HISTORY_DETAIL_QUERY_RESULT_QUERY="SKTRNHCT";
}
