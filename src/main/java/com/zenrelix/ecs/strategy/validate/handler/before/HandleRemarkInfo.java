/*
 * Fills the invoice's passenger name, ID number, travel date and stations by parsing its remark
 * text with regular expressions. handle passes the commodity info, the remark and the context's
 * companyId to extractInvoiceInfo, which does nothing unless the commodity info contains one of
 * the company's configured types. extractInfo then picks one parser, testing markers in the remark
 * before markers in the commodity info. Each parser writes into one shared map under fixed keys,
 * and handle copies those keys onto the invoice.
 */
package com.zenrelix.ecs.strategy.validate.handler.before;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.BEFORE, order = 1)
public class HandleRemarkInfo implements InvoiceValidateHandler {

    /**
     * Read only by getSupportedTypes, to fetch the company's extractInvoiceRemarkType setting.
     */
    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void handle(EcsInvoiceInfoVO invoice, AnnotationContext context) {
        // The companyId metadata is turned into a string and used as the config lookup key.
        Object companyId = context.getMetaData("companyId");
        Map<String, String> invoiceInfo = extractInvoiceInfo(invoice.getCommodityInfo(), invoice.getInvoiceRemark(), companyId.toString());
        // When the map holds any entry, all five setters run, and a key the parser did not find
        // yields null; a bus remark that matched only the time therefore clears the passenger name
        // and stations.
        if (!invoiceInfo.isEmpty()) {
            invoice.setPassengerName(invoiceInfo.get("姓名"));
            invoice.setPassengerIdNum(invoiceInfo.get("身份证号"));
            invoice.setTravelDate(invoiceInfo.get("时间"));
            invoice.setDepartureStation(invoiceInfo.get("起始地"));
            invoice.setArrivalStation(invoiceInfo.get("目的地"));
        }
    }


    // 定义支持的票据类型
    private List<String> getSupportedTypes(String companyId) {
        // The setting is a comma-separated list split without trimming, so "A, B" gives "A" and "
        // B", and the space takes part in the substring test; a missing or blank setting gives an
        // empty list, which turns extraction off.
        EcsConfigEntity config = ecsConfigService.getByKeyName("extractInvoiceRemarkType", companyId);
        if (config != null && StringUtils.isNotBlank(config.getKeyValue())) {
            return Arrays.asList(config.getKeyValue().split(","));
        }
        return Collections.emptyList();
    }

    public  Map<String, String> extractInvoiceInfo(String commodityInfo, String remark, String companyId) {
        Map<String, String> result = new HashMap<>();
        // A null or blank commodity info or remark returns the empty map before the config is
        // read.
        if (commodityInfo == null || remark == null || StringUtils.isAnyBlank(commodityInfo, remark)) {
            return result; // 空值校验
        }
        List<String> supportedTypes = getSupportedTypes(companyId);

        // 使用stream流简化循环判断
        boolean b = supportedTypes.stream().anyMatch(commodityInfo::contains);
        // Extraction runs only when some configured type is a substring of commodityInfo; with an
        // empty list, anyMatch is false.
        if (b) result = extractInfo(commodityInfo, remark);
        return result;
    }

