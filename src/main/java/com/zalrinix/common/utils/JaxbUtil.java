/*
 * Wraps one JAXBContext built for the given classes and turns XML strings into objects of those
 * classes; JAXB failures are rethrown as IllegalStateException.
 */
package com.zalrinix.common.utils;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * JAXB xml与对象转换
 */
public class JaxbUtil {

    private final JAXBContext jaxbContext;

    /**
     * @param types 需要转换的类
     */
    public JaxbUtil(Class<?>... types) {
        try {
            jaxbContext = JAXBContext.newInstance(types);
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * xml转对象
     */
    public Object fromXml(String xml) {
        try {
            // A new Unmarshaller is created on each call, because unmarshallers are not
            // thread-safe while the context can be shared.
            return jaxbContext.createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 集合的包装类，供根元素为集合时使用
     */
    public static class CollectionWrapper {
    }
}
