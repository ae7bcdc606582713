package com.zenrelix.ecs.docking.entity.nc.voucher;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import java.util.List;

/**
 * 辅助核算组
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class Ass {

    /**
     * 辅助核算项
     */
    @XmlElement(name = "item")
    private List<AssItem> items;
}
