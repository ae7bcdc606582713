package com.zenrelix.ecs.docking.entity.sk.history;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * 历史明细申请请求
 */
@Data
@XmlRootElement(name = "stream")
@XmlAccessorType(XmlAccessType.FIELD)
public class HistoryApplyStream {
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
     * 客户端流水号
     */
    @XmlElement(name = "clientId")
    private String clientId;

    /**
     * 账号
     */
    @XmlElement(name = "accountNo")
    private String accountNo;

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

}
