/*
 * Carries one repair report: the area, address, item, campus, building, fault images, and the
 * reporter's name, phone and ID are required under Bean Validation, while the description, voice
 * recording and recording length may be omitted. Lombok generates the accessors, equals, hashCode
 * and toString, and the Swagger annotations label each field in the API docs.
 */
package com.zalrinix.model.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class repairRecordRequest {

    /**
     * 报修区域
     */
    @ApiModelProperty("报修区域ID")
    @NotBlank(message = "报修区域不能为空")
    private String areaId;

    /**
     * 报修地址
     */
    @ApiModelProperty("详细地址")
    @NotBlank(message = "详细地址不能为空")
    private String address;

    /**
     * 报修物品id
     */
    @ApiModelProperty("报修物品ID")
    @NotNull(message = "报修物品不能为空")
    private Integer articleId;

    /**
     * 申报人所属校区ID
     */
    @ApiModelProperty("校区ID")
    @NotNull(message = "校区不能为空")
    private Integer schoolId;

    /**
     * 申报人楼栋ID
     */
    @ApiModelProperty("楼栋ID")
    @NotNull(message = "楼栋不能为空")
    private Integer buildId;

    /**
     * 故障描述 允许为空
     */
    @ApiModelProperty("故障描述")
    private String description;

    /**
     * 录音
     */
    @ApiModelProperty("报修录音")
    private String voice;

    /**
     * 录音时长
     */
    @ApiModelProperty("报修录音时长")
    private Integer voiceLength;

    /**
     * 图片 最多三张（多张按逗号隔开）
     */
    @ApiModelProperty("故障图片 最多三张（多张按逗号隔开）")
    @NotEmpty(message = "报修图片不能为空")
    private List<String>images;

    /**
     * 报修姓名
     */
    @ApiModelProperty("报修人姓名")
    @NotBlank(message = "报修姓名不能为空")
    private String userName;

    /**
     * 报修人联系电话
     */
    @ApiModelProperty("报修人联系电话")
    @NotBlank(message = "报修电话不能为空")
    private String userPhone;

    /**
     * 报修人ID
     */
    @ApiModelProperty("报修人ID")
    @NotNull(message = "报修人ID不能为空")
    private Integer userId;

}
