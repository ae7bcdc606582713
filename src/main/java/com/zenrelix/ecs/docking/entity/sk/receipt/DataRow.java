/*
 * Holds one receipt serial number, bound to XML through JAXB field access, with Lombok generating
 * accessors and equality.
 */
package com.zenrelix.ecs.docking.entity.sk.receipt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

@XmlAccessorType(XmlAccessType.FIELD) // 直接对字段进行映射
@Data
public class DataRow {
    /**
     * The element name is given explicitly, so the XML tag stays rcptNum even if the field is
     * renamed.
     */
    @XmlElement(name = "rcptNum")
    private String rcptNum; // 回单流水号

}
