package ink.aos.module.wxgzh.example;

import ink.aos.module.wxgzh.config.EnableAosWxgzh;
import ink.aos.module.wxgzh.dto.JsapiConfig;
import ink.aos.module.wxgzh.service.WxgzhJsapiService;
import ink.aos.module.wxgzh.service.WxgzhSignatureService;
import ink.aos.module.wxgzh.service.WxgzhTokenService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Example app: the aos.wxgzh.* settings as --options, then PAGE_URL SIGNATURE TIMESTAMP NONCE.
 */
@SpringBootApplication
@EnableCaching
@EnableAosWxgzh
public class WxgzhExample {

    public static void main(String[] args) {
        ConfigurableApplicationContext context = SpringApplication.run(WxgzhExample.class, args);
        WxgzhTokenService tokenService = context.getBean(WxgzhTokenService.class);
        WxgzhJsapiService jsapiService = context.getBean(WxgzhJsapiService.class);
        String token = tokenService.getAccessToken().getAccessToken();
        String ticket = jsapiService.getJsapiTicket(token).getTicket();
        int n = args.length;
        JsapiConfig config = jsapiService.jsapiConfig(args[n - 4], context.getEnvironment().getProperty("aos.wxgzh.appid"), ticket);
        System.out.println("token: " + token + "\ncached: " + tokenService.getAccessToken().getAccessToken() + "\nticket: " + ticket
                + "\nconfig: " + config.getAppId() + " " + config.getNonceStr() + " " + config.getTimestamp() + " " + config.getSignature()
                + "\nsignature ok: " + context.getBean(WxgzhSignatureService.class).checkSignature(args[n - 3], args[n - 2], args[n - 1]));
    }
}
