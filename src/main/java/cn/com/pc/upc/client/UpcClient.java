/*
 * Wraps the Feign proxy so callers pass only a request object, while appCode and token are read
 * from UpcConfig on each call. One constructor builds the proxy itself and the other accepts a
 * ready one.
 */
package cn.com.pc.upc.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import feign.Feign;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.okhttp.OkHttpClient;

public class UpcClient {
    private UpcApi upcApi;
    private UpcConfig config;

    public UpcClient(UpcConfig config) {
        this.config = config;
        ObjectMapper objectMapper = new ObjectMapper();
        // JavaTimeModule lets java.time fields map to JSON, and disabling timestamps makes them
        // ISO-8601 strings instead of numbers.
        objectMapper.registerModule(new JavaTimeModule());
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        // Built once per client and aimed at config.getUpcServer() as the base URL.
        upcApi = Feign.builder().client(new OkHttpClient())
            .encoder(new JacksonEncoder(objectMapper))
            .decoder(new JacksonDecoder(objectMapper))
            .target(UpcApi.class,  config.getUpcServer());
    }

    /**
     * Takes the proxy as given, such as a stub, so the server address in config is not used.
     */
    public UpcClient(UpcConfig config, UpcApi upcApi) {
        this.config = config;
        this.upcApi = upcApi;
    }


    public UpcGravatarPutResponse createGravatarPut(UpcGravatarPutRequest request) throws UpcException {
        return upcApi.createGravatarPutObject(config.getAppCode(), config.getToken(), request);
    }


    /**
     * Passes no token, matching the endpoint declaration.
     */
    public UpcGravatarInfo getGravatarInfo(UpcGravatarGetRequest request) throws UpcException {
        return upcApi.getGravatarInfo(config.getAppCode(), request);
    }

    public UpcImagePutResponse createImagePut(UpcImagePutRequest request) throws UpcException {
        return upcApi.createImagePutObject(config.getAppCode(), config.getToken(), request);
    }

    public UpcCredentialPutResponse createCredentialPut(UpcCredentialPutRequest request) throws UpcException {
        return upcApi.createCredentialPut(config.getAppCode(), config.getToken(), request);
    }

    /**
     * 获取证件照信息
     */
    public UpcCredentialGetResponse createCredentialGet(UpcCredentialGetRequest request) throws UpcException {
        return upcApi.createCredentialGet(config.getAppCode(), config.getToken(), request);
    }
}
