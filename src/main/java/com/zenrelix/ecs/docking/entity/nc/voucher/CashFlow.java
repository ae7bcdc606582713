package com.zenrelix.ecs.docking.entity.nc.voucher;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import java.util.List;

/**
 * 现金流量
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class CashFlow {

    /**
     * 现金流量项
     */
    @XmlElement(name = "item")
    private List<CashFlowItem> items;
}
