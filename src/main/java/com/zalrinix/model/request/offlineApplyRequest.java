package com.zalrinix.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 转线下申请（字段同转单申请）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class offlineApplyRequest extends transferApplyRequest {
}
