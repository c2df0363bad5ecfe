package ink.aos.module.wxgzh.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 微信公众号JsapiTicket
 *
 */
public class JsapiTicket {

    private int errcode;

    private String errmsg;

    private String ticket;

    @JsonProperty("expires_in")
    private long expiresIn;

    private Long endTime;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getTicket() {
        return ticket;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
