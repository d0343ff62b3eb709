package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 占位：本类由其所属部分（F/G）写全，此处只为让 RepairUserController 的依赖编译
 */
@Data
public class CollaborateDetailVo {
}
