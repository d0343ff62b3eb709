/*
 * Evaluation row used both for the list and for the EasyExcel export. Each annotated field becomes
 * a column titled by its ExcelProperty value at the given width, and the id is left out of the
 * sheet.
 */
package com.zalrinix.model.vo;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import java.util.Date;

import lombok.Data;

/**
 * 评价列表及导出
 */
@Data
public class EvaluateVo {
    @ExcelIgnore
    private Integer id;

    @ExcelProperty(value = "工单号")
    @ColumnWidth(25)
    private String recordNo;

    @ExcelProperty(value = "报修人")
    @ColumnWidth(15)
    private String userName;

    @ExcelProperty(value = "联系电话")
    @ColumnWidth(15)
    private String userPhone;

    @ExcelProperty(value = "维修师傅")
    @ColumnWidth(20)
    private String maintenancerName;

    @ExcelProperty(value = "评价星级")
    @ColumnWidth(10)
    private Integer star;

    @ExcelProperty(value = "评价内容")
    @ColumnWidth(40)
    private String content;

    /**
     * Written as year-month-day hours:minutes:seconds text rather than as a spreadsheet date.
     */
    @ExcelProperty(value = "评价时间")
    @DateTimeFormat("yyyy-MM-dd HH:mm:ss")
    @ColumnWidth(25)
    private Date createTime;
}
