package com.zenrelix.ecs.docking.entity.nc.voucher;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * NC凭证
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class Voucher {

    /**
     * 凭证id（来源单据主键）
     */
    @XmlAttribute(name = "id")
    private String id;

    /**
     * 凭证头
     */
    @XmlElement(name = "voucher_head")
    private VoucherHead voucherHead;
}
