/*
 * Parses an XML string into a map from the name of each direct child element of the root to that
 * element's text.
 */
package com.zalrinix.common.utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * xml工具
 */
public class XmlUtil {

    /**
     * 微信支付返回的xml转为Map（根元素的子元素名 - 文本）
     */
    public static Map<String, Object> fromXML(String xml) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getChildNodes();
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Only element children are kept, so whitespace text between tags is skipped. A
            // repeated element name keeps its last value, and nested elements contribute their
            // combined text.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                map.put(node.getNodeName(), node.getTextContent());
            }
        }
        return map;
    }
}
