/*
 * Assembles a general-ledger voucher, merges its lines, and sends it as XML to the accounting
 * system. processVoucher attaches the items to the given head, wraps the head in a Voucher
 * carrying the id, and sets that voucher on the given UfInterface. It then merges the lines with
 * VoucherMerger, converts the interface to XML, and sends it through HttpClientUtil tagged "ECS"
 * with the id, order number and title. It returns the sendresult element parsed from the XML
 * reply. The UfInterface and VoucherHead passed in are modified.
 */
package com.zenrelix.ecs.docking.utils;

import cn.hutool.json.JSONObject;

import com.zenrelix.ecs.docking.entity.nc.voucher.Details;
import com.zenrelix.ecs.docking.entity.nc.voucher.Item;
import com.zenrelix.ecs.docking.entity.nc.voucher.UfInterface;
import com.zenrelix.ecs.docking.entity.nc.voucher.Voucher;
import com.zenrelix.ecs.docking.entity.nc.voucher.VoucherHead;
import com.zenrelix.ecs.utils.HttpClientUtil;
import com.zenrelix.ecs.utils.XmlConverter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherService {

    private static final Logger log = LoggerFactory.getLogger(VoucherService.class);

    @Autowired
    private HttpClientUtil httpClientUtil;

    public JSONObject processVoucher(UfInterface ufInterface, VoucherHead voucherHead, List<Item> items,
                                     String id, String orderNumber, String title) {
        // 构建凭证
        Details details = new Details();
        details.setItems(items);
        voucherHead.setDetails(details);

        Voucher voucher = new Voucher();
        voucher.setId(id);
        voucher.setVoucherHead(voucherHead);

        ufInterface.setVoucher(voucher);

        // Reading the items back through ufInterface gives the merger the same head and list that
        // will be serialized.
        VoucherHead head = ufInterface.getVoucher().getVoucherHead();
        List<Item> list = head.getDetails().getItems();
        VoucherMerger voucherMerger = new VoucherMerger(list, head);
        // Merging must happen before conversion, because it replaces the head's detail items that
        // end up in the XML.
        voucherMerger.mergeItems();

        // 转换为XML格式
        String toXml = XmlConverter.convertToXml(ufInterface);
        // The XML is converted to JSON here only to write the log line.
        log.info("凭证推送数据,入参: {}", XmlConverter.convertXmlToJson(toXml));

        // 处理推送逻辑，并将响应设置为NC出参
        String sendRequest = httpClientUtil.sendRequest("ECS", id, orderNumber, title, toXml);
        log.info("NC出参: {}", sendRequest);

        // 将响应转换为JSONObject
        JSONObject jsonObject = XmlConverter.convertXmlToJson(sendRequest);
        // The result is the sendresult object nested under the ufinterface root of the reply.
        return jsonObject.getJSONObject("ufinterface").getJSONObject("sendresult");
    }
}
