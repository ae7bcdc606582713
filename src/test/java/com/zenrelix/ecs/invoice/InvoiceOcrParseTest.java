/*
 * Feeds hand-built JSON, shaped like each OCR provider's response, through that provider's result
 * parser and checks the EcsInvoiceInfoVO it returns. Three helpers, one per provider, turn a JSON
 * fragment into the provider's result model and hand it to a parse factory built over the Spring
 * context. Each test method then walks the invoice kinds that one provider recognises. The
 * assertions pin the conversions the parsers must make: Chinese dates to ISO form, date plus time
 * into a travel timestamp with seconds, currency signs stripped from amounts, amounts in words
 * derived or normalised, and the ocrSource tag.
 */
package com.zenrelix.ecs.invoice;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.EcsTestBase;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInPage;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInResponse;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.strategy.ocr.parse.AliyunOcrResultParseFactory;
import com.zenrelix.ecs.strategy.ocr.parse.BaiduOcrResultParseFactory;
import com.zenrelix.ecs.strategy.ocr.parse.TextInOcrResultParseFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import java.math.BigDecimal;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The result parsers of the three OCR providers (baidu_*, aliyun_*, textin_* beans) on provider-shaped JSON, bound
 * to the result models as the recognition services bind them.
 */
class InvoiceOcrParseTest extends EcsTestBase {

    /**
     * Each parse factory is given this context when it is constructed; the class comment ties the
     * factories to the baidu_*, aliyun_* and textin_* beans it holds.
     */
    @Autowired
    ApplicationContext context;

    /** One element of Baidu multiple_invoice words_result. */
    EcsInvoiceInfoVO baidu(String wordsResult) throws Exception {
        // Binds one words_result element straight to BaiduResult, so its type and result keys must
        // match that model; a new factory is built for every call.
        return new BaiduOcrResultParseFactory(context).parse(JsonUtil.getJsonToBean(wordsResult, BaiduResult.class));
    }

    /** The data of an Aliyun RecognizeMixedInvoices response; the client keeps subMsgs[0]. */
    EcsInvoiceInfoVO aliyun(String data) throws Exception {
        Map<String, Object> map = JsonUtil.stringToMap(data);
        // A response without subMsgs throws a NullPointerException at toString, and an empty
        // subMsgs array throws at get(0); only the first message is ever parsed.
        AliyunResult first = JsonUtil.getJsonToList(map.get("subMsgs").toString(), AliyunResult.class).get(0);
        // The chosen entry is written back to JSON and bound again, so the parser receives an
        // AliyunResult freshly deserialised from text rather than the list element itself.
        return new AliyunOcrResultParseFactory(context).parse(JsonUtil.getJsonToBean(JsonUtil.getObjectToString(first), AliyunResult.class));
    }

    /** A TextIn bill_recognize_v2 response holding one object. */
    EcsInvoiceInfoVO textIn(String object) throws Exception {
        // Wraps the object in a success envelope with one page whose object_list holds only this
        // object; the object is spliced in as raw text, so it must already be valid JSON.
        TextInResponse response = JsonUtil.getJsonToBean("{\"code\":200,\"message\":\"success\",\"pages\":[{\"result\":{\"object_list\":[" + object + "]}}]}", TextInResponse.class);
        // Only page 0 and object 0 are parsed; the cast narrows the page element to TextInPage so
        // its result can be reached.
        return new TextInOcrResultParseFactory(context).parse(((TextInPage) response.getPages().get(0)).getResult().getObjectList().get(0));
    }

