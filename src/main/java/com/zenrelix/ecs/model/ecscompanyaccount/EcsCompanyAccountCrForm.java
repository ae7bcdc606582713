/*
 * Creation form for a company account: account number, opening bank, the isZl string and an
 * integer enabled flag.
 */
package com.zenrelix.ecs.model.ecscompanyaccount;

import lombok.Data;

/**
 * 公司账户
 */
@Data
public class EcsCompanyAccountCrForm {
    private String companyId;
    private String account;
    private String openBank;
    private String isZl;
    private String description;
    private Integer enabledMark;
}
