/*
 * Company account list row with the same fields and types as the detail view, including the audit
 * ids and the Date timestamps.
 */
package com.zenrelix.ecs.model.ecscompanyaccount;

import lombok.Data;

import java.util.Date;

/**
 * 公司账户
 */
@Data
public class EcsCompanyAccountListVO {
    private String id;
    private String companyId;
    private String account;
    private String openBank;
    private String isZl;
    private String description;
    private Integer enabledMark;
    private String creatorUserId;
    private Date creatorTime;
    private String lastModifyUserId;
    private Date lastModifyTime;
}