    /**
     * Builds a TextIn item_list array from alternating key and value arguments, each item with an
     * empty description. For example, items("a","1") gives
     * [{"key":"a","value":"1","description":""}], and no arguments give []. An odd count throws
     * ArrayIndexOutOfBoundsException, and values are not escaped, so a quote or backslash in one
     * breaks the JSON.
     */
    static String items(String... kv) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < kv.length; i += 2) {
            s.append(i == 0 ? "" : ",").append("{\"key\":\"").append(kv[i]).append("\",\"value\":\"").append(kv[i + 1]).append("\",\"description\":\"\"}");
        }
        return s.append("]").toString();
    }

    /**
     * Compares with compareTo so that scale is ignored: "1000" matches a parsed 1000.00, which
     * assertEquals on BigDecimal would reject. A null actual amount throws a NullPointerException
     * instead of failing the assertion.
     */
    static void amount(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " vs " + actual);
    }

    /**
     * Baidu multiple_invoice elements of seven types, each carrying its type in "type" and every
     * field as a list of word objects.
     */
    @Test
    void baiduInvoiceTypes() throws Exception {
        EcsInvoiceInfoVO vat = baidu("""
                {"type":"vat_invoice","probability":0.99,"left":0,"top":0,"width":1200,"height":800,"result":{
                 "ServiceType":[{"word":"餐饮"}],"InvoiceType":[{"word":"电子普通发票"}],"InvoiceCode":[{"word":"011001900211"}],
                 "InvoiceNum":[{"word":"12345678"}],"InvoiceDate":[{"word":"2024年05月10日"}],"CheckCode":[{"word":"12345678901234567890"}],
                 "PurchaserName":[{"word":"测试公司"}],"PurchaserRegisterNum":[{"word":"91110000MA0000001X"}],
                 "SellerName":[{"word":"某某餐饮有限公司"}],"SellerRegisterNum":[{"word":"91110000MA0000002Y"}],
                 "TotalAmount":[{"word":"943.40"}],"TotalTax":[{"word":"56.60"}],"AmountInFiguers":[{"word":"1000.00"}],"AmountInWords":[{"word":"壹仟圆整"}],
                 "CommodityName":[{"row":"1","word":"*餐饮服务*餐费"}],"CommodityTaxRate":[{"row":"1","word":"6%"}],
                 "CommodityAmount":[{"row":"1","word":"943.40"}],"CommodityTax":[{"row":"1","word":"56.60"}]}}""");
        assertEquals("12345678", vat.getInvoiceNumber());
        // The date 2024年05月10日 is expected as 2024-05-10, and the invoice amount comes from
        // AmountInFiguers (1000.00), not from TotalAmount (943.40).
        assertEquals("2024-05-10", vat.getInvoiceDate());
        amount("1000", vat.getInvoiceAmount());
        // The input words use 圆 while the expected words use 元, so the parser is expected to
        // normalise that character.
        assertEquals("壹仟元整", vat.getInvoiceAmountWords());
        assertEquals("baidu", vat.getOcrSource());

        EcsInvoiceInfoVO train = baidu("""
                {"type":"train_ticket","result":{"ServiceType":[{"word":"火车票"}],"ticket_num":[{"word":"Z53G005071"}],
                 "starting_station":[{"word":"北京南站"}],"train_num":[{"word":"G11"}],"destination_station":[{"word":"上海虹桥站"}],
                 "date":[{"word":"2024年05月10日"}],"time":[{"word":"09:00"}],"ticket_rates":[{"word":"￥553.5元"}],
                 "seat_category":[{"word":"二等座"}],"name":[{"word":"张三"}],"ID_card":[{"word":"1101011990****0011"}]}}""");
        assertEquals("Z53G005071", train.getInvoiceNumber());
        // The date 2024年05月10日 and the time 09:00 merge into one timestamp with seconds, and
        // ticket_rates "￥553.5元" loses its currency sign and unit.
        assertEquals("2024-05-10 09:00:00", train.getTravelDate());
        amount("553.5", train.getInvoiceAmount());
        // No tax field is given; 45.70 equals 553.5 × 0.09 ÷ 1.09 rounded to cents, so the tax is
        // expected to be derived from the fare.
        amount("45.70", train.getInvoiceTax());
        assertEquals("二等座", train.getSeatType());

        EcsInvoiceInfoVO taxi = baidu("""
                {"type":"taxi_receipt","result":{"ServiceType":[{"word":"出租车"}],"InvoiceCode":[{"word":"111001681009"}],
                 "InvoiceNum":[{"word":"90871142"}],"TaxiNum":[{"word":"BV2062"}],"Date":[{"word":"2024-05-10"}],
                 "PickupTime":[{"word":"08:43"}],"TotalFare":[{"word":"￥36.00元"}],"City":[{"word":"北京市"}]}}""");
        // Date and PickupTime combine the same way, with 2024-05-10 and 08:43 giving 2024-05-10
        // 08:43:00, and TotalFare "￥36.00元" is stripped to 36.
        assertEquals("2024-05-10 08:43:00", taxi.getTravelDate());
        amount("36", taxi.getInvoiceAmount());

        EcsInvoiceInfoVO quota = baidu("""
                {"type":"quota_invoice","result":{"invoice_code":[{"word":"111001890061"}],"invoice_number":[{"word":"05836545"}],
                 "invoice_rate":[{"word":"贰拾元整"}],"invoice_rate_in_figure":[{"word":"20.00"}],"province":[{"word":"北京市"}]}}""");
        assertEquals("05836545", quota.getInvoiceNumber());
        assertEquals("贰拾元整", quota.getInvoiceAmountWords());

        EcsInvoiceInfoVO air = baidu("""
                {"type":"air_ticket","result":{"name":[{"word":"张三"}],"starting_station":[{"word":"北京"}],"destination_station":[{"word":"上海"}],
                 "flight":[{"word":"CA1501"}],"date":[{"word":"2024-05-10"}],"time":[{"word":"10:30"}],"fare":[{"word":"1200.00"}],
                 "other_tax":[{"word":"50.00"}],"ticket_rates":[{"word":"1250.00"}],"start_date":[{"word":"2024-05-08"}],
                 "id_no":[{"word":"110101199001010011"}],"serial_number":[{"word":"3411234567"}],"class":[{"word":"Y"}]}}""");
        // The invoice date comes from start_date (2024-05-08), while date and time (2024-05-10,
        // 10:30) form the travel date. The amount is ticket_rates, which here equals fare 1200
        // plus other_tax 50.
        assertEquals("2024-05-08", air.getInvoiceDate());
        assertEquals("2024-05-10 10:30:00", air.getTravelDate());
        amount("1250", air.getInvoiceAmount());

        EcsInvoiceInfoVO roll = baidu("""
                {"type":"roll_normal_invoice","result":{"InvoiceCode":[{"word":"044031900111"}],"InvoiceNum":[{"word":"11223344"}],
                 "InvoiceDate":[{"word":"2024年05月10日"}],"SellerName":[{"word":"某超市"}],"SellerRegisterNum":[{"word":"91440300X"}],
                 "PurchaserName":[{"word":"测试公司"}],"PurchaserRegisterNum":[{"word":"91110000MA0000001X"}],
                 "AmountInFiguers":[{"word":"88.50"}],"TotalTax":[{"word":"0"}],"CommodityName":[{"row":"1","word":"办公用品"}]}}""");
        assertEquals("11223344", roll.getInvoiceNumber());
        // No AmountInWords is supplied, so the expected words are derived from AmountInFiguers:
        // 88.50 becomes 捌拾捌元伍角.
        assertEquals("捌拾捌元伍角", roll.getInvoiceAmountWords());

        EcsInvoiceInfoVO printed = baidu("""
                {"type":"printed_invoice","result":{"ServiceType":[{"word":"其他"}],"InvoiceCode":[{"word":"111001800000"}],
                 "InvoiceNum":[{"word":"00550011"}],"InvoiceDate":[{"word":"2024-05-10"}],"SellerName":[{"word":"某服务公司"}],
                 "SellerRegisterNum":[{"word":"9111S"}],"PurchaserName":[{"word":"测试公司"}],"PurchaserRegisterNum":[{"word":"9111P"}],
                 "AmountInFiguers":[{"word":"300.00"}],"TotalTax":[{"word":"0.00"}]}}""");
        // printed_invoice is expected to map to the type name 通用机打发票, and the pre-tax amount to
        // match AmountInFiguers 300.00 when TotalTax is 0.00.
        assertEquals("通用机打发票", printed.getInvoiceType());
        amount("300", printed.getInvoiceAmountPreTax());
    }

    /**
     * The data of RecognizeMixedInvoices responses for eight invoice kinds, each with its kind in
     * op and its fields flat under result.data.
     */
    @Test
    void aliyunInvoiceTypes() throws Exception {
        EcsInvoiceInfoVO vat = aliyun("""
                {"count":1,"height":800,"width":1200,"subMsgs":[{"index":1,"op":"invoice","type":"增值税发票","result":{"data":{
                 "title":"北京增值税电子普通发票","invoiceType":"电子普通发票","invoiceCode":"011001900211","invoiceNumber":"12345678",
                 "invoiceDate":"2024年05月10日","checkCode":"12345678901234567890","purchaserName":"测试公司","purchaserTaxNumber":"91110000MA0000001X",
                 "sellerName":"某某餐饮有限公司","sellerTaxNumber":"91110000MA0000002Y","invoiceAmountPreTax":"943.40","invoiceTax":"56.60",
                 "totalAmount":"1000.00","totalAmountInWords":"壹仟圆整",
                 "invoiceDetails":[{"itemName":"*餐饮服务*餐费","amount":"943.40","taxRate":"6%","tax":"56.60"}]},"ftype":0}}]}""");
        assertEquals("12345678", vat.getInvoiceNumber());
        // Dates are normalised as in the Baidu case, and purchaserTaxNumber lands in
        // purchaserTaxCode.
        assertEquals("2024-05-10", vat.getInvoiceDate());
        assertEquals("91110000MA0000001X", vat.getPurchaserTaxCode());
        amount("1000", vat.getInvoiceAmount());
        assertEquals("aliyun", vat.getOcrSource());

        EcsInvoiceInfoVO train = aliyun("""
                {"count":1,"subMsgs":[{"index":1,"op":"train_ticket","type":"火车票","result":{"data":{"departureStation":"北京南站",
                 "arrivalStation":"上海虹桥站","trainNumber":"G11","departureTime":"2024年05月10日09:00开","seatNumber":"05车12A号",
                 "fare":"553.50","seatType":"二等座","passengerInfo":"1101011990****0011张三","passengerName":"张三",
                 "ticketNumber":"Z53G005071","ticketCode":"65983100110512X053071"}}}]}""");
        assertEquals("Z53G005071", train.getInvoiceNumber());
        // departureTime "2024年05月10日09:00开" is expected to yield only the date 2024-05-10, unlike
        // the Baidu train ticket, whose travel date carries the time.
        assertEquals("2024-05-10", train.getTravelDate());
        amount("553.50", train.getInvoiceAmount());

        EcsInvoiceInfoVO taxi = aliyun("""
                {"count":1,"subMsgs":[{"index":1,"op":"taxi_ticket","type":"出租车票","result":{"data":{"date":"2024-05-10",
                 "dropOffTime":"09:10","fare":"36.00","invoiceCode":"111001681009","invoiceNumber":"90871142",
                 "licensePlateNumber":"京BV2062","mileage":"12.1","pickUpTime":"08:43"}}}]}""");
        assertEquals("90871142", taxi.getInvoiceNumber());
        amount("36", taxi.getInvoiceAmount());

        EcsInvoiceInfoVO quota = aliyun("""
                {"count":1,"subMsgs":[{"index":1,"op":"quota_invoice","type":"定额发票","result":{"data":{"invoiceCode":"111001890061",
                 "invoiceNumber":"05836545","amountInWords":"贰拾元整","amount":"20","title":"北京市通用定额发票","formType":"发票联"}}}]}""");
        assertEquals("05836545", quota.getInvoiceNumber());
        // The quota amount "20" has no decimals and still compares equal through amount(); the
        // amount in words is not asserted.
        amount("20", quota.getInvoiceAmount());

        EcsInvoiceInfoVO roll = aliyun("""
                {"count":1,"subMsgs":[{"index":1,"op":"roll_ticket","type":"增值税发票卷票","result":{"data":{"title":"增值税普通发票(卷票)",
                 "invoiceCode":"044031900111","invoiceNumber":"11223344","invoiceDate":"2024年05月10日","machineCode":"499099",
                 "checkCode":"11223344556677889900","sellerName":"某超市","sellerTaxNumber":"91440300X","purchaserName":"测试公司",
                 "purchaserTaxNumber":"91110000MA0000001X","totalAmount":"88.50","totalAmountInWords":"捌拾捌圆伍角"}}}]}""");
        // The roll ticket gets the same date normalisation and tax-number mapping as the VAT
        // invoice above.
        assertEquals("2024-05-10", roll.getInvoiceDate());
        assertEquals("91110000MA0000001X", roll.getPurchaserTaxCode());

        EcsInvoiceInfoVO air = aliyun("""
                {"count":1,"subMsgs":[{"index":1,"op":"air_itinerary","type":"航空行程单","result":{"data":{"passengerName":"张三",
                 "idCardNumber":"110101199001010011","ticketNumber":"7811234567890","issueDate":"2024-05-08","fare":"1200.00",
                 "caacDevelopmentFund":"50.00","fuelSurcharge":"0.00","totalAmount":"1250.00","issueCompany":"某航空服务公司",
                 "flights":[{"departureStation":"北京","arrivalStation":"上海","carrier":"国航","flightNumber":"CA1501",
                  "cabinClass":"Y","flightDate":"2024-05-10","flightTime":"10:30","seatClass":"经济舱"}]}}}]}""");
        assertEquals("7811234567890", air.getInvoiceNumber());
        // The flight number of the first entry in flights lands in trainNumber, the field train
        // tickets use for their number; the ticket number and totalAmount 1250.00 come from the
        // top level.
        assertEquals("CA1501", air.getTrainNumber());
        amount("1250", air.getInvoiceAmount());

        EcsInvoiceInfoVO printed = aliyun("""
                {"count":1,"subMsgs":[{"index":1,"op":"common_printed_invoice","type":"通用机打发票","result":{"data":{"title":"北京通用机打发票",
                 "invoiceCode":"111001800000","invoiceNumber":"00550011","invoiceDate":"2024年05月10日","totalAmount":"300.00",
                 "sellerName":"某服务公司","purchaserName":"测试公司"}}}]}""");
        assertEquals("00550011", printed.getInvoiceNumber());

        EcsInvoiceInfoVO nonTax = aliyun("""
                {"count":1,"subMsgs":[{"index":1,"op":"nontax_invoice","type":"非税收入票据","result":{"data":{"title":"北京市非税收入一般缴款书",
                 "invoiceCode":"11060120","invoiceNumber":"0012345678","invoiceDate":"2024-05-10","payerName":"测试公司",
                 "payerCreditCode":"91110000MA0000001X","payeeName":"某事业单位","totalAmount":"150.00","totalAmountInWords":"壹佰伍拾元整",
                 "invoiceDetails":[{"itemName":"培训费","unit":"人","quantity":"1","standards":"150","amount":"150.00"}]}}}]}""");
        // The non-tax receipt's invoiceNumber is expected to keep its leading zeros, and
        // totalAmount supplies the amount.
        assertEquals("0012345678", nonTax.getInvoiceNumber());
        amount("150", nonTax.getInvoiceAmount());
    }

    /**
     * TextIn bill_recognize_v2 objects, with fields given as key/value items built by items() and
     * nested lists for products and flights.
     */
    @Test
    void textInInvoiceTypes() throws Exception {
        EcsInvoiceInfoVO vat = textIn("{\"type\":\"vat_invoice\",\"type_description\":\"增值税发票\",\"kind\":\"repast\",\"item_list\":" + items(
                "vat_invoice_daima", "011001900211", "vat_invoice_haoma", "12345678", "vat_invoice_issue_date", "2024年05月10日",
                "vat_invoice_payer_name", "测试公司", "vat_invoice_rate_payer_id", "91110000MA0000001X", "vat_invoice_seller_name", "某某餐饮有限公司",
                "vat_invoice_total", "¥943.40", "vat_invoice_tax_total", "¥56.60", "vat_invoice_total_cover_tax_digits", "¥1000.00",
                "vat_invoice_correct_code", "12345678901234567890", "invoice_type", "增值税专用发票", "exist_manufacture_supervising_seal", "True")
                + ",\"product_list\":[" + items("vat_invoice_product_name", "*餐饮服务*餐费", "vat_invoice_tax_rate", "6%") + "]}");
        // The invoice_type item (增值税专用发票) is expected to win over type_description (增值税发票).
        // vat_invoice_tax_total ¥56.60 becomes the deductible tax, and the string "True" for
        // exist_manufacture_supervising_seal becomes Boolean.TRUE.
        assertEquals("增值税专用发票", vat.getInvoiceType());
        amount("56.60", vat.getDeductibleTax());
        assertEquals(Boolean.TRUE, vat.getExistInvoiceSeal());
        assertEquals("textin", vat.getOcrSource());

        EcsInvoiceInfoVO train = textIn("{\"type\":\"train_ticket\",\"kind\":\"traffic\",\"item_list\":" + items(
                "ticket_number", "Z53G005071", "ticket_id", "65983100110512X053071", "departure_date", "2024年05月10日 09:00",
                "passenger_name", "张三", "departure_station", "北京南", "arrival_station", "上海虹桥", "train_number", "G11",
                "class", "二等座", "price", "¥553.50") + "}");
        // A single departure_date, "2024年05月10日 09:00", feeds both the invoice date and the travel
        // date, with seconds added to the latter.
        assertEquals("2024-05-10", train.getInvoiceDate());
        assertEquals("2024-05-10 09:00:00", train.getTravelDate());
        amount("553.50", train.getInvoiceAmount());

        EcsInvoiceInfoVO railway = textIn("{\"type\":\"railway_digital_ticket\",\"kind\":\"traffic\",\"item_list\":" + items(
                "number", "24119110000000000001", "date_of_issue", "2024年05月11日", "buyer", "测试公司", "buyer_tax_id", "91110000MA0000001X",
                "passenger_name", "张三", "departure_date", "2024年05月10日 09:00", "departure_station", "北京南", "arrival_station", "上海虹桥",
                "train_number", "G11", "class", "一等座", "price", "¥933.00") + "}");
        // The railway invoice date comes from date_of_issue (05-11), not from departure_date
        // (05-10).
        assertEquals("2024-05-11", railway.getInvoiceDate());
        amount("933", railway.getInvoiceAmount());

        // taxi dates go through OcrDateUtil, which takes years before last year for misread ones
        String day = java.time.LocalDate.now().minusDays(5).toString();
        // Five days back keeps the year at this year or last year, so the date passes through
        // unchanged and can be asserted as it is.
        EcsInvoiceInfoVO taxi = textIn("{\"type\":\"taxi_ticket\",\"kind\":\"traffic\",\"item_list\":" + items(
                "invoice_no", "90871142", "invoice_code", "111001681009", "date", day, "boarding_time", "08:43",
                "taxi_no", "BV2062", "sum", "¥36.00", "exist_invoice_seal", "True") + "}");
        assertEquals(day, taxi.getInvoiceDate());
        // boarding_time 08:43 is appended to the date with seconds added.
        assertEquals(day + " 08:43:00", taxi.getTravelDate());
        amount("36", taxi.getInvoiceAmount());
        // a short year is replaced where it stands, and comes last after a month and a day
        java.time.LocalDate today = java.time.LocalDate.now(), jan31 = today.withDayOfYear(31);
        // In "01-01-01" the final 01 is taken as the year and replaced with the current one,
        // giving 1 January of this year. "01/31/01" reads as month 01, day 31 and year 01, giving
        // 31 January of this year, or of last year when today is still before 31 January, so the
        // expected date never lies in the future.
        for (String[] date : new String[][]{{"01-01-01", today.withDayOfYear(1).toString()},
                {"01/31/01", (jan31.isAfter(today) ? jan31.minusYears(1) : jan31).toString()}}) {
            EcsInvoiceInfoVO shortYear = textIn("{\"type\":\"taxi_ticket\",\"kind\":\"traffic\",\"item_list\":" + items(
                    "invoice_no", "90871143", "invoice_code", "111001681009", "date", date[0], "sum", "¥20.00") + "}");
            // The raw input is the assertion message, so a failure shows which of the two forms
            // broke.
            assertEquals(date[1], shortYear.getInvoiceDate(), date[0]);
        }

        EcsInvoiceInfoVO flight = textIn("{\"type\":\"flight_itinerary\",\"kind\":\"traffic\",\"item_list\":" + items(
                "e_ticket_no", "7811234567890", "issued_date", "2024-05-08", "issued_by", "某航空服务公司", "passenger_name", "张三",
                "fare", "1200.00", "fuel_surcharge", "0.00", "civil_aviation_fund", "50.00", "other_taxes", "0.00", "total", "1250.00")
                + ",\"flight_data_list\":[" + items("date", "2024-05-10", "time", "10:30", "from", "北京", "to", "上海",
                "flight_number", "CA1501", "seat_class", "经济舱") + "]}");
        // e_ticket_no becomes the invoice number, flight_number from the first flight_data_list
        // entry goes into trainNumber, and total 1250.00 is the amount.
        assertEquals("7811234567890", flight.getInvoiceNumber());
        assertEquals("CA1501", flight.getTrainNumber());
        amount("1250", flight.getInvoiceAmount());

        EcsInvoiceInfoVO quota = textIn("{\"type\":\"quota_invoice\",\"kind\":\"repast\",\"item_list\":" + items(
                "title", "北京市通用定额发票", "quota_invoice_number", "05836545", "quota_invoice_code", "111001890061",
                "amount_digits", "20", "exist_invoice_seal", "True") + "}");
        // The quota number comes from quota_invoice_number and the amount from amount_digits.
        assertEquals("05836545", quota.getInvoiceNumber());
        amount("20", quota.getInvoiceAmount());
    }
}
