/*
 * Builds single-sheet XLSX workbooks from rows of data. createWorkbook reads bean properties
 * through their getters in a given column order and returns the workbook to the caller.
 * createExcel takes maps, uses the first map's keys as headers and streams the result straight to
 * the HTTP response through ExcelUtils. Both turn cell values into text by the same rule.
 */
package com.zalrinix.common.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel 导出工具：把对象或 Map 列表写成一张表
 */
public class ExcelExportUtil {

    /**
     * 按属性名读取每个对象的 getter，写成一张表
     * @param datas     数据
     * @param titles    属性名 → 表头
     * @param startRow  表头下第一行数据的行号
     * @param sheetName 工作表名称
     * @param orderList 属性名，按列的顺序
     * @return 工作簿
     */
    public static Workbook createWorkbook(List<?> datas, Map<String, String> titles, int startRow, String sheetName, List<String> orderList)
            throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        // The header goes one row above startRow, so startRow must be at least 1; with startRow 1
        // the header is row 0 and the data begins at row 1.
        Row header = sheet.createRow(startRow - 1);
        for (int c = 0; c < orderList.size(); c++) {
            header.createCell(c).setCellValue(titles.get(orderList.get(c)));
        }
        for (int r = 0; r < datas.size(); r++) {
            Object data = datas.get(r);
            Row row = sheet.createRow(startRow + r);
            for (int c = 0; c < orderList.size(); c++) {
                String field = orderList.get(c);
                // The getter name is built from the property name, e.g. "repairName" gives
                // getRepairName; a property without a public getter throws NoSuchMethodException.
                Method getter = data.getClass().getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
                row.createCell(c).setCellValue(text(getter.invoke(data)));
            }
        }
        return workbook;
    }

    /**
     * 把 Map 列表写成一张表并下载，表头为第一行 Map 的键
     * @param list      数据，每个 Map 一行
     * @param fileName  下载文件名
     * @param sheetName 工作表名称
     * @param response  响应
     */
    public static void createExcel(List<Map<String, Object>> list, String fileName, String sheetName, HttpServletResponse response) {
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        // Column order follows the first map's key iteration order; keys missing from a later map
        // give empty cells, and keys that appear only in later maps are not exported.
        List<String> keys = list.isEmpty() ? new ArrayList<>() : new ArrayList<>(list.get(0).keySet());
        Row header = sheet.createRow(0);
        for (int c = 0; c < keys.size(); c++) {
            header.createCell(c).setCellValue(keys.get(c));
        }
        for (int r = 0; r < list.size(); r++) {
            Row row = sheet.createRow(r + 1);
            for (int c = 0; c < keys.size(); c++) {
                row.createCell(c).setCellValue(text(list.get(r).get(keys.get(c))));
            }
        }
        ExcelUtils.excelDownload(workbook, fileName, response);
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        // Null becomes an empty cell and Date values use TimeExchange's "yyyy-MM-dd HH:mm:ss"
        // form; every other value uses toString.
        return value instanceof Date ? TimeExchange.DateToString((Date) value) : value.toString();
    }
}
