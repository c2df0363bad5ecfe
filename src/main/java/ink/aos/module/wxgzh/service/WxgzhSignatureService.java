package ink.aos.module.wxgzh.service;

import ink.aos.module.wxgzh.config.WxgzhProperties;

import java.util.Arrays;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 微信公众号SignatureService
 *
 */
public class WxgzhSignatureService {

    @Autowired
    private WxgzhProperties wxgzhProperties;

    /**
     * True when signature is the SHA-1 hex of the configured token, timestamp and nonce, sorted and joined.
     */
    public boolean checkSignature(String signature, String timestamp, String nonce) {
        String[] values = {wxgzhProperties.getToken(), timestamp, nonce};
        Arrays.sort(values);
        return DigestUtils.sha1Hex(String.join("", values)).equals(signature);
    }
}
