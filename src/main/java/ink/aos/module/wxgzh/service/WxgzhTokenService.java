/*
 * Obtains and caches a public account's access token. getAccessToken checks the per-app cache
 * under key access_token and returns the stored token until its end time passes. On a miss or
 * expiry it calls newAccessToken, which fetches and parses a fresh token, and then stores the
 * result. The jsapi ticket service keeps its ticket in the same cache, and callers of that service
 * need a token from here.
 */
package ink.aos.module.wxgzh.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import ink.aos.module.wxgzh.config.WxgzhProperties;
import ink.aos.module.wxgzh.dto.AccessToken;
import ink.aos.module.wxgzh.util.HttpClient;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

/**
 * 微信公众号TokenService
 *
 */
public class WxgzhTokenService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private WxgzhProperties wxgzhProperties;

    @Autowired
    private CacheManager cacheManager;

    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Uses the configured appid and secret, so this reaches the same cache entry as the
     * two-argument overload called with those values.
     */
    public AccessToken getAccessToken() {
        return getAccessToken(wxgzhProperties.getAppid(), wxgzhProperties.getSecret());
    }

    public AccessToken getAccessToken(String appid, String appsecret) {
        Cache cache = cacheManager.getCache("_aos_wxgzh_" + appid);
        Cache.ValueWrapper valueWrapper = cache.get("access_token");
        if (valueWrapper != null) {
            AccessToken accessToken = (AccessToken) valueWrapper.get();
            if (System.currentTimeMillis() < accessToken.getEndTime()) {
                return accessToken;
            }
        }
        // An expired entry is not removed first; this put simply overwrites it.
        AccessToken accessToken = newAccessToken(appid, appsecret);
        cache.put("access_token", accessToken);
        return accessToken;
    }

    public AccessToken newAccessToken(String appid, String appsecret) {
        AccessToken accessToken = null;
        String url = wxgzhProperties.getApiUrl() + "/cgi-bin/token?grant_type=client_credential&appid=APPID&secret=APPSECRET";
        url = url.replaceAll("APPID", appid).replaceAll("APPSECRET", appsecret);
        String response = HttpClient.doGet(url);
        try {
            accessToken = objectMapper.readValue(response, AccessToken.class);
            // The end time is set 60 s before the server's expiry, so expiresIn 7200 gives 7140 s
            // from now. A parse failure is logged and rethrown.
            accessToken.setEndTime(System.currentTimeMillis() + (accessToken.getExpiresIn() - 60) * 1000);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new UncheckedIOException(e);
        }
        return accessToken;
    }
}