    private  Map<String, String> extractInfo(String commodity, String remark) {
        Map<String, String> result = new HashMap<>();
        // Only the first matching branch runs, so a flight-ticket commodity whose remark carries
        // the first remark marker goes to that marker's parser; if nothing matches, the map stays
        // empty.
        try {
            // 智行订单
            if (remark.contains("智行订单号")) {
                extractZhixingFlightInfo(remark, result);

            } else if (remark.contains("携程订单")) {
                // 携程订单
                extractCtripInfo(remark, result);
            } else if (commodity.contains("经纪代理服务*机票款")) {
                //机票发票
                extractFlightPaymentInfo(remark, result);
            } else if (commodity.contains("物流辅助服务*电子客票")) {
                // 汽车票发票
                extractBusTicketInfo(remark, result);
            }
        } catch (Exception e) {
            // A runtime failure inside a parser is printed, and the partly filled map is still
            // returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The three patterns are searched independently, so each field group is stored only if its own
     * label is found.
     */
    private static void extractBusTicketInfo(String remark, Map<String, String> result) {
        // 提取乘车时间（置于首位）
        Pattern timePattern = Pattern.compile("班次时间:(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2})");
        Matcher timeMatcher = timePattern.matcher(remark);
        if (timeMatcher.find()) {
            // The schedule time has minutes only, so ":00" is appended to give yyyy-MM-dd
            // HH:mm:ss.
            result.put("时间", timeMatcher.group(1) + ":00");
        }

        // 提取起止站点
        Pattern sitePattern = Pattern.compile("起止站点:【(.*?)】至【(.*?)】");
        Matcher siteMatcher = sitePattern.matcher(remark);
        if (siteMatcher.find()) {
            result.put("起始地", siteMatcher.group(1));
            result.put("目的地", siteMatcher.group(2));
        }

        // 提取乘客信息
        Pattern passengerPattern = Pattern.compile("乘客信息:([^\\d]+?)(\\d{4}\\*+\\d{4})");
        Matcher passengerMatcher = passengerPattern.matcher(remark);
        if (passengerMatcher.find()) {
            result.put("姓名", passengerMatcher.group(1).trim());
            result.put("身份证号", passengerMatcher.group(2));
        }
    }

    /**
     * The traveller group runs to the end of the line, and the date-only value is padded with
     * midnight.
     */
    private static void extractZhixingFlightInfo(String remark, Map<String, String> result) {
        // 提取行程日期、起止城市、航班号及乘机人
        Pattern pattern = Pattern.compile("行程信息:(\\d{4}-\\d{2}-\\d{2}) (.*?)-(.*?)航班号:(.*?)乘机人:(.*)");
        Matcher matcher = pattern.matcher(remark);
        if (matcher.find()) {
            result.put("时间", matcher.group(1) + " 00:00:00");
            result.put("起始地", matcher.group(2).trim());
            result.put("目的地", matcher.group(3).trim());
            result.put("车号", matcher.group(4).trim());
            result.put("姓名", matcher.group(5).trim());
        }
    }

    private static void extractCtripInfo(String remark, Map<String, String> result) {
        // Text before a yyyy/M/d date is skipped; the route splits at the first hyphen, one
        // space-delimited token follows, and a run of letters is taken as the name.
        Pattern pattern = Pattern.compile(".*?(\\d{4}/\\d{1,2}/\\d{1,2}) (.*?)-(.*?) (.*?) (\\p{L}+)");
        Matcher matcher = pattern.matcher(remark);
        if (matcher.find()) {
            try {
                // 日期格式化 yyyy/M/d → yyyy-MM-dd
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/M/d");
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The date is zero-padded, so month 5 day 1 becomes -05-01; SimpleDateFormat is
                // lenient by default, so 2/30 rolls into the next month. A parse failure drops
                // only the time entry.
                String formattedDate = outputFormat.format(inputFormat.parse(matcher.group(1)));
                result.put("时间", formattedDate + " 00:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            result.put("起始地", matcher.group(2).trim());
            result.put("目的地", matcher.group(3).trim());
            result.put("车号", matcher.group(4).trim());
            result.put("姓名", matcher.group(5).trim());
        }
    }

    private static void extractFlightPaymentInfo(String remark, Map<String, String> result) {
        // 定义两种航班号格式的正则表达式
        Pattern pattern2 = Pattern.compile("乘机人:(.*?);航班:(.*?)-(.*?);航班号:(.*?);起飞时间:(\\d{4}-\\d{2}-\\d{2})");

        // The semicolon-delimited format is tried first; its date-only departure time is padded
        // with midnight.
        Matcher matcher2 = pattern2.matcher(remark);

        // 先尝试第二种格式
        if (matcher2.find()) {
            result.put("姓名", matcher2.group(1).trim());
            result.put("起始地", matcher2.group(2).trim());
            result.put("目的地", matcher2.group(3).trim());
            result.put("车号", matcher2.group(4).trim());
            result.put("时间", matcher2.group(5) + " 00:00:00");
        } else {
            // 如果第二种格式不匹配，再尝试第一种格式
            Pattern pattern1 = Pattern.compile("(\\d{4}-\\d{2}-\\d{2}) (\\d{2}:\\d{2})-\\d{2}:\\d{2} (.*?)-(.*?) .* (\\p{L}+)");
            Matcher matcher1 = pattern1.matcher(remark);
            // The fallback reads a time range such as 08:30-10:45 and keeps only the start, giving
            // 08:30:00; the greedy .* makes the name the last space-preceded run of letters.
            if (matcher1.find()) {
                result.put("时间", matcher1.group(1) + " " + matcher1.group(2) + ":00");
                result.put("起始地", matcher1.group(3).trim());
                result.put("目的地", matcher1.group(4).trim());
                result.put("姓名", matcher1.group(5).trim());
            }
        }
    }

}
