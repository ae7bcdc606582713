/*
 * Converts the air itinerary payload of an Aliyun OCR result into the shared EcsInvoiceInfoVO that
 * the other processors in this package also produce. The JSON string under the result's "data" key
 * is bound to AirItinerary. Only the first flight segment supplies the route, flight number, date
 * and cabin class, and the cabin code is mapped to a Chinese seat type. The whole bound object is
 * also serialized into the extended fields, so every field read by OCR stays available.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.AirItinerary;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.AirItineraryFlights;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 飞机机票
 */
@Component("aliyun_air_itinerary")
public class AirItineraryProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(AirItineraryProcessor.class);
    /**
     * Cabin codes are checked with String.contains, so F, A or FA itself counts as first class; an
     * empty code is excluded before the check.
     */
    private static final String FIRST_CABIN_CLASS = "FA";
    /**
     * C, D or CD counts as business class; any other code, including null or empty, falls through
     * to economy.
     */
    private static final String BUSINESS_CABIN_CLASS = "CD";

    /**
     * Maps air itinerary OCR data onto the common invoice view. Any exception, such as a missing
     * "data" entry or a total that is not numeric, is logged and yields null, so callers must
     * handle a null result.
     */
    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();
            AirItinerary invoice = JsonUtil.getJsonToBean(data, AirItinerary.class);
            EcsInvoiceInfoVO invoiceInfoVO = new EcsInvoiceInfoVO();
            invoiceInfoVO.setInvoiceNumber(invoice.getTicketNumber());
            // The invoice code is set to an empty string, not left null, and the ticket number
            // above serves as the invoice number.
            invoiceInfoVO.setInvoiceCode("");
            invoiceInfoVO.setInvoiceDate(invoice.getIssueDate());
            invoiceInfoVO.setPurchaserName(invoice.getPassengerName());
            // The passenger's ID card number goes into the purchaser tax code slot, and the
            // passenger name fills both the purchaser name and the passenger name.
            invoiceInfoVO.setPurchaserTaxCode(invoice.getIdCardNumber());

            // 取第一段航班信息
            List<AirItineraryFlights> flights = invoice.getFlights();
            // These empty-string defaults keep the travel fields non-null when the flight list is
            // null or empty; the summary then reads " -- ".
            String departureStation = "";
            String arrivalStation = "";
            String flightNumber = "";
            String flightDate = "";
            String cabinClass = "";
            if (CollUtil.isNotEmpty(flights)) {
                // Later legs are ignored, so for a connecting trip the stations, date and flight
                // number describe only the first leg.
                AirItineraryFlights firstFlight = flights.get(0);
                departureStation = firstFlight.getDepartureStation();
                arrivalStation = firstFlight.getArrivalStation();
                flightNumber = firstFlight.getFlightNumber();
                flightDate = firstFlight.getFlightDate();
                cabinClass = firstFlight.getCabinClass();
            }
            invoiceInfoVO.setDepartureStation(departureStation);
            invoiceInfoVO.setArrivalStation(arrivalStation);
            // The flight number is stored in the train number field of the shared view.
            invoiceInfoVO.setTrainNumber(flightNumber);
            // For example, cabin code "A" passes "FA".contains("A") and gives 头等舱, while "Y"
            // matches neither constant and gives 经济舱.
            if (StrUtil.isNotEmpty(cabinClass) && FIRST_CABIN_CLASS.contains(cabinClass)) {
                invoiceInfoVO.setSeatType("头等舱");
            } else if (StrUtil.isNotEmpty(cabinClass) && BUSINESS_CABIN_CLASS.contains(cabinClass)) {
                invoiceInfoVO.setSeatType("商务舱");
            } else {
                invoiceInfoVO.setSeatType("经济舱");
            }
            invoiceInfoVO.setPassengerName(invoice.getPassengerName());
            invoiceInfoVO.setTravelDate(flightDate);
            // The total is parsed exactly as a BigDecimal, but the words below are built from
            // doubleValue, so 1280.50 reaches the converter as the double 1280.5.
            invoiceInfoVO.setInvoiceAmount(new BigDecimal(invoice.getTotalAmount()));
            // The amount in words is derived from the total parsed just above, so both always
            // agree.
            invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));
            // For a first flight from 北京 to 上海 the summary is "北京 -- 上海".
            invoiceInfoVO.setInvoiceSummary(departureStation + " -- " + arrivalStation);
            invoiceInfoVO.setInvoiceKind("纸质发票");
            invoiceInfoVO.setInvoiceType("飞机票");
            invoiceInfoVO.setInvoiceCategory("专用发票");
            invoiceInfoVO.setInvoiceOp(msg.getOp());
            invoiceInfoVO.setInvoiceOpZh(msg.getType());
            invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(invoice));
            return invoiceInfoVO;
        } catch (Exception e) {
            // The whole message, including the raw OCR result, is passed to the log, so the
            // failing payload can be traced.
            log.error("Failed to process invoice: {}", msg, e);
            return null;
        }
    }
}
