/*
 * Maps a JAXB "stream" XML root element to a Lombok data object holding an action code, branch and
 * area codes, and a start number and record count kept as strings.
 */
package com.zenrelix.ecs.docking.entity.sk.bankinfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@XmlRootElement(name = "stream")
@XmlAccessorType(XmlAccessType.FIELD)
@Data
public class BankStream {

    /**
     * 银行流动作编号
     */
    @XmlElement(name = "action")
    private String action;
    /**
     * 银行二级分行代码
     */
    @XmlElement(name = "bankCode")
    private String bankCode;
    /**
     * 银行二级分行地区代码
     */
    @XmlElement(name = "areaId")
    private String areaId;
    /**
     * 起始编号
     */
    @XmlElement(name = "sk_startNo")
    private String skStartNo;
    /**
     * 记录条数
     */
    @XmlElement(name = "sk_recordNum")
    private String skRecordNum;

}
