/*
 * Bean pairing a list of record strings with payAccount, bankPscpt and payRemark; Lombok's @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.zenrelix.ecs.model.records;

import lombok.Data;

import java.util.List;

@Data
public class EcsRecordsPaymentVO {

    private List<String> records;

    private String payAccount;

    private String bankPscpt;

    private String payRemark;


}
