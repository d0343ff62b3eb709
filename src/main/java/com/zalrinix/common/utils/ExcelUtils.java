/*
 * Sends XLSX content to the browser as a file download, either a workbook built in memory or a
 * file bundled on the classpath. Both paths first set the attachment headers, then write the body
 * to the response output stream.
 */
package com.zalrinix.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 下载工具
 */
public class ExcelUtils {

    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * 把工作簿作为附件写入响应
     * @param workbook 工作簿
     * @param fileName 下载文件名
     * @param response 响应
     */
    public static void excelDownload(Workbook workbook, String fileName, HttpServletResponse response) {
        attachment(fileName, response);
        // Try-with-resources closes both the workbook and the response stream once the workbook is
        // written, so a workbook passed in cannot be reused afterwards.
        try (Workbook wb = workbook; OutputStream out = response.getOutputStream()) {
            wb.write(out);
        } catch (IOException e) {
            throw new IllegalStateException("Excel下载失败", e);
        }
    }

    /**
     * 把类路径下的文件（如导入模板）作为附件写入响应
     * @param path     类路径下的文件，如 "/耗材管理模板.xlsx"
     * @param response 响应
     */
    public static void fileDownload(String path, HttpServletResponse response) {
        try (InputStream in = ExcelUtils.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("文件不存在：" + path);
            }
            // The download name is the part after the last slash, so "/耗材管理模板.xlsx" is offered as
            // "耗材管理模板.xlsx".
            attachment(path.substring(path.lastIndexOf('/') + 1), response);
            in.transferTo(response.getOutputStream());
        } catch (IOException e) {
            throw new IllegalStateException("文件下载失败", e);
        }
    }

    private static void attachment(String fileName, HttpServletResponse response) {
        response.setContentType(XLSX);
        response.setCharacterEncoding("UTF-8");
        // URLEncoder encodes spaces as "+", which is swapped for %20 so a file name with spaces
        // keeps them when the file is saved.
        response.setHeader("Content-Disposition", "attachment;filename="
                + URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20"));
    }
}
