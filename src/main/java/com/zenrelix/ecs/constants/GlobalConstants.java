/*
 * Declares shared values for the ecs module: integer flags for deletion, enablement and closing,
 * string codes for control factors, dictionary and data-permission keys, and a map from company
 * ids to PDF company codes.
 */
package com.zenrelix.ecs.constants;

import java.util.HashMap;
import java.util.Map;

public class GlobalConstants {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private GlobalConstants(){}

    /**
     * Deletion uses 0 for an active row, while the enablement flags below use 1 for active.
     */
    public static final Integer DEL_FLAG_NO = 0;//启用标志【启用】：0
    public static final Integer DEL_FLAG_YES = 1;//删除标志【停用】：1

    //启用禁用标志
    public static final Integer ENABLED_FLAG_YES = 1;//启用标志【启用】：1
    public static final Integer ENABLED_FLAG_NO = 0;//停用标志【停用】：0
    //结账状态标志
    public static final Integer CLOSE_FLAG_YES = 1;//结账标志【是】：1
    public static final Integer CLOSE_FLAG_NO = 0;//结账标志【否】：0

    /** 控制因素编码:年份因素 */
    public static final String CONTROL_YEAR_FLAG = "1";
    /** 控制因素编码:季度因素 */
    public static final String CONTROL_QUARTER_FLAG = "2";
    /**中台审批状态*/
    public static final String RECORD_AUDIT_STATUS_DIC = "EcsRecordStatus";

    /** 业务数据权限：部门经费预算数据 */
    public static final String BUDGET_COMPANY = "budgetCompany";
    //功能审批状态
    public static final String APPLY_STATE = "ApplyState";
    //PDF公司名称映射关系
    public static final Map<String ,String > PDF_COMPANY_NAME =new HashMap<String ,String >(){{
        // Keys outside these four entries return null from get.
        put("2","RKKJ");
        put("3","RKJC");
        put("9","RKMJ");
        put("14","RJSH");
    }};

}
