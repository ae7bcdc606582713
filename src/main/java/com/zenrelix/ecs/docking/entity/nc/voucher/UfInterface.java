/*
 * Holds the attributes and the single nested voucher of an XML document whose root element is
 * named ufinterface, for binding with JAXB in either direction. JAXB reads and writes the private
 * fields directly, so the accessor methods serve Java callers only and are not on the XML path.
 * The eleven String fields map to attributes on the root element, and the voucher field maps to
 * one child element. Equality, hashing and the text form all walk the same twelve fields in the
 * same order, so a new field must be added to all three to keep them consistent.
 */
package com.zenrelix.ecs.docking.entity.nc.voucher;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks the class as a document root, so a JAXB Marshaller can write an instance directly and an
 * Unmarshaller can return one for a document whose top element is ufinterface. The implicit
 * no-argument constructor is what JAXB uses to create instances.
 */
@XmlRootElement(name = "ufinterface")
@XmlAccessorType(XmlAccessType.FIELD)
public class UfInterface {

    @XmlAttribute
    private String account;
    @XmlAttribute
    private String billtype;
    @XmlAttribute
    private String businessunitcode;
    @XmlAttribute
    private String filename;
    @XmlAttribute
    private String groupcode;
    @XmlAttribute
    private String isexchange;
    @XmlAttribute
    private String orgcode;
    @XmlAttribute
    private String receiver;
    @XmlAttribute
    private String replace;
    @XmlAttribute
    private String roottag;
    @XmlAttribute
    private String sender;

    /**
     * Only one voucher child is bound. A null voucher produces no voucher element on output, and
     * on input the field stays null when the document has none.
     */
    @XmlElement(name = "voucher")
    private Voucher voucher;

    /**
     * Getters and setters are plain field reads and writes with no checks, trimming or defaults,
     * so any String, null included, is stored as given and ends up in the XML that way.
     */
    public String getAccount() {
        return account;
    }

    public String getBilltype() {
        return billtype;
    }

    public String getBusinessunitcode() {
        return businessunitcode;
    }

    public String getFilename() {
        return filename;
    }

    public String getGroupcode() {
        return groupcode;
    }

