/*
 * Exposes the remote service through request objects alone, taking the app code and token for each
 * call from one UpcConfig. The first constructor builds a Feign proxy against the configured
 * server with a Jackson mapper that handles java.time values. The second constructor uses a proxy
 * supplied by the caller. Each method returns the proxy's Mono as it is, so no request is sent
 * until that Mono is subscribed.
 */
package cn.com.pc.upc.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.reactive.ReactorFeign;

import reactor.core.publisher.Mono;

public class UpcReactiveClient {
    private UpcReactiveApi upcApi;
    private UpcConfig config;

    public UpcReactiveClient(UpcConfig config) {
        this.config = config;
        ObjectMapper objectMapper = new ObjectMapper();
        // JavaTimeModule lets the mapper read and write java.time values such as the request's
        // expireAt.
        objectMapper.registerModule(new JavaTimeModule());
        // 禁止时间序列化为时间戳
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

        // The paths declared in UpcReactiveApi are resolved against config.getUpcServer() as the
        // base URL.
        this.upcApi = ReactorFeign.builder()
                .decoder(new JacksonDecoder(objectMapper))
                .encoder(new JacksonEncoder(objectMapper))
                .target(UpcReactiveApi.class, config.getUpcServer());
    }

    /**
     * Takes the given proxy as it is, so none of the Jackson setup above applies; its encoding is
     * left to the caller.
     */
    public UpcReactiveClient(UpcConfig config, UpcReactiveApi upcReactiveApi) {
        this.config = config;
        this.upcApi = upcReactiveApi;
    }

    public Mono<UpcGravatarPutResponse> createGravatarPut(UpcGravatarPutRequest request) throws UpcException {
        return upcApi.createGravatarPutObject(config.getAppCode(), config.getToken(), request);
    }

    /**
     * Passes no token, matching the gravatar GET endpoint, which only takes appCode.
     */
    public Mono<UpcGravatarInfo> getGravatarInfo(UpcGravatarGetRequest request) throws UpcException {
        return upcApi.getGravatarInfo(config.getAppCode(), request);
    }

    public Mono<UpcImagePutResponse> createImagePut(UpcImagePutRequest request) throws UpcException {
        return upcApi.createImagePutObject(config.getAppCode(), config.getToken(), request);
    }

    public Mono<UpcCredentialPutResponse> createCredentialPut(UpcCredentialPutRequest request) throws UpcException {
        return upcApi.createCredentialPut(config.getAppCode(), config.getToken(), request);
    }

    public Mono<UpcCredentialGetResponse> createCredentialGet(UpcCredentialGetRequest request) throws UpcException {
        return upcApi.createCredentialGet(config.getAppCode(), config.getToken(), request);
    }

}
