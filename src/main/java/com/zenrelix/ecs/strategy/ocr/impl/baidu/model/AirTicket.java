/*
 * Holds the fields of an air itinerary recognition result, each field as a List<BaiduWord>, filled
 * through the setters by Jackson or by calling code. No field has an initializer, so every field
 * is null until its setter runs, and callers must check for null before reading a field. The JSON
 * key "class" is a Java keyword and cannot be a field name, so the seatClass field and its setter
 * carry @JsonProperty("class") to bind that key. equals, hashCode and toString all read every
 * field through the getters in declaration order, so the three agree on which state makes two
 * tickets the same.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.model;

import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 航空行程单
 *
 */
public class AirTicket {

    /**
     * 出票类型
     */
    private List<BaiduWord> ServiceType;


    /**
     * 姓名
     */
    private List<BaiduWord> name;

    /**
     * 出发站
     */
    private List<BaiduWord> starting_station;

    /**
     * 到达站
     */
    private List<BaiduWord> destination_station;

    /**
     * 航班号
     */
    private List<BaiduWord> flight;

    /**
     * 开票日期
     */
    private List<BaiduWord> date;

    /**
     * 电子客票号码
     */
    private List<BaiduWord> ticket_number;


    /**
     * 票价
     */
    private List<BaiduWord> fare;

    /**
     * 建设基金
     */
    private List<BaiduWord> dev_fund;

    /**
     * 燃油金
     */
    private List<BaiduWord> oil_money;

    /**
     * 其他税费
     */
    private List<BaiduWord> other_tax;

    /**
     * 票价合计
     */
    private List<BaiduWord> ticket_rates;

    /**
     * 起始日期
     */
    private List<BaiduWord> start_date;

    /**
     * 身份证号码
     */
    private List<BaiduWord> id_no;

    /**
     * 承运人
     */
    private List<BaiduWord> carrier;


    /**
     * 时间
     */
    private List<BaiduWord> time;

    /**
     * 填开机构
     */
    private List<BaiduWord> issued_by;

    /**
     * 产品序列号
     */
    private List<BaiduWord> serial_number;

    /**
     * 保险费
     */
    private List<BaiduWord> insurance;

    /**
     * 客票用途
     */
    private List<BaiduWord> fare_basis;

    /**
     * 舱位等级
     */
    @JsonProperty("class")
    private List<BaiduWord> seatClass;

    /**
     * 销售方代号
     */
    private List<BaiduWord> agentCode;

    /**
     * 签转情况
     */
    private List<BaiduWord> endorsement;

    /**
     * 免费行李
     */
    private List<BaiduWord> allow;

    /**
     * 生效客票
     */
    private List<BaiduWord> ck;

    /**
     * 有效日期
     */
    private List<BaiduWord> effective_date;

    /**
     * 失效日期
     */
    private List<BaiduWord> expiration_date;

    /**
     * Each getter returns the stored list itself, not a copy. A caller that adds to or clears the
     * returned list therefore changes this ticket, and changes what equals and hashCode report for
     * it. A field that was never set returns null rather than an empty list.
     */
    public List<BaiduWord> getServiceType() {
        return ServiceType;
    }

    public List<BaiduWord> getName() {
        return name;
    }

    public List<BaiduWord> getStarting_station() {
        return starting_station;
    }

    public List<BaiduWord> getDestination_station() {
        return destination_station;
    }

    public List<BaiduWord> getFlight() {
        return flight;
    }

    public List<BaiduWord> getDate() {
        return date;
    }

    public List<BaiduWord> getTicket_number() {
        return ticket_number;
    }

    public List<BaiduWord> getFare() {
        return fare;
    }

    public List<BaiduWord> getDev_fund() {
        return dev_fund;
    }

    public List<BaiduWord> getOil_money() {
        return oil_money;
    }

    public List<BaiduWord> getOther_tax() {
        return other_tax;
    }

    public List<BaiduWord> getTicket_rates() {
        return ticket_rates;
    }

    public List<BaiduWord> getStart_date() {
        return start_date;
    }

    public List<BaiduWord> getId_no() {
        return id_no;
    }

    public List<BaiduWord> getCarrier() {
        return carrier;
    }

    public List<BaiduWord> getTime() {
        return time;
    }

