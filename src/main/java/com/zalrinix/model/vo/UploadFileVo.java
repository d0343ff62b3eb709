/*
 * Returns the access URL of an uploaded file to the caller. Equality, hashing and the string form
 * depend only on that one nullable string.
 */
package com.zalrinix.model.vo;

/**
 * 上传文件 返回数据
 */
public class UploadFileVo {

    //文件访问 路径
    private String resultUrl;


    public String getResultUrl() {
        return this.resultUrl;
    }

    public void setResultUrl(final String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;

        if (!(o instanceof UploadFileVo)) return false;

        final UploadFileVo other = (UploadFileVo) o;

        if (!other.canEqual(this)) return false;

        final Object this$resultUrl = this.getResultUrl();
        final Object other$resultUrl = other.getResultUrl();
        if (this$resultUrl == null ? other$resultUrl != null : !this$resultUrl.equals(other$resultUrl))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof UploadFileVo;
    }

    /**
     * A null URL hashes to 1 * 59 + 43 = 102; otherwise the result is 59 plus the String hash,
     * wrapping on overflow.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $resultUrl = this.getResultUrl();
        result = result * PRIME + ($resultUrl == null ? 43 : $resultUrl.hashCode());
        return result;
    }

    public String toString() {
        return "UploadFileVo(resultUrl=" + this.getResultUrl() + ")";
    }
}
