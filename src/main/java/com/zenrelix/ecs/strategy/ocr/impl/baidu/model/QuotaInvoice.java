/*
 * Holds the fields of a fixed-amount invoice recognition result, each as a List<BaiduWord> set
 * through plain setters and read through plain getters. Every field starts null, and the getters
 * and setters hand the same list reference in and out without copying. equals, hashCode and
 * toString cover every field through the getters in declaration order, so equal invoices always
 * hash alike. Unlike AirTicket, no field carries a Jackson annotation, so JSON binding here relies
 * on Jackson's default naming.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.model;

import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;

import java.util.List;

/**
 * 定额发票
 *
 */
public class QuotaInvoice {

    /**
     * 出票类型
     */
    private List<BaiduWord> ServiceType;
    /**
     * 票据代码
     */
    private List<BaiduWord> invoice_code;

    /**
     * 票据号码
     */
    private List<BaiduWord> invoice_number;

    /**
     * 票据金额
     */
    private List<BaiduWord> invoice_rate;

    /**
     * 票据金额（小写）
     */
    private List<BaiduWord> invoice_rate_in_figure;

    /**
     * 票据金额（大写）
     */
    private List<BaiduWord> invoice_rate_in_word;

    /**
     * 地区
     */
    private List<BaiduWord> Province;

    /**
     * 市
     */
    private List<BaiduWord> City;

    /**
     * 地点
     */
    private List<BaiduWord> Location;

    /**
     * 票据类型
     */
    private List<BaiduWord> invoice_type;

    /**
     * Each getter returns the stored list itself, or null if the field was never set. Changing the
     * returned list changes this invoice and its hash code.
     */
    public List<BaiduWord> getServiceType() {
        return ServiceType;
    }

    public List<BaiduWord> getInvoice_code() {
        return invoice_code;
    }

    public List<BaiduWord> getInvoice_number() {
        return invoice_number;
    }

    public List<BaiduWord> getInvoice_rate() {
        return invoice_rate;
    }

    public List<BaiduWord> getInvoice_rate_in_figure() {
        return invoice_rate_in_figure;
    }

    public List<BaiduWord> getInvoice_rate_in_word() {
        return invoice_rate_in_word;
    }

    public List<BaiduWord> getProvince() {
        return Province;
    }

    public List<BaiduWord> getCity() {
        return City;
    }

    public List<BaiduWord> getLocation() {
        return Location;
    }

    public List<BaiduWord> getInvoice_type() {
        return invoice_type;
    }

    /**
     * Each setter stores the given reference as-is and accepts null, which clears the field for
     * equals and hashCode.
     */
    public void setServiceType(List<BaiduWord> ServiceType) {
        this.ServiceType = ServiceType;
    }

    public void setInvoice_code(List<BaiduWord> invoice_code) {
        this.invoice_code = invoice_code;
    }

    public void setInvoice_number(List<BaiduWord> invoice_number) {
        this.invoice_number = invoice_number;
    }

    public void setInvoice_rate(List<BaiduWord> invoice_rate) {
        this.invoice_rate = invoice_rate;
    }

    public void setInvoice_rate_in_figure(List<BaiduWord> invoice_rate_in_figure) {
        this.invoice_rate_in_figure = invoice_rate_in_figure;
    }

    public void setInvoice_rate_in_word(List<BaiduWord> invoice_rate_in_word) {
        this.invoice_rate_in_word = invoice_rate_in_word;
    }

    public void setProvince(List<BaiduWord> Province) {
        this.Province = Province;
    }

    public void setCity(List<BaiduWord> City) {
        this.City = City;
    }

    public void setLocation(List<BaiduWord> Location) {
        this.Location = Location;
    }

    public void setInvoice_type(List<BaiduWord> invoice_type) {
        this.invoice_type = invoice_type;
    }

