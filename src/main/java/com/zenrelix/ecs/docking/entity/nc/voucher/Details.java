package com.zenrelix.ecs.docking.entity.nc.voucher;

import lombok.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import java.util.List;

/**
 * 凭证分录
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {

    /**
     * 分录
     */
    @XmlElement(name = "item")
    private List<Item> items;
}
