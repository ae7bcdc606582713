package com.zenrelix.ecs.docking.entity.sk.single;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * 单笔付款查证请求
 */
@Data
@XmlRootElement(name = "stream")
@XmlAccessorType(XmlAccessType.FIELD)
public class CheckStream {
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
     * 外部流水号(业务系统流水号)
     */
    @XmlElement(name = "externalNum")
    private String externalNum;

}