    /**
     * Equal means every list field is equal, with null matching only null. The check returns false
     * at the first mismatched field, and List.equals needs the same BaiduWord elements in the same
     * order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof QuotaInvoice)) return false;
        final QuotaInvoice other = (QuotaInvoice) o;
        // Calling canEqual on the other object keeps equals symmetric if a subclass narrows
        // canEqual to its own type.
        if (!other.canEqual((Object) this)) return false;
        final Object this$ServiceType = this.getServiceType();
        final Object other$ServiceType = other.getServiceType();
        if (this$ServiceType == null ? other$ServiceType != null : !this$ServiceType.equals(other$ServiceType))
            return false;
        final Object this$invoice_code = this.getInvoice_code();
        final Object other$invoice_code = other.getInvoice_code();
        if (this$invoice_code == null ? other$invoice_code != null : !this$invoice_code.equals(other$invoice_code))
            return false;
        final Object this$invoice_number = this.getInvoice_number();
        final Object other$invoice_number = other.getInvoice_number();
        if (this$invoice_number == null ? other$invoice_number != null : !this$invoice_number.equals(other$invoice_number))
            return false;
        final Object this$invoice_rate = this.getInvoice_rate();
        final Object other$invoice_rate = other.getInvoice_rate();
        if (this$invoice_rate == null ? other$invoice_rate != null : !this$invoice_rate.equals(other$invoice_rate))
            return false;
        final Object this$invoice_rate_in_figure = this.getInvoice_rate_in_figure();
        final Object other$invoice_rate_in_figure = other.getInvoice_rate_in_figure();
        if (this$invoice_rate_in_figure == null ? other$invoice_rate_in_figure != null : !this$invoice_rate_in_figure.equals(other$invoice_rate_in_figure))
            return false;
        final Object this$invoice_rate_in_word = this.getInvoice_rate_in_word();
        final Object other$invoice_rate_in_word = other.getInvoice_rate_in_word();
        if (this$invoice_rate_in_word == null ? other$invoice_rate_in_word != null : !this$invoice_rate_in_word.equals(other$invoice_rate_in_word))
            return false;
        final Object this$Province = this.getProvince();
        final Object other$Province = other.getProvince();
        if (this$Province == null ? other$Province != null : !this$Province.equals(other$Province)) return false;
        final Object this$City = this.getCity();
        final Object other$City = other.getCity();
        if (this$City == null ? other$City != null : !this$City.equals(other$City)) return false;
        final Object this$Location = this.getLocation();
        final Object other$Location = other.getLocation();
        if (this$Location == null ? other$Location != null : !this$Location.equals(other$Location)) return false;
        // invoice_type is the last field checked; any field added to the class must also be added
        // here and in hashCode, or equal invoices could hash differently.
        final Object this$invoice_type = this.getInvoice_type();
        final Object other$invoice_type = other.getInvoice_type();
        if (this$invoice_type == null ? other$invoice_type != null : !this$invoice_type.equals(other$invoice_type))
            return false;
        return true;
    }

    /**
     * equals uses this as a hook on the other object; a subclass with extra state can override it
     * to refuse base instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof QuotaInvoice;
    }

    /**
     * Folds the same fields as equals, in the same order, into one int, so equal invoices share a
     * hash code.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ServiceType = this.getServiceType();
        // Worked example with every field null: 1*59+43 = 102, then 102*59+43 = 6061, and so on
        // for each field. A non-null list adds its List.hashCode instead of 43.
        result = result * PRIME + ($ServiceType == null ? 43 : $ServiceType.hashCode());
        final Object $invoice_code = this.getInvoice_code();
        result = result * PRIME + ($invoice_code == null ? 43 : $invoice_code.hashCode());
        final Object $invoice_number = this.getInvoice_number();
        result = result * PRIME + ($invoice_number == null ? 43 : $invoice_number.hashCode());
        final Object $invoice_rate = this.getInvoice_rate();
        result = result * PRIME + ($invoice_rate == null ? 43 : $invoice_rate.hashCode());
        final Object $invoice_rate_in_figure = this.getInvoice_rate_in_figure();
        result = result * PRIME + ($invoice_rate_in_figure == null ? 43 : $invoice_rate_in_figure.hashCode());
        final Object $invoice_rate_in_word = this.getInvoice_rate_in_word();
        result = result * PRIME + ($invoice_rate_in_word == null ? 43 : $invoice_rate_in_word.hashCode());
        final Object $Province = this.getProvince();
        result = result * PRIME + ($Province == null ? 43 : $Province.hashCode());
        final Object $City = this.getCity();
        result = result * PRIME + ($City == null ? 43 : $City.hashCode());
        final Object $Location = this.getLocation();
        result = result * PRIME + ($Location == null ? 43 : $Location.hashCode());
        final Object $invoice_type = this.getInvoice_type();
        result = result * PRIME + ($invoice_type == null ? 43 : $invoice_type.hashCode());
        // The running product wraps on int overflow and may come out negative, which does not
        // matter for a hash.
        return result;
    }

    /**
     * Lists every field by its Java name, with null fields printed as null and lists in bracket
     * form using BaiduWord's toString.
     */
    @Override
    public String toString() {
        return "QuotaInvoice(ServiceType=" + this.getServiceType() + ", invoice_code=" + this.getInvoice_code() + ", invoice_number=" + this.getInvoice_number() + ", invoice_rate=" + this.getInvoice_rate() + ", invoice_rate_in_figure=" + this.getInvoice_rate_in_figure() + ", invoice_rate_in_word=" + this.getInvoice_rate_in_word() + ", Province=" + this.getProvince() + ", City=" + this.getCity() + ", Location=" + this.getLocation() + ", invoice_type=" + this.getInvoice_type() + ")";
    }
}
