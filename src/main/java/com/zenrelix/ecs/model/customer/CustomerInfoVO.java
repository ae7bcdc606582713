/*
 * Customer summary holding id, name, NC code and source as strings.
 */
package com.zenrelix.ecs.model.customer;

import lombok.Data;

/**
 * 客户
 */
@Data
public class CustomerInfoVO {
    private String customerId;
    private String customerName;
    private String customerNcCode;
    private String customerSource;
}