    public String getIsexchange() {
        return isexchange;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReplace() {
        return replace;
    }

    public String getRoottag() {
        return roottag;
    }

    public String getSender() {
        return sender;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public void setBusinessunitcode(String businessunitcode) {
        this.businessunitcode = businessunitcode;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public void setIsexchange(String isexchange) {
        this.isexchange = isexchange;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    public void setRoottag(String roottag) {
        this.roottag = roottag;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * The Voucher is kept by reference, so later changes to that same object show up in this
     * instance, in its equality and in its hash code.
     */
    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    /**
     * Two instances are equal when every one of the twelve fields matches. Strings and the voucher
     * are compared with their own equals, and two nulls count as a match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof UfInterface)) return false;
        final UfInterface other = (UfInterface) o;
        // Asking the other object whether it accepts this one keeps equality symmetric if a
        // subclass overrides canEqual to demand its own type: such an instance compared with a
        // plain UfInterface then fails in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$account = this.getAccount();
        final Object other$account = other.getAccount();
        // Every field check uses the same null-safe pattern: a null field equals only a null
        // field, otherwise String.equals decides, so differences in case or whitespace make the
        // objects unequal.
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) return false;
        final Object this$billtype = this.getBilltype();
        final Object other$billtype = other.getBilltype();
        if (this$billtype == null ? other$billtype != null : !this$billtype.equals(other$billtype)) return false;
        final Object this$businessunitcode = this.getBusinessunitcode();
        final Object other$businessunitcode = other.getBusinessunitcode();
        if (this$businessunitcode == null ? other$businessunitcode != null : !this$businessunitcode.equals(other$businessunitcode))
            return false;
        final Object this$filename = this.getFilename();
        final Object other$filename = other.getFilename();
        if (this$filename == null ? other$filename != null : !this$filename.equals(other$filename)) return false;
        final Object this$groupcode = this.getGroupcode();
        final Object other$groupcode = other.getGroupcode();
        if (this$groupcode == null ? other$groupcode != null : !this$groupcode.equals(other$groupcode)) return false;
        final Object this$isexchange = this.getIsexchange();
        final Object other$isexchange = other.getIsexchange();
        if (this$isexchange == null ? other$isexchange != null : !this$isexchange.equals(other$isexchange))
            return false;
        final Object this$orgcode = this.getOrgcode();
        final Object other$orgcode = other.getOrgcode();
        if (this$orgcode == null ? other$orgcode != null : !this$orgcode.equals(other$orgcode)) return false;
        final Object this$receiver = this.getReceiver();
        final Object other$receiver = other.getReceiver();
        if (this$receiver == null ? other$receiver != null : !this$receiver.equals(other$receiver)) return false;
        final Object this$replace = this.getReplace();
        final Object other$replace = other.getReplace();
        if (this$replace == null ? other$replace != null : !this$replace.equals(other$replace)) return false;
        final Object this$roottag = this.getRoottag();
        final Object other$roottag = other.getRoottag();
        if (this$roottag == null ? other$roottag != null : !this$roottag.equals(other$roottag)) return false;
        final Object this$sender = this.getSender();
        final Object other$sender = other.getSender();
        if (this$sender == null ? other$sender != null : !this$sender.equals(other$sender)) return false;
        final Object this$voucher = this.getVoucher();
        final Object other$voucher = other.getVoucher();
        // The voucher is compared last and through Voucher.equals, so whatever equality Voucher
        // defines decides this field.
        if (this$voucher == null ? other$voucher != null : !this$voucher.equals(other$voucher)) return false;
        return true;
    }

    /**
     * Accepts any UfInterface, subclasses included. A subclass that adds state can override it to
     * reject plain UfInterface objects.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof UfInterface;
    }

    /**
     * Built from the same twelve fields as equals, so equal objects always get equal hashes.
     * Changing any field after the object is put in a HashSet or used as a HashMap key changes its
     * hash, and lookups no longer find it.
     */
    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 59 and adds the field's hash, with 43
        // used for null. Overflow wraps silently, which does no harm to a hash. With every field
        // null, the first step gives 1*59+43 = 102 and the second gives 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $account = this.getAccount();
        result = result * PRIME + ($account == null ? 43 : $account.hashCode());
        final Object $billtype = this.getBilltype();
        result = result * PRIME + ($billtype == null ? 43 : $billtype.hashCode());
        final Object $businessunitcode = this.getBusinessunitcode();
        result = result * PRIME + ($businessunitcode == null ? 43 : $businessunitcode.hashCode());
        final Object $filename = this.getFilename();
        result = result * PRIME + ($filename == null ? 43 : $filename.hashCode());
        final Object $groupcode = this.getGroupcode();
        result = result * PRIME + ($groupcode == null ? 43 : $groupcode.hashCode());
        final Object $isexchange = this.getIsexchange();
        result = result * PRIME + ($isexchange == null ? 43 : $isexchange.hashCode());
        final Object $orgcode = this.getOrgcode();
        result = result * PRIME + ($orgcode == null ? 43 : $orgcode.hashCode());
        final Object $receiver = this.getReceiver();
        result = result * PRIME + ($receiver == null ? 43 : $receiver.hashCode());
        final Object $replace = this.getReplace();
        result = result * PRIME + ($replace == null ? 43 : $replace.hashCode());
        final Object $roottag = this.getRoottag();
        result = result * PRIME + ($roottag == null ? 43 : $roottag.hashCode());
        final Object $sender = this.getSender();
        result = result * PRIME + ($sender == null ? 43 : $sender.hashCode());
        final Object $voucher = this.getVoucher();
        result = result * PRIME + ($voucher == null ? 43 : $voucher.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text "null", and the voucher through its
        // own toString, so every attribute value and the whole nested voucher appear in the
        // result.
        return "UfInterface(account=" + this.getAccount() + ", billtype=" + this.getBilltype() + ", businessunitcode=" + this.getBusinessunitcode() + ", filename=" + this.getFilename() + ", groupcode=" + this.getGroupcode() + ", isexchange=" + this.getIsexchange() + ", orgcode=" + this.getOrgcode() + ", receiver=" + this.getReceiver() + ", replace=" + this.getReplace() + ", roottag=" + this.getRoottag() + ", sender=" + this.getSender() + ", voucher=" + this.getVoucher() + ")";
    }
}
