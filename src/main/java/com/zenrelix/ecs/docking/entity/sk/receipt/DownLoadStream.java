package com.zenrelix.ecs.docking.entity.sk.receipt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * 电子回单下载请求
 */
@Data
@XmlRootElement(name = "stream")
@XmlAccessorType(XmlAccessType.FIELD)
public class DownLoadStream {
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
     * 回单列表
     */
    @XmlElement(name = "list")
    private DataList dataList;
}
