package com.zenrelix.ecs.docking.entity.nc.voucher;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

/**
 * 辅助核算
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class AssItem {

    /**
     * 自定义辅助核算项,pk_Checktype,项
     *
     * */
    @XmlElement(name ="pk_Checktype")
    private String pkChecktype;

    /**
     * 自定义辅助核算项，pk_Checkvalue，值
     * */
    @XmlElement(name ="pk_Checkvalue")
    private String pkCheckvalue;


}
