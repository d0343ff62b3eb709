package com.zalrinix.model.vo;

import java.util.List;

import lombok.Data;

/**
 * 通讯录分组：0 校方人员 1 第三方人员
 */
@Data
public class AddressBookListVo {
    /** 分组ID（维修班） */
    private Integer id;
    /** 分组名称 */
    private String name;
    /** 组内人员 */
    private List<AddressBookVo> list;
}
