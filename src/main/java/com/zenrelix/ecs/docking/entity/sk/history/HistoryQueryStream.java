package com.zenrelix.ecs.docking.entity.sk.history;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * 历史明细查询请求
 */
@Data
@XmlRootElement(name = "stream")
@XmlAccessorType(XmlAccessType.FIELD)
public class HistoryQueryStream {
    /**
     * 交易代码 (必录)
     */
    @XmlElement(name = "action")
    private String action;

    /**
     * 用户id (必录)
     */
    @XmlElement(name = "userName")
    private String userName;

    /**
     * 申请时的客户端流水号
     */
    @XmlElement(name = "clientId")
    private String clientId;

    /**
     * 交易类型 01单笔
     */
    @XmlElement(name = "tranType")
    private String tranType;

    /**
     * 开始日期 yyyyMMdd
     */
    @XmlElement(name = "startDate")
    private String startDate;

    /**
     * 结束日期 yyyyMMdd
     */
    @XmlElement(name = "endDate")
    private String endDate;

    /**
     * 开始记录数
     */
    @XmlElement(name = "startRecord")
    private String startRecord;

    /**
     * 记录笔数
     */
    @XmlElement(name = "pageNumber")
    private String pageNumber;

}
