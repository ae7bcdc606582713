package com.zenrelix.ecs.docking.entity.sk.receipt;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

/**
 * 回单下载列表
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class DataList {

    /**
     * 列表名 userDataList
     */
    @XmlAttribute
    private String name;

    /**
     * 回单行
     */
    @XmlElement(name = "row")
    private List<DataRow> dataRows;
}
