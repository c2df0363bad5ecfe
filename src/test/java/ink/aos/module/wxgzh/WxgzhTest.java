package ink.aos.module.wxgzh;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sun.net.httpserver.HttpServer;

import ink.aos.module.wxgzh.example.WxgzhExample;
import ink.aos.module.wxgzh.service.WxgzhJsapiService;
import ink.aos.module.wxgzh.service.WxgzhSignatureService;
import ink.aos.module.wxgzh.service.WxgzhTokenService;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import wxapi.WxApiStub;

@SpringBootTest(classes = WxgzhExample.class, properties = {"aos.wxgzh.appid=wx1", "aos.wxgzh.secret=s1", "aos.wxgzh.token=t1"})
class WxgzhTest {

    @Autowired
    private WxgzhTokenService tokenService;
    @Autowired
    private WxgzhJsapiService jsapiService;
    @Autowired
    private WxgzhSignatureService signatureService;

    @DynamicPropertySource
    static void api(DynamicPropertyRegistry registry) throws IOException {
        HttpServer server = WxApiStub.start(0, "wx1", "s1");
        registry.add("aos.wxgzh.api-url", () -> "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    void switchedOff() {
        new ApplicationContextRunner().withUserConfiguration(WxgzhExample.class).withPropertyValues("aos.wxgzh=false")
                .run(context -> assertThat(context).hasNotFailed().doesNotHaveBean(WxgzhTokenService.class)
                        .doesNotHaveBean(WxgzhSignatureService.class).doesNotHaveBean(WxgzhJsapiService.class));
    }

    @Test
    void accessTokenCachedUntilEndTime() {
        var token = tokenService.getAccessToken();
        assertThat(token.getEndTime() - System.currentTimeMillis()).isBetween(7130_000L, 7140_000L);
        assertThat(tokenService.getAccessToken()).isSameAs(token);
        token.setEndTime(0L);
        assertThat(tokenService.getAccessToken().getAccessToken()).isNotEqualTo(token.getAccessToken()).isNotEmpty();
        assertThatThrownBy(() -> tokenService.newAccessToken("wx1", "wrong")).isInstanceOf(UncheckedIOException.class);
    }

    @Test
    void jsapiTicket() {
        assertThat(jsapiService.getJsapiTicket(tokenService.getAccessToken().getAccessToken()).getTicket()).isNotEmpty();
        var refused = jsapiService.newJsapiTicket("never-issued");
        assertThat(refused.getErrcode()).isEqualTo(40001);
        assertThat(refused.getErrmsg()).isEqualTo("invalid credential");
    }

    @Test
    void jsapiConfig() {
        var config = jsapiService.jsapiConfig("https://a.cn/?b=1", "wx1", "T");
        assertThat(config.getNonceStr()).matches("[A-Za-z]{16}");
        assertThat(System.currentTimeMillis() / 1000 - config.getTimestamp()).isBetween(0L, 5L);
        assertThat(config.getSignature()).isEqualTo(DigestUtils.sha1Hex("jsapi_ticket=T&noncestr=" + config.getNonceStr()
                + "&timestamp=" + config.getTimestamp() + "&url=https://a.cn/?b=1"));
    }

    @Test
    void checkSignature() {
        String signature = DigestUtils.sha1Hex("1700000000abct1"); // timestamp, nonce, token: sorted and joined
        assertThat(signatureService.checkSignature(signature, "1700000000", "abc")).isTrue();
        assertThat(signatureService.checkSignature(signature, "1700000001", "abc")).isFalse();
    }
}
