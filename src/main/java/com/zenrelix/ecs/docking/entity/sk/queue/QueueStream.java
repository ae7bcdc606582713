/*
 * Models the root stream element of a batch payment request: batch-level header values as strings,
 * plus a nested list of detail rows. JAXB reads and writes the fields directly, so the accessors
 * below serve Java callers only. fndarList links to a FndarList, whose rows are FndarRow entries.
 */
package com.zenrelix.ecs.docking.entity.sk.queue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * Marshalling an instance gives an XML document rooted at stream, with each non-null field written
 * as a child element. Unmarshalling fills the fields the same way.
 */
@Data
@XmlRootElement(name = "stream")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueueStream {

    /**
     * 交易类型，BATCRE：批量支付
     */
    @XmlElement(name = "action")
    private String action;

    /**
     * 用户名，个人网银登录账号
     */
    @XmlElement(name = "userName")
    private String userName;

    /**
     *	交易码，保证唯一，YYYYMMDD + 18位顺序数
     */
    @XmlElement(name = "fndarBatNum")
    private String fndarBatNum;

    /**
     * 付款方账号
     */
    @XmlElement(name = "pypartyAccnum")
    private String pypartyAccnum;

    /**
     * 业务类型
     */
    @XmlElement(name = "businessType")
    private String businessType;

    /**
     * 结算方式
     */
    @XmlElement(name = "settlementMode")
    private String settlementMode;

    /**
     * 执行日期
     */
    @XmlElement(name = "payDt")
    private String payDt;

    /**
     * 关联付款标志/许可证号
     */
    @XmlElement(name = "linkPayFlag")
    private String linkPayFlag;

    /**
     * 交易明细
     */
    @XmlElement(name = "list")
    private FndarList fndarList;


    /**
     * Lombok does not generate a getter or setter that already exists, so callers use these
     * declared accessors, which only read or assign the field.
     */
    public String getAction() {
        return action;
    }

    public String getUserName() {
        return userName;
    }

    public String getFndarBatNum() {
        return fndarBatNum;
    }

    public String getPypartyAccnum() {
        return pypartyAccnum;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getSettlementMode() {
        return settlementMode;
    }

    public String getPayDt() {
        return payDt;
    }

    public String getLinkPayFlag() {
        return linkPayFlag;
    }

    /**
     * Returns the stored detail list reference without copying, so changes made through it alter
     * this request.
     */
    public FndarList getFndarList() {
        return fndarList;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFndarBatNum(String fndarBatNum) {
        this.fndarBatNum = fndarBatNum;
    }

    public void setPypartyAccnum(String pypartyAccnum) {
        this.pypartyAccnum = pypartyAccnum;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setSettlementMode(String settlementMode) {
        this.settlementMode = settlementMode;
    }

    public void setPayDt(String payDt) {
        this.payDt = payDt;
    }

    public void setLinkPayFlag(String linkPayFlag) {
        this.linkPayFlag = linkPayFlag;
    }

    /**
     * Replaces the whole detail list reference. Passing null drops the list element from
     * marshalled output.
     */
    public void setFndarList(FndarList fndarList) {
        this.fndarList = fndarList;
    }
}
