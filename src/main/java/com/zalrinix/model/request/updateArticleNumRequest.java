/*
 * Wraps a list of per-item article updates sent in one request.
 */
package com.zalrinix.model.request;

import java.util.List;

import lombok.Data;

@Data
public class updateArticleNumRequest {
    private List<updateArticleDetailRequest>articles;

}
