/*
 * Binds the "list" element of a payment batch for JAXB: a name attribute plus the repeated row
 * children, read and written straight into the fields.
 */
package com.zenrelix.ecs.docking.entity.sk.queue;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

/**
 * FndarList
 * <p>
 * 账目明细列表
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class FndarList {

    /**
     * 没啥意义，只是用于标注该节点为收款方账号
     */
    @XmlAttribute
    private String name;

    /**
     * Each row child element becomes one FndarRow, kept in document order.
     */
    @XmlElement(name = "row")
    private List<FndarRow> fndarRows;

}