    public List<BaiduWord> getIssued_by() {
        return issued_by;
    }

    public List<BaiduWord> getSerial_number() {
        return serial_number;
    }

    public List<BaiduWord> getInsurance() {
        return insurance;
    }

    public List<BaiduWord> getFare_basis() {
        return fare_basis;
    }

    /**
     * This getter has no annotation of its own, but Jackson merges annotations across the field,
     * getter and setter of one property. Serialisation therefore also writes this list under the
     * key "class" rather than "seatClass", which keeps reading and writing symmetric.
     */
    public List<BaiduWord> getSeatClass() {
        return seatClass;
    }

    public List<BaiduWord> getAgentCode() {
        return agentCode;
    }

    public List<BaiduWord> getEndorsement() {
        return endorsement;
    }

    public List<BaiduWord> getAllow() {
        return allow;
    }

    public List<BaiduWord> getCk() {
        return ck;
    }

    public List<BaiduWord> getEffective_date() {
        return effective_date;
    }

    public List<BaiduWord> getExpiration_date() {
        return expiration_date;
    }

    /**
     * Each setter keeps the caller's list reference as-is, with no copy and no null check. Later
     * changes the caller makes to that list show up here. Passing null clears the field; equals
     * then matches it only against another null, and hashCode counts it as 43.
     */
    public void setServiceType(List<BaiduWord> ServiceType) {
        this.ServiceType = ServiceType;
    }

    public void setName(List<BaiduWord> name) {
        this.name = name;
    }

    public void setStarting_station(List<BaiduWord> starting_station) {
        this.starting_station = starting_station;
    }

    public void setDestination_station(List<BaiduWord> destination_station) {
        this.destination_station = destination_station;
    }

    public void setFlight(List<BaiduWord> flight) {
        this.flight = flight;
    }

    public void setDate(List<BaiduWord> date) {
        this.date = date;
    }

    public void setTicket_number(List<BaiduWord> ticket_number) {
        this.ticket_number = ticket_number;
    }

    public void setFare(List<BaiduWord> fare) {
        this.fare = fare;
    }

    public void setDev_fund(List<BaiduWord> dev_fund) {
        this.dev_fund = dev_fund;
    }

    public void setOil_money(List<BaiduWord> oil_money) {
        this.oil_money = oil_money;
    }

    public void setOther_tax(List<BaiduWord> other_tax) {
        this.other_tax = other_tax;
    }

    public void setTicket_rates(List<BaiduWord> ticket_rates) {
        this.ticket_rates = ticket_rates;
    }

    public void setStart_date(List<BaiduWord> start_date) {
        this.start_date = start_date;
    }

    public void setId_no(List<BaiduWord> id_no) {
        this.id_no = id_no;
    }

    public void setCarrier(List<BaiduWord> carrier) {
        this.carrier = carrier;
    }

    public void setTime(List<BaiduWord> time) {
        this.time = time;
    }

    public void setIssued_by(List<BaiduWord> issued_by) {
        this.issued_by = issued_by;
    }

    public void setSerial_number(List<BaiduWord> serial_number) {
        this.serial_number = serial_number;
    }

    public void setInsurance(List<BaiduWord> insurance) {
        this.insurance = insurance;
    }

    public void setFare_basis(List<BaiduWord> fare_basis) {
        this.fare_basis = fare_basis;
    }

    /**
     * The annotation on the setter repeats the one on the field, so deserialisation puts the JSON
     * key "class" into seatClass. Keep the field and setter annotations in step if the key ever
     * needs renaming.
     */
    @JsonProperty("class")
    public void setSeatClass(List<BaiduWord> seatClass) {
        this.seatClass = seatClass;
    }

    public void setAgentCode(List<BaiduWord> agentCode) {
        this.agentCode = agentCode;
    }

    public void setEndorsement(List<BaiduWord> endorsement) {
        this.endorsement = endorsement;
    }

    public void setAllow(List<BaiduWord> allow) {
        this.allow = allow;
    }

    public void setCk(List<BaiduWord> ck) {
        this.ck = ck;
    }

    public void setEffective_date(List<BaiduWord> effective_date) {
        this.effective_date = effective_date;
    }

