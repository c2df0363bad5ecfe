/*
 * Registers the module's three service beans, and binds WxgzhProperties for them, when the
 * aos.wxgzh property is absent or set to anything other than false. Each bean is built with a
 * no-argument constructor, and Spring then fills its @Autowired fields.
 */
package ink.aos.module.wxgzh.config;

import ink.aos.module.wxgzh.service.WxgzhJsapiService;
import ink.aos.module.wxgzh.service.WxgzhSignatureService;
import ink.aos.module.wxgzh.service.WxgzhTokenService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "aos.wxgzh", matchIfMissing = true)
@EnableConfigurationProperties(WxgzhProperties.class)
public class WxgzhConfiguration {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public WxgzhConfiguration() {
        logger.debug("add aos wxgzh");
    }

    /**
     * The token and jsapi services both autowire a CacheManager, so the context needs one for
     * these beans to start.
     */
    @Bean
    public WxgzhTokenService wxgzhTokenService() {
        return new WxgzhTokenService();
    }

    @Bean
    public WxgzhSignatureService wxgzhSignatureService() {
        return new WxgzhSignatureService();
    }

    @Bean
    public WxgzhJsapiService wxgzhJsapiService() {
        return new WxgzhJsapiService();
    }
}
