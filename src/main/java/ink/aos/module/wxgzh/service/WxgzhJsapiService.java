/*
 * Produces jsapi tickets and page signatures for a public-account app. getJsapiTicket looks in the
 * per-app cache under key jsapi_ticket and returns the stored ticket while its end time is ahead.
 * Otherwise it fetches one through newJsapiTicket and overwrites the entry. The caller supplies
 * the access token, for example from WxgzhTokenService, which keeps its token in the same cache
 * under another key. jsapiConfig then signs a page URL with a ticket string.
 */
package ink.aos.module.wxgzh.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import ink.aos.module.wxgzh.config.WxgzhProperties;
import ink.aos.module.wxgzh.dto.JsapiConfig;
import ink.aos.module.wxgzh.dto.JsapiTicket;
import ink.aos.module.wxgzh.util.HttpClient;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * 微信公众号JsapiService
 *
 */
public class WxgzhJsapiService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private WxgzhProperties wxgzhProperties;

    @Autowired
    private CacheManager cacheManager;

    private ObjectMapper objectMapper = new ObjectMapper();

    public JsapiTicket getJsapiTicket(String accessToken) {
        return this.getJsapiTicket(wxgzhProperties.getAppid(), accessToken);
    }

    public JsapiTicket getJsapiTicket(String appId, String accessToken) {
        // The cache name carries the app id, so tickets of different apps never share an entry.
        Cache cache = cacheManager.getCache("_aos_wxgzh_" + appId);
        Cache.ValueWrapper valueWrapper = cache.get("jsapi_ticket");
        if (valueWrapper != null) {
            JsapiTicket jsapiTicket = (JsapiTicket) valueWrapper.get();
            if (System.currentTimeMillis() < jsapiTicket.getEndTime()) {
                return jsapiTicket;
            }
        }
        // The access token is used only on a miss or an expired entry, so a stale token matters
        // only when a refresh happens.
        JsapiTicket jsapiTicket = newJsapiTicket(accessToken);
        cache.put("jsapi_ticket", jsapiTicket);
        return jsapiTicket;
    }

    public JsapiTicket newJsapiTicket(String accessToken) {
        JsapiTicket jsapiTicket = null;
        String url = wxgzhProperties.getApiUrl() + "/cgi-bin/ticket/getticket?access_token=ACCESS_TOKEN&type=jsapi";
        url = url.replaceAll("ACCESS_TOKEN", accessToken);
        String response = HttpClient.doGet(url);
        try {
            jsapiTicket = objectMapper.readValue(response, JsapiTicket.class);
            // The end time is set 60 s early so a ticket about to expire is not handed out. For
            // example, expiresIn 7200 gives 7140 s from now. A parse failure is logged and
            // rethrown.
            jsapiTicket.setEndTime(System.currentTimeMillis() + (jsapiTicket.getExpiresIn() - 60) * 1000);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new UncheckedIOException(e);
        }
        return jsapiTicket;
    }

    public JsapiConfig jsapiConfig(String url, String appid, String jsapiTicket) {
        // The nonce and the seconds timestamp are made fresh on each call and returned with the
        // signature, so the client can present exactly the values that were signed.
        String nonceStr = RandomStringUtils.randomAlphabetic(16);
        long timestamp = System.currentTimeMillis() / 1000;
        // Fields are joined in the fixed order jsapi_ticket, noncestr, timestamp, url, and the url
        // goes in as given, so reordering or encoding it changes the SHA-1 hex digest.
        String requesturl = "jsapi_ticket=" + jsapiTicket
                + "&noncestr=" + nonceStr
                + "&timestamp=" + timestamp
                + "&url=" + url;
        // the ticket itself is kept out of the log
        logger.debug("noncestr : {}, timestamp : {}, url : {}", nonceStr, timestamp, url);
        String signature = DigestUtils.sha1Hex(requesturl);
        JsapiConfig jsapiConfig = new JsapiConfig();
        jsapiConfig.setAppId(appid);
        jsapiConfig.setNonceStr(nonceStr);
        jsapiConfig.setSignature(signature);
        jsapiConfig.setTimestamp(timestamp);
        return jsapiConfig;
    }
}