    public void setExpiration_date(List<BaiduWord> expiration_date) {
        this.expiration_date = expiration_date;
    }

    /**
     * Two tickets are equal when each of their list fields is equal, where null matches only null.
     * The fields are checked in declaration order and the method returns at the first mismatch;
     * the order changes only how long the check takes, never the answer.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without reaching any
        // field comparison. A non-AirTicket argument is rejected the same way.
        if (!(o instanceof AirTicket)) return false;
        final AirTicket other = (AirTicket) o;
        // Asking the other object's canEqual keeps equals symmetric. If a subclass overrides
        // canEqual to demand its own type, both a.equals(b) and b.equals(a) become false. Without
        // this check, only one of the two would fail.
        if (!other.canEqual((Object) this)) return false;
        // Each pair is read through the getters, so a subclass that overrides a getter changes
        // what is compared. The ternary treats two nulls as equal and one null as unequal.
        // Otherwise it defers to List.equals, which needs the same size and pairwise equal
        // BaiduWord elements in the same positions.
        final Object this$ServiceType = this.getServiceType();
        final Object other$ServiceType = other.getServiceType();
        if (this$ServiceType == null ? other$ServiceType != null : !this$ServiceType.equals(other$ServiceType))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        // Example: two tickets whose name lists hold the same two words in swapped order are
        // unequal, because List.equals depends on element order.
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$starting_station = this.getStarting_station();
        final Object other$starting_station = other.getStarting_station();
        if (this$starting_station == null ? other$starting_station != null : !this$starting_station.equals(other$starting_station))
            return false;
        final Object this$destination_station = this.getDestination_station();
        final Object other$destination_station = other.getDestination_station();
        if (this$destination_station == null ? other$destination_station != null : !this$destination_station.equals(other$destination_station))
            return false;
        final Object this$flight = this.getFlight();
        final Object other$flight = other.getFlight();
        if (this$flight == null ? other$flight != null : !this$flight.equals(other$flight)) return false;
        final Object this$date = this.getDate();
        final Object other$date = other.getDate();
        if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
        final Object this$ticket_number = this.getTicket_number();
        final Object other$ticket_number = other.getTicket_number();
        if (this$ticket_number == null ? other$ticket_number != null : !this$ticket_number.equals(other$ticket_number))
            return false;
        final Object this$fare = this.getFare();
        final Object other$fare = other.getFare();
        if (this$fare == null ? other$fare != null : !this$fare.equals(other$fare)) return false;
        final Object this$dev_fund = this.getDev_fund();
        final Object other$dev_fund = other.getDev_fund();
        if (this$dev_fund == null ? other$dev_fund != null : !this$dev_fund.equals(other$dev_fund)) return false;
        final Object this$oil_money = this.getOil_money();
        final Object other$oil_money = other.getOil_money();
        if (this$oil_money == null ? other$oil_money != null : !this$oil_money.equals(other$oil_money)) return false;
        final Object this$other_tax = this.getOther_tax();
        final Object other$other_tax = other.getOther_tax();
        if (this$other_tax == null ? other$other_tax != null : !this$other_tax.equals(other$other_tax)) return false;
        final Object this$ticket_rates = this.getTicket_rates();
        final Object other$ticket_rates = other.getTicket_rates();
        if (this$ticket_rates == null ? other$ticket_rates != null : !this$ticket_rates.equals(other$ticket_rates))
            return false;
        final Object this$start_date = this.getStart_date();
        final Object other$start_date = other.getStart_date();
        if (this$start_date == null ? other$start_date != null : !this$start_date.equals(other$start_date))
            return false;
        final Object this$id_no = this.getId_no();
        final Object other$id_no = other.getId_no();
        if (this$id_no == null ? other$id_no != null : !this$id_no.equals(other$id_no)) return false;
        final Object this$carrier = this.getCarrier();
        final Object other$carrier = other.getCarrier();
        if (this$carrier == null ? other$carrier != null : !this$carrier.equals(other$carrier)) return false;
        final Object this$time = this.getTime();
        final Object other$time = other.getTime();
        if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
        final Object this$issued_by = this.getIssued_by();
        final Object other$issued_by = other.getIssued_by();
        if (this$issued_by == null ? other$issued_by != null : !this$issued_by.equals(other$issued_by)) return false;
        final Object this$serial_number = this.getSerial_number();
        final Object other$serial_number = other.getSerial_number();
        if (this$serial_number == null ? other$serial_number != null : !this$serial_number.equals(other$serial_number))
            return false;
        final Object this$insurance = this.getInsurance();
        final Object other$insurance = other.getInsurance();
        if (this$insurance == null ? other$insurance != null : !this$insurance.equals(other$insurance)) return false;
        final Object this$fare_basis = this.getFare_basis();
        final Object other$fare_basis = other.getFare_basis();
        if (this$fare_basis == null ? other$fare_basis != null : !this$fare_basis.equals(other$fare_basis))
            return false;
        // seatClass is compared under its Java name. The JSON key "class" plays no part in
        // equality, only in binding.
        final Object this$seatClass = this.getSeatClass();
        final Object other$seatClass = other.getSeatClass();
        if (this$seatClass == null ? other$seatClass != null : !this$seatClass.equals(other$seatClass)) return false;
        final Object this$agentCode = this.getAgentCode();
        final Object other$agentCode = other.getAgentCode();
        if (this$agentCode == null ? other$agentCode != null : !this$agentCode.equals(other$agentCode)) return false;
        final Object this$endorsement = this.getEndorsement();
        final Object other$endorsement = other.getEndorsement();
        if (this$endorsement == null ? other$endorsement != null : !this$endorsement.equals(other$endorsement))
            return false;
        final Object this$allow = this.getAllow();
        final Object other$allow = other.getAllow();
        if (this$allow == null ? other$allow != null : !this$allow.equals(other$allow)) return false;
        final Object this$ck = this.getCk();
        final Object other$ck = other.getCk();
        if (this$ck == null ? other$ck != null : !this$ck.equals(other$ck)) return false;
        final Object this$effective_date = this.getEffective_date();
        final Object other$effective_date = other.getEffective_date();
        if (this$effective_date == null ? other$effective_date != null : !this$effective_date.equals(other$effective_date))
            return false;
        final Object this$expiration_date = this.getExpiration_date();
        final Object other$expiration_date = other.getExpiration_date();
        if (this$expiration_date == null ? other$expiration_date != null : !this$expiration_date.equals(other$expiration_date))
            return false;
        // Reaching this point means all the list fields matched. hashCode folds exactly the same
        // fields, so equal tickets always produce equal hash codes.
        return true;
    }

    /**
     * equals calls this on the other object. A subclass that adds fields can override it to accept
     * only its own type, so that equality stays symmetric between a base ticket and a subclass
     * instance.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AirTicket;
    }

    /**
     * Folds each field's hash into one int, using the same fields and order as equals, so two
     * equal tickets always hash the same. The result depends on the current lists, so a ticket
     * used as a key in a hash-based collection must not have its lists changed or replaced while
     * it is stored there.
     */
    @Override
    public int hashCode() {
        // 59 multiplies the running result at each field, and 43 is the value added for a null
        // field. Changing either changes every hash, but the hash stays consistent with equals as
        // long as the field set matches.
        final int PRIME = 59;
        int result = 1;
        final Object $ServiceType = this.getServiceType();
        // Worked example with every field null: the first field gives 1*59+43 = 102 and the second
        // gives 102*59+43 = 6061. A non-null list adds List.hashCode, which folds its BaiduWord
        // elements' hashes in order, so an empty list adds 1 instead of 43.
        result = result * PRIME + ($ServiceType == null ? 43 : $ServiceType.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $starting_station = this.getStarting_station();
        result = result * PRIME + ($starting_station == null ? 43 : $starting_station.hashCode());
        final Object $destination_station = this.getDestination_station();
        result = result * PRIME + ($destination_station == null ? 43 : $destination_station.hashCode());
        final Object $flight = this.getFlight();
        result = result * PRIME + ($flight == null ? 43 : $flight.hashCode());
        final Object $date = this.getDate();
        result = result * PRIME + ($date == null ? 43 : $date.hashCode());
        final Object $ticket_number = this.getTicket_number();
        result = result * PRIME + ($ticket_number == null ? 43 : $ticket_number.hashCode());
        final Object $fare = this.getFare();
        result = result * PRIME + ($fare == null ? 43 : $fare.hashCode());
        final Object $dev_fund = this.getDev_fund();
        result = result * PRIME + ($dev_fund == null ? 43 : $dev_fund.hashCode());
        final Object $oil_money = this.getOil_money();
        result = result * PRIME + ($oil_money == null ? 43 : $oil_money.hashCode());
        final Object $other_tax = this.getOther_tax();
        result = result * PRIME + ($other_tax == null ? 43 : $other_tax.hashCode());
        final Object $ticket_rates = this.getTicket_rates();
        result = result * PRIME + ($ticket_rates == null ? 43 : $ticket_rates.hashCode());
        final Object $start_date = this.getStart_date();
        result = result * PRIME + ($start_date == null ? 43 : $start_date.hashCode());
        final Object $id_no = this.getId_no();
        result = result * PRIME + ($id_no == null ? 43 : $id_no.hashCode());
        final Object $carrier = this.getCarrier();
        result = result * PRIME + ($carrier == null ? 43 : $carrier.hashCode());
        final Object $time = this.getTime();
        result = result * PRIME + ($time == null ? 43 : $time.hashCode());
        final Object $issued_by = this.getIssued_by();
        result = result * PRIME + ($issued_by == null ? 43 : $issued_by.hashCode());
        final Object $serial_number = this.getSerial_number();
        result = result * PRIME + ($serial_number == null ? 43 : $serial_number.hashCode());
        final Object $insurance = this.getInsurance();
        result = result * PRIME + ($insurance == null ? 43 : $insurance.hashCode());
        final Object $fare_basis = this.getFare_basis();
        result = result * PRIME + ($fare_basis == null ? 43 : $fare_basis.hashCode());
        final Object $seatClass = this.getSeatClass();
        result = result * PRIME + ($seatClass == null ? 43 : $seatClass.hashCode());
        final Object $agentCode = this.getAgentCode();
        result = result * PRIME + ($agentCode == null ? 43 : $agentCode.hashCode());
        final Object $endorsement = this.getEndorsement();
        result = result * PRIME + ($endorsement == null ? 43 : $endorsement.hashCode());
        final Object $allow = this.getAllow();
        result = result * PRIME + ($allow == null ? 43 : $allow.hashCode());
        final Object $ck = this.getCk();
        result = result * PRIME + ($ck == null ? 43 : $ck.hashCode());
        final Object $effective_date = this.getEffective_date();
        result = result * PRIME + ($effective_date == null ? 43 : $effective_date.hashCode());
        final Object $expiration_date = this.getExpiration_date();
        result = result * PRIME + ($expiration_date == null ? 43 : $expiration_date.hashCode());
        // int arithmetic wraps silently on overflow, which after this many fields happens for
        // almost any input. The result can be negative, and that is harmless for a hash code.
        return result;
    }

    /**
     * Prints each field under its Java name, seatClass included, in declaration order. Null fields
     * show as null, and lists show in List.toString bracket form, so the text for each element
     * depends on BaiduWord's own toString.
     */
    @Override
    public String toString() {
        return "AirTicket(ServiceType=" + this.getServiceType() + ", name=" + this.getName() + ", starting_station=" + this.getStarting_station() + ", destination_station=" + this.getDestination_station() + ", flight=" + this.getFlight() + ", date=" + this.getDate() + ", ticket_number=" + this.getTicket_number() + ", fare=" + this.getFare() + ", dev_fund=" + this.getDev_fund() + ", oil_money=" + this.getOil_money() + ", other_tax=" + this.getOther_tax() + ", ticket_rates=" + this.getTicket_rates() + ", start_date=" + this.getStart_date() + ", id_no=" + this.getId_no() + ", carrier=" + this.getCarrier() + ", time=" + this.getTime() + ", issued_by=" + this.getIssued_by() + ", serial_number=" + this.getSerial_number() + ", insurance=" + this.getInsurance() + ", fare_basis=" + this.getFare_basis() + ", seatClass=" + this.getSeatClass() + ", agentCode=" + this.getAgentCode() + ", endorsement=" + this.getEndorsement() + ", allow=" + this.getAllow() + ", ck=" + this.getCk() + ", effective_date=" + this.getEffective_date() + ", expiration_date=" + this.getExpiration_date() + ")";
    }
}
