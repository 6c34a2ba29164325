/*
 * Declares the remote HTTP endpoints as a Feign interface, which ReactorFeign turns into a client
 * whose calls return Mono results. Every method puts appCode into the URL query, and all but the
 * gravatar GET also put token there. Each @QueryMap expands the request object's fields into
 * further query parameters, so even the POST calls carry their data in the URL rather than in a
 * body. The interface is package-private, so outside code reaches it only through
 * UpcReactiveClient, which fills appCode and token from its config.
 */
package cn.com.pc.upc.client;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import reactor.core.publisher.Mono;

/**
 * Applies to every method, asking the server for JSON that JacksonDecoder can parse.
 */
@Headers("Accept: application/json")
interface UpcReactiveApi {
    @RequestLine("POST /api/gravatar?appCode={appCode}&token={token}")
    Mono<UpcGravatarPutResponse> createGravatarPutObject(@Param("appCode") String appCode,
                                                         @Param("token") String token,
                                                         @QueryMap UpcGravatarPutRequest request);

    /**
     * The only call without a token; appCode alone is in the URL.
     */
    @RequestLine("GET /api/gravatar?appCode={appCode}")
    Mono<UpcGravatarInfo> getGravatarInfo(@Param("appCode") String appCode,
                                          @QueryMap UpcGravatarGetRequest request);

    @RequestLine("POST /api/images?appCode={appCode}&token={token}")
    Mono<UpcImagePutResponse> createImagePutObject(@Param("appCode") String appCode,
                                                   @Param("token") String token,
                                                   @QueryMap UpcImagePutRequest request);

    @RequestLine("POST /api/credentials?appCode={appCode}&token={token}")
    Mono<UpcCredentialPutResponse> createCredentialPut(@Param("appCode") String appCode,
                                                       @Param("token") String token,
                                                       @QueryMap UpcCredentialPutRequest request);

    @RequestLine("GET /api/credentials?appCode={appCode}&token={token}")
    Mono<UpcCredentialGetResponse> createCredentialGet(@Param("appCode") String appCode,
                                                       @Param("token") String token,
                                                       @QueryMap UpcCredentialGetRequest request);
}
