/*
 * Converts objects in three ways: to another bean type by copying properties, to formatted XML
 * through JAXB with a chosen declared encoding, and from XML text to a Hutool JSONObject.
 */
package com.zenrelix.ecs.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.XML;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import java.io.StringWriter;

/**
 * XML 转换工具：对象转 XML（NC 用 GB2312，司库用 GBK），XML 转 JSON
 */
public class XmlConverter {

    /**
     * 对象转为指定类型（已是该类型时直接返回）
     */
    public static <T> T convert(Object data, Class<T> clazz) {
        // Otherwise Hutool copies the matching properties into a new instance of clazz.
        return clazz.isInstance(data) ? clazz.cast(data) : BeanUtil.toBean(data, clazz);
    }

    /**
     * 对象转 XML，声明 GB2312（NC 凭证）
     */
    public static String convertToXml(Object obj) {
        return toXml(obj, "GB2312");
    }

    /**
     * 对象转 XML，声明 GBK（司库报文）
     */
    public static String convertToGBKXml(Object obj) {
        return toXml(obj, "GBK");
    }

    /**
     * XML 转 JSON，属性成为键，值保留为原字符串（如 "04"）；空串得到空对象
     */
    public static JSONObject convertXmlToJson(String xml) {
        // A null input is treated as empty text.
        return XML.toJSONObject(xml == null ? "" : xml, true);
    }

    private static String toXml(Object obj, String encoding) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(obj.getClass()).createMarshaller();
            // Because the output goes to a StringWriter, the encoding only changes the
            // declaration; the bytes depend on how the caller encodes the returned string.
            marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(obj, writer);
            return writer.toString();
        } catch (JAXBException e) {
            // The checked JAXBException surfaces as an unchecked one, while a null obj fails
            // earlier, at getClass.
            throw new IllegalStateException("XML转换失败", e);
        }
    }
}
