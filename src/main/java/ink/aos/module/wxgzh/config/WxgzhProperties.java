package ink.aos.module.wxgzh.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 微信公众号配置
 *
 */
@ConfigurationProperties(prefix = "aos.wxgzh")
public class WxgzhProperties {

    private String appid;

    private String secret;

    private String token;

    private String apiUrl = "https://api.weixin.qq.com";

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
