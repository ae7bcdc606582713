/*
 * Holds the header of one voucher as a set of XML child elements for JAXB binding, plus a nested
 * details element. JAXB reads and writes the fields directly, each under the element name set in
 * its annotation, while the getters and setters serve Java code. Two fields are int and the rest
 * are String, apart from details, and that split shapes every method. The ints are compared by
 * value first and are always written. The Strings and details are handled null-safely and are left
 * out of the output when null. Equality, hashing and toString all cover the same twenty-five
 * fields, so a new field must be added to each of them.
 */
package com.zenrelix.ecs.docking.entity.nc.voucher;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Without a root-element annotation this class cannot be marshalled on its own as a document. It
 * is written only inside an enclosing bound object or through a JAXBElement wrapper. No propOrder
 * is declared, so the order of child elements on output follows the JAXB implementation's default.
 * The Java field names differ from the XML names, so the annotation names, not the field names,
 * fix the wire format.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class VoucherHead {
    /*凭证类别*/
    @XmlElement(name = "pk_vouchertype")
    private String pkVouchertype;
    /*年*/
    @XmlElement(name = "year")
    private String year;
    /*系统--GL总账系统  CM现金管理系统*/
    @XmlElement(name = "pk_system")
    private String pkSystem;
    /*来源单据主键*/
    @XmlElement(name = "pk_sourcepk")
    private String pkSourcePk;
    /*凭证类别，对应关系：0：现金 1:银行 2：发票 3：其他*/
    @XmlElement(name = "voucherkind")
    private int voucherkind;
    /*核算账簿 核算账簿主键*/
    @XmlElement(name = "pk_accountingbook")
    private String pkAccountingBook;
    /*作废标识*/
    @XmlElement(name = "discardflag")
    private String discardFlag;
    /*期间*/
    @XmlElement(name = "period")
    private String period;
    /*凭证编号*/
    @XmlElement(name = "no")
    private String no;
    /*附件张数*/
    @XmlElement(name = "attachment")
    private int attachment;
    /*制单日期*/
    @XmlElement(name = "prepareddate")
    private String preparedDate;
    /*制单人*/
    @XmlElement(name = "pk_prepared")
    private String pkPrepared;
    /*出纳*/
    @XmlElement(name = "pk_casher")
    private String pkCasher;
    /*签章标记*/
    @XmlElement(name = "signflag")
    private String signFlag;
    /*审核人*/
    @XmlElement(name = "pk_checked")
    private String pkChecked;
    /*记账日期*/
    @XmlElement(name = "tallydate")
    private String tallyDate;
    /*主管*/
    @XmlElement(name = "pk_manager")
    private String pkManager;
    /*备注1*/
    @XmlElement(name = "memo1")
    private String memo1;
    /*备注2*/
    @XmlElement(name = "memo2")
    private String memo2;
    /*备用字段1*/
    @XmlElement(name = "reserve1")
    private String reserve1;
    /*备用字段2*/
    @XmlElement(name = "reserve2")
    private String reserve2;
    /*财务组织*/
    @XmlElement(name = "pk_org")
    private String pkOrg;
    /*财务组织版本*/
    @XmlElement(name = "pk_org_v")
    private String pkOrgV;
    /*集团*/
    @XmlElement(name = "pk_group")
    private String pkGroup;

    /**
     * details is the only nested object. When it is null no details element is written, and on
     * input it stays null if the document has none.
     */
    @XmlElement(name = "details")
    private Details details;

    /**
     * Each String getter returns the stored reference as it is, with no trimming, defaulting or
     * checking, so callers must handle null for any field that was never filled in.
     */
    public String getPkVouchertype() {
        return pkVouchertype;
    }

    public String getYear() {
        return year;
    }

    public String getPkSystem() {
        return pkSystem;
    }

    public String getPkSourcePk() {
        return pkSourcePk;
    }

    /**
     * voucherkind is a primitive int and can never be null. An unset value reads as 0 and is
     * marshalled as a voucherkind element holding 0, exactly like an explicit 0.
     */
    public int getVoucherkind() {
        return voucherkind;
    }

    public String getPkAccountingBook() {
        return pkAccountingBook;
    }

    public String getDiscardFlag() {
        return discardFlag;
    }

    public String getPeriod() {
        return period;
    }

    public String getNo() {
        return no;
    }

    /**
     * Like voucherkind, attachment defaults to 0 and is always written, so a header that never had
     * setAttachment called still carries an attachment element of 0.
     */
    public int getAttachment() {
        return attachment;
    }

    public String getPreparedDate() {
        return preparedDate;
    }

    public String getPkPrepared() {
        return pkPrepared;
    }

    public String getPkCasher() {
        return pkCasher;
    }

    public String getSignFlag() {
        return signFlag;
    }

    public String getPkChecked() {
        return pkChecked;
    }

    public String getTallyDate() {
        return tallyDate;
    }

    public String getPkManager() {
        return pkManager;
    }

    public String getMemo1() {
        return memo1;
    }

    public String getMemo2() {
        return memo2;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public String getPkOrg() {
        return pkOrg;
    }

    public String getPkOrgV() {
        return pkOrgV;
    }

    public String getPkGroup() {
        return pkGroup;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Setters assign without validation. Fields such as year, period and the dates are plain
     * Strings, and nothing here checks their format, so a malformed value goes into the XML
     * exactly as given.
     */
    public void setPkVouchertype(String pkVouchertype) {
        this.pkVouchertype = pkVouchertype;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPkSystem(String pkSystem) {
        this.pkSystem = pkSystem;
    }

    public void setPkSourcePk(String pkSourcePk) {
        this.pkSourcePk = pkSourcePk;
    }

    /**
     * Any int is stored, negatives included. Nothing here limits the value to the categories
     * listed on the field.
     */
    public void setVoucherkind(int voucherkind) {
        this.voucherkind = voucherkind;
    }

    public void setPkAccountingBook(String pkAccountingBook) {
        this.pkAccountingBook = pkAccountingBook;
    }

    public void setDiscardFlag(String discardFlag) {
        this.discardFlag = discardFlag;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Any int is stored and written as it is, negatives included.
     */
    public void setAttachment(int attachment) {
        this.attachment = attachment;
    }

    public void setPreparedDate(String preparedDate) {
        this.preparedDate = preparedDate;
    }

    public void setPkPrepared(String pkPrepared) {
        this.pkPrepared = pkPrepared;
    }

    public void setPkCasher(String pkCasher) {
        this.pkCasher = pkCasher;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public void setPkChecked(String pkChecked) {
        this.pkChecked = pkChecked;
    }

    public void setTallyDate(String tallyDate) {
        this.tallyDate = tallyDate;
    }

    public void setPkManager(String pkManager) {
        this.pkManager = pkManager;
    }

    public void setMemo1(String memo1) {
        this.memo1 = memo1;
    }

    public void setMemo2(String memo2) {
        this.memo2 = memo2;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public void setPkOrg(String pkOrg) {
        this.pkOrg = pkOrg;
    }

    public void setPkOrgV(String pkOrgV) {
        this.pkOrgV = pkOrgV;
    }

    public void setPkGroup(String pkGroup) {
        this.pkGroup = pkGroup;
    }

    /**
     * Stores the Details reference without copying, so later changes to that object change this
     * header's equality, hash and printed form.
     */
    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * Two headers are equal only when all twenty-five fields match. The two int fields are checked
     * first with !=, which is cheap and can reject early before any String is compared.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof VoucherHead)) return false;
        final VoucherHead other = (VoucherHead) o;
        // The other object's canEqual is consulted so that a subclass which accepts only its own
        // type is never judged equal to a plain VoucherHead in just one direction.
        if (!other.canEqual(this)) return false;
        // Example: two headers identical except for voucherkind 1 versus 3 fail here, before any
        // String field is looked at.
        if (this.getVoucherkind() != other.getVoucherkind()) return false;
        if (this.getAttachment() != other.getAttachment()) return false;
        final Object this$pkVouchertype = this.getPkVouchertype();
        final Object other$pkVouchertype = other.getPkVouchertype();
        // The String fields follow in declaration order under one null-safe rule: null matches
        // only null, otherwise String.equals decides. So period values "01" and "1" count as
        // different.
        if (this$pkVouchertype == null ? other$pkVouchertype != null : !this$pkVouchertype.equals(other$pkVouchertype))
            return false;
        final Object this$year = this.getYear();
        final Object other$year = other.getYear();
        if (this$year == null ? other$year != null : !this$year.equals(other$year)) return false;
        final Object this$pkSystem = this.getPkSystem();
        final Object other$pkSystem = other.getPkSystem();
        if (this$pkSystem == null ? other$pkSystem != null : !this$pkSystem.equals(other$pkSystem)) return false;
        final Object this$pkSourcePk = this.getPkSourcePk();
        final Object other$pkSourcePk = other.getPkSourcePk();
        if (this$pkSourcePk == null ? other$pkSourcePk != null : !this$pkSourcePk.equals(other$pkSourcePk))
            return false;
        final Object this$pkAccountingBook = this.getPkAccountingBook();
        final Object other$pkAccountingBook = other.getPkAccountingBook();
        if (this$pkAccountingBook == null ? other$pkAccountingBook != null : !this$pkAccountingBook.equals(other$pkAccountingBook))
            return false;
        final Object this$discardFlag = this.getDiscardFlag();
        final Object other$discardFlag = other.getDiscardFlag();
        if (this$discardFlag == null ? other$discardFlag != null : !this$discardFlag.equals(other$discardFlag))
            return false;
        final Object this$period = this.getPeriod();
        final Object other$period = other.getPeriod();
        if (this$period == null ? other$period != null : !this$period.equals(other$period)) return false;
        final Object this$no = this.getNo();
        final Object other$no = other.getNo();
        // The voucher number is compared as text too, so "0001" and "1" are unequal even though
        // they read as the same number.
        if (this$no == null ? other$no != null : !this$no.equals(other$no)) return false;
        final Object this$preparedDate = this.getPreparedDate();
        final Object other$preparedDate = other.getPreparedDate();
        if (this$preparedDate == null ? other$preparedDate != null : !this$preparedDate.equals(other$preparedDate))
            return false;
        final Object this$pkPrepared = this.getPkPrepared();
        final Object other$pkPrepared = other.getPkPrepared();
        if (this$pkPrepared == null ? other$pkPrepared != null : !this$pkPrepared.equals(other$pkPrepared))
            return false;
        final Object this$pkCasher = this.getPkCasher();
        final Object other$pkCasher = other.getPkCasher();
        if (this$pkCasher == null ? other$pkCasher != null : !this$pkCasher.equals(other$pkCasher)) return false;
        final Object this$signFlag = this.getSignFlag();
        final Object other$signFlag = other.getSignFlag();
        if (this$signFlag == null ? other$signFlag != null : !this$signFlag.equals(other$signFlag)) return false;
        final Object this$pkChecked = this.getPkChecked();
        final Object other$pkChecked = other.getPkChecked();
        if (this$pkChecked == null ? other$pkChecked != null : !this$pkChecked.equals(other$pkChecked)) return false;
        final Object this$tallyDate = this.getTallyDate();
        final Object other$tallyDate = other.getTallyDate();
        if (this$tallyDate == null ? other$tallyDate != null : !this$tallyDate.equals(other$tallyDate)) return false;
        final Object this$pkManager = this.getPkManager();
        final Object other$pkManager = other.getPkManager();
        if (this$pkManager == null ? other$pkManager != null : !this$pkManager.equals(other$pkManager)) return false;
        final Object this$memo1 = this.getMemo1();
        final Object other$memo1 = other.getMemo1();
        if (this$memo1 == null ? other$memo1 != null : !this$memo1.equals(other$memo1)) return false;
        final Object this$memo2 = this.getMemo2();
        final Object other$memo2 = other.getMemo2();
        if (this$memo2 == null ? other$memo2 != null : !this$memo2.equals(other$memo2)) return false;
        final Object this$reserve1 = this.getReserve1();
        final Object other$reserve1 = other.getReserve1();
        if (this$reserve1 == null ? other$reserve1 != null : !this$reserve1.equals(other$reserve1)) return false;
        final Object this$reserve2 = this.getReserve2();
        final Object other$reserve2 = other.getReserve2();
        if (this$reserve2 == null ? other$reserve2 != null : !this$reserve2.equals(other$reserve2)) return false;
        final Object this$pkOrg = this.getPkOrg();
        final Object other$pkOrg = other.getPkOrg();
        if (this$pkOrg == null ? other$pkOrg != null : !this$pkOrg.equals(other$pkOrg)) return false;
        final Object this$pkOrgV = this.getPkOrgV();
        final Object other$pkOrgV = other.getPkOrgV();
        if (this$pkOrgV == null ? other$pkOrgV != null : !this$pkOrgV.equals(other$pkOrgV)) return false;
        final Object this$pkGroup = this.getPkGroup();
        final Object other$pkGroup = other.getPkGroup();
        if (this$pkGroup == null ? other$pkGroup != null : !this$pkGroup.equals(other$pkGroup)) return false;
        final Object this$details = this.getDetails();
        final Object other$details = other.getDetails();
        // details is compared last through Details.equals, so whatever equality Details defines
        // settles this field.
        if (this$details == null ? other$details != null : !this$details.equals(other$details)) return false;
        return true;
    }

    /**
     * Accepts any VoucherHead, subclasses included. A subclass that adds fields can override it to
     * keep equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof VoucherHead;
    }

    /**
     * Combines exactly the fields that equals compares, so equal headers share a hash. Changing
     * any field while the object is a key in a hash-based collection leaves it filed under a stale
     * hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the next field's contribution.
        // Overflow wraps silently, which only mixes the bits further.
        final int PRIME = 59;
        int result = 1;
        // The int fields enter as their plain values. With voucherkind 1 and attachment 2, the
        // result is 1*59+1 = 60 and then 60*59+2 = 3542, before any String field is mixed in.
        result = result * PRIME + this.getVoucherkind();
        result = result * PRIME + this.getAttachment();
        final Object $pkVouchertype = this.getPkVouchertype();
        // A null String contributes 43 in place of a hash code. Every later field follows this
        // same rule.
        result = result * PRIME + ($pkVouchertype == null ? 43 : $pkVouchertype.hashCode());
        final Object $year = this.getYear();
        result = result * PRIME + ($year == null ? 43 : $year.hashCode());
        final Object $pkSystem = this.getPkSystem();
        result = result * PRIME + ($pkSystem == null ? 43 : $pkSystem.hashCode());
        final Object $pkSourcePk = this.getPkSourcePk();
        result = result * PRIME + ($pkSourcePk == null ? 43 : $pkSourcePk.hashCode());
        final Object $pkAccountingBook = this.getPkAccountingBook();
        result = result * PRIME + ($pkAccountingBook == null ? 43 : $pkAccountingBook.hashCode());
        final Object $discardFlag = this.getDiscardFlag();
        result = result * PRIME + ($discardFlag == null ? 43 : $discardFlag.hashCode());
        final Object $period = this.getPeriod();
        result = result * PRIME + ($period == null ? 43 : $period.hashCode());
        final Object $no = this.getNo();
        result = result * PRIME + ($no == null ? 43 : $no.hashCode());
        final Object $preparedDate = this.getPreparedDate();
        result = result * PRIME + ($preparedDate == null ? 43 : $preparedDate.hashCode());
        final Object $pkPrepared = this.getPkPrepared();
        result = result * PRIME + ($pkPrepared == null ? 43 : $pkPrepared.hashCode());
        final Object $pkCasher = this.getPkCasher();
        result = result * PRIME + ($pkCasher == null ? 43 : $pkCasher.hashCode());
        final Object $signFlag = this.getSignFlag();
        result = result * PRIME + ($signFlag == null ? 43 : $signFlag.hashCode());
        final Object $pkChecked = this.getPkChecked();
        result = result * PRIME + ($pkChecked == null ? 43 : $pkChecked.hashCode());
        final Object $tallyDate = this.getTallyDate();
        result = result * PRIME + ($tallyDate == null ? 43 : $tallyDate.hashCode());
        final Object $pkManager = this.getPkManager();
        result = result * PRIME + ($pkManager == null ? 43 : $pkManager.hashCode());
        final Object $memo1 = this.getMemo1();
        result = result * PRIME + ($memo1 == null ? 43 : $memo1.hashCode());
        final Object $memo2 = this.getMemo2();
        result = result * PRIME + ($memo2 == null ? 43 : $memo2.hashCode());
        final Object $reserve1 = this.getReserve1();
        result = result * PRIME + ($reserve1 == null ? 43 : $reserve1.hashCode());
        final Object $reserve2 = this.getReserve2();
        result = result * PRIME + ($reserve2 == null ? 43 : $reserve2.hashCode());
        final Object $pkOrg = this.getPkOrg();
        result = result * PRIME + ($pkOrg == null ? 43 : $pkOrg.hashCode());
        final Object $pkOrgV = this.getPkOrgV();
        result = result * PRIME + ($pkOrgV == null ? 43 : $pkOrgV.hashCode());
        final Object $pkGroup = this.getPkGroup();
        result = result * PRIME + ($pkGroup == null ? 43 : $pkGroup.hashCode());
        final Object $details = this.getDetails();
        // details contributes its own hashCode as the final step, or 43 when it is null.
        result = result * PRIME + ($details == null ? 43 : $details.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field by its Java name, not its XML element name, in declaration order. Null
        // Strings print as "null", the two ints print as numbers, and details is printed through
        // its own toString.
        return "VoucherHead(pkVouchertype=" + this.getPkVouchertype() + ", year=" + this.getYear() + ", pkSystem=" + this.getPkSystem() + ", pkSourcePk=" + this.getPkSourcePk() + ", voucherkind=" + this.getVoucherkind() + ", pkAccountingBook=" + this.getPkAccountingBook() + ", discardFlag=" + this.getDiscardFlag() + ", period=" + this.getPeriod() + ", no=" + this.getNo() + ", attachment=" + this.getAttachment() + ", preparedDate=" + this.getPreparedDate() + ", pkPrepared=" + this.getPkPrepared() + ", pkCasher=" + this.getPkCasher() + ", signFlag=" + this.getSignFlag() + ", pkChecked=" + this.getPkChecked() + ", tallyDate=" + this.getTallyDate() + ", pkManager=" + this.getPkManager() + ", memo1=" + this.getMemo1() + ", memo2=" + this.getMemo2() + ", reserve1=" + this.getReserve1() + ", reserve2=" + this.getReserve2() + ", pkOrg=" + this.getPkOrg() + ", pkOrgV=" + this.getPkOrgV() + ", pkGroup=" + this.getPkGroup() + ", details=" + this.getDetails() + ")";
    }
}
