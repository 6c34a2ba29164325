/*
 * Declares the upload service's HTTP endpoints as a Feign contract, which UpcClient turns into a
 * live proxy. Each call carries appCode, and a token for every endpoint except the avatar lookup,
 * through the URL template. The request object's fields are spread into further query parameters
 * by @QueryMap. JSON replies are decoded into the return type.
 */
package cn.com.pc.upc.client;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

@Headers("Accept: application/json")
interface UpcApi {

    /**
     * All arguments are annotated, so the POST sends no body and everything travels in the query
     * string.
     */
    @RequestLine("POST /api/gravatar?appCode={appCode}&token={token}")
    UpcGravatarPutResponse createGravatarPutObject(@Param("appCode") String appCode, @Param("token") String token, @QueryMap UpcGravatarPutRequest upcGravatarPutRequest);

    /**
     * Unlike the other four endpoints, this one sends no token.
     */
    @RequestLine("GET /api/gravatar?appCode={appCode}")
    UpcGravatarInfo getGravatarInfo(@Param("appCode") String appCode, @QueryMap UpcGravatarGetRequest upcGravatarGetRequest);

    @RequestLine("POST /api/images?appCode={appCode}&token={token}")
    UpcImagePutResponse createImagePutObject(@Param("appCode") String appCode, @Param("token") String token, @QueryMap UpcImagePutRequest upcImagePutRequest);

    /**
     * 获取上传凭证
     */
    @RequestLine("POST /api/credentials?appCode={appCode}&token={token}")
    UpcCredentialPutResponse createCredentialPut(@Param("appCode") String appCode, @Param("token") String token, @QueryMap UpcCredentialPutRequest upcCredentialPutRequest);

    /**
     * 获取证件照信息
     */
    @RequestLine("GET /api/credentials?appCode={appCode}&token={token}")
    UpcCredentialGetResponse createCredentialGet(@Param("appCode") String appCode, @Param("token") String token, @QueryMap UpcCredentialGetRequest upcCredentialGetRequest);
}
