/*
 * Describes one row of a consumables spreadsheet for EasyExcel: each @ExcelProperty field is a
 * column with the given header and a width of 25, and @ExcelIgnore keeps the two LocalDateTime
 * fields out of the sheet. Two text fields, reportTimeStr and updateTimeStr, take the column slots
 * for the times, and their getters build that text from reportTime and updateTime with a fixed
 * year-month-day, 24-hour pattern. Rows are filled through setters and read back through getters,
 * and equals, hashCode and toString read the formatted strings as well as the raw values.
 */
package com.zalrinix.model.vo;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class ConsumableExcelVo {
    /**
     * The headers, in order, mean data ID, consumable name, unit price in yuan, quantity, amount
     * in yuan, related fault category, work order, report time and repair time.
     */
    @ExcelProperty(value = "数据ID")
    @ColumnWidth(25)
    private Integer id;

    @ExcelProperty(value = "耗材名称")
    @ColumnWidth(25)
    private String consumeName;

    /**
     * price is stored apart from totalPrice; nothing in this class works out the amount from price
     * and number.
     */
    @ExcelProperty(value = "单价(元)")
    @ColumnWidth(25)
    private BigDecimal price;

    /**
     * number is a Double, so quantities can be fractional and may also be null.
     */
    @ExcelProperty(value = "数量")
    @ColumnWidth(25)
    private Double number;

    @ExcelProperty(value = "金额(元)")
    @ColumnWidth(25)
    private BigDecimal totalPrice;

    @ExcelProperty(value = "关联故障种类")
    @ColumnWidth(25)
    private String articleName;

    @ExcelProperty(value = "工单")
    @ColumnWidth(25)
    private String recordNo;

    /**
     * Left out of the sheet; getReportTimeStr turns it into text.
     */
    @ExcelIgnore
    private LocalDateTime reportTime;

    @ExcelProperty(value= "报修时间")
    @ColumnWidth(25)
    private String reportTimeStr;
    /**
     * Formats reportTime again on each call with yyyy-MM-dd HH:mm:ss, which gives 19 characters, a
     * 24-hour clock and whole seconds; unlike getUpdateTimeStr it has no null check, so a null
     * reportTime throws NullPointerException here.
     */
    public String getReportTimeStr() {
        return reportTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }


    /**
     * May be null; getUpdateTimeStr then returns null instead of failing.
     */
    @ExcelIgnore
    private LocalDateTime updateTime;
    /**
     * Column slot for the repair time text, which getUpdateTimeStr builds from updateTime.
     */
    @ExcelProperty(value= "维修时间")
    @ColumnWidth(25)
    private String updateTimeStr;

    /**
     * Uses the same pattern as getReportTimeStr, but builds from updateTime, and is null while
     * updateTime is not set.
     */
    public String getUpdateTimeStr() {
        return updateTime == null ? null : updateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public Integer getId() {
        return this.id;
    }

    public String getConsumeName() {
        return this.consumeName;
    }

    public BigDecimal getPrice() {
        return this.price;
    }

    public Double getNumber() {
        return this.number;
    }

    public BigDecimal getTotalPrice() {
        return this.totalPrice;
    }

    public String getArticleName() {
        return this.articleName;
    }

    public String getRecordNo() {
        return this.recordNo;
    }

    public LocalDateTime getReportTime() {
        return this.reportTime;
    }

    public LocalDateTime getUpdateTime() {
        return this.updateTime;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setConsumeName(final String consumeName) {
        this.consumeName = consumeName;
    }

    public void setPrice(final BigDecimal price) {
        this.price = price;
    }

    public void setNumber(final Double number) {
        this.number = number;
    }

    public void setTotalPrice(final BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setArticleName(final String articleName) {
        this.articleName = articleName;
    }

    public void setRecordNo(final String recordNo) {
        this.recordNo = recordNo;
    }

    public void setReportTime(final LocalDateTime reportTime) {
        this.reportTime = reportTime;
    }

    public void setReportTimeStr(final String reportTimeStr) {
        this.reportTimeStr = reportTimeStr;
    }

    public void setUpdateTime(final LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Calls both formatting getters, so equals, hashCode and toString throw NullPointerException
     * until reportTime is set.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ConsumableExcelVo)) return false;
        final ConsumableExcelVo other = (ConsumableExcelVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$number = this.getNumber();
        final Object other$number = other.getNumber();
        // Double.equals compares bit patterns, so NaN equals NaN, while 0.0 and -0.0 count as
        // different.
        if (this$number == null ? other$number != null : !this$number.equals(other$number)) return false;
        final Object this$consumeName = this.getConsumeName();
        final Object other$consumeName = other.getConsumeName();
        if (this$consumeName == null ? other$consumeName != null : !this$consumeName.equals(other$consumeName))
            return false;
        final Object this$price = this.getPrice();
        final Object other$price = other.getPrice();
        // BigDecimal.equals also compares scale, so prices of 2.5 and 2.50 make two rows unequal;
        // the same holds for totalPrice.
        if (this$price == null ? other$price != null : !this$price.equals(other$price)) return false;
        final Object this$totalPrice = this.getTotalPrice();
        final Object other$totalPrice = other.getTotalPrice();
        if (this$totalPrice == null ? other$totalPrice != null : !this$totalPrice.equals(other$totalPrice))
            return false;
        final Object this$articleName = this.getArticleName();
        final Object other$articleName = other.getArticleName();
        if (this$articleName == null ? other$articleName != null : !this$articleName.equals(other$articleName))
            return false;
        final Object this$recordNo = this.getRecordNo();
        final Object other$recordNo = other.getRecordNo();
        if (this$recordNo == null ? other$recordNo != null : !this$recordNo.equals(other$recordNo)) return false;
        final Object this$reportTime = this.getReportTime();
        final Object other$reportTime = other.getReportTime();
        if (this$reportTime == null ? other$reportTime != null : !this$reportTime.equals(other$reportTime))
            return false;
        // The formatted strings are compared as well, after the raw times they are built from.
        final Object this$reportTimeStr = this.getReportTimeStr();
        final Object other$reportTimeStr = other.getReportTimeStr();
        if (this$reportTimeStr == null ? other$reportTimeStr != null : !this$reportTimeStr.equals(other$reportTimeStr))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$updateTimeStr = this.getUpdateTimeStr();
        final Object other$updateTimeStr = other.getUpdateTimeStr();
        if (this$updateTimeStr == null ? other$updateTimeStr != null : !this$updateTimeStr.equals(other$updateTimeStr))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ConsumableExcelVo;
    }

    /**
     * Hashes the same eleven values that equals compares, in the same order; with id 1 the first
     * step gives 1*59+1=60, and a null number then gives 60*59+43=3583.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $number = this.getNumber();
        result = result * PRIME + ($number == null ? 43 : $number.hashCode());
        final Object $consumeName = this.getConsumeName();
        result = result * PRIME + ($consumeName == null ? 43 : $consumeName.hashCode());
        final Object $price = this.getPrice();
        result = result * PRIME + ($price == null ? 43 : $price.hashCode());
        final Object $totalPrice = this.getTotalPrice();
        result = result * PRIME + ($totalPrice == null ? 43 : $totalPrice.hashCode());
        final Object $articleName = this.getArticleName();
        result = result * PRIME + ($articleName == null ? 43 : $articleName.hashCode());
        final Object $recordNo = this.getRecordNo();
        result = result * PRIME + ($recordNo == null ? 43 : $recordNo.hashCode());
        final Object $reportTime = this.getReportTime();
        result = result * PRIME + ($reportTime == null ? 43 : $reportTime.hashCode());
        final Object $reportTimeStr = this.getReportTimeStr();
        result = result * PRIME + ($reportTimeStr == null ? 43 : $reportTimeStr.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateTimeStr = this.getUpdateTimeStr();
        result = result * PRIME + ($updateTimeStr == null ? 43 : $updateTimeStr.hashCode());
        return result;
    }

    /**
     * Prints each LocalDateTime in its default ISO form next to the formatted text built by the
     * getters.
     */
    public String toString() {
        return "ConsumableExcelVo(id=" + this.getId() + ", consumeName=" + this.getConsumeName() + ", price=" + this.getPrice() + ", number=" + this.getNumber() + ", totalPrice=" + this.getTotalPrice() + ", articleName=" + this.getArticleName() + ", recordNo=" + this.getRecordNo() + ", reportTime=" + this.getReportTime() + ", reportTimeStr=" + this.getReportTimeStr() + ", updateTime=" + this.getUpdateTime() + ", updateTimeStr=" + this.getUpdateTimeStr() + ")";
    }
}
