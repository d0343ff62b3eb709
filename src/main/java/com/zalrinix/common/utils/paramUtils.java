/*
 * Joins the default message of every validation error in a BindingResult into one string, each
 * followed by "! ". Errors "a" and "b" give "a! b! ", no errors give "", and a null message is
 * appended as "null".
 */
package com.zalrinix.common.utils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

public class paramUtils {

	private static final Logger log = LoggerFactory.getLogger(paramUtils.class);

	public static String getParamError(BindingResult bindingResult) {
		// 说明输入有错误
		List<ObjectError> errorList = bindingResult.getAllErrors();
		StringBuilder st = new StringBuilder();
		for (ObjectError error : errorList) {
			st.append((error.getDefaultMessage()+"! " ));
		}
		return st.toString();
	}
}
