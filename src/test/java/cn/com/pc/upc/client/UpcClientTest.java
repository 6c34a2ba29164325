/*
 * Five shared helpers each enqueue one canned JSON reply, run the call handed in as a Call, check
 * decoded fields, then compare the recorded request's method, path and query. Each @Test hands a
 * helper either a UpcClient method reference or a lambda that blocks on the matching
 * UpcReactiveClient call, so both clients meet identical expectations. Server and config are
 * rebuilt before every test, so queued replies and recorded requests never carry over.
 */
package cn.com.pc.upc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Each call of both clients against a MockWebServer: the decoded reply and the request sent. */
class UpcClientTest {
    /**
     * Like a Function but declared to throw Exception, so client method references and lambdas
     * that call block() can be passed without wrapping checked exceptions.
     */
    interface Call<Q, R> {
        R apply(Q request) throws Exception;
    }

    private MockWebServer server;
    private UpcConfig config;

    @BeforeEach
    void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        config = new UpcConfig();
        // getPort is only meaningful once start() has bound a port, so the base URL is set after
        // it.
        config.setUpcServer("http://localhost:" + server.getPort());
        config.setAppCode("app");
        config.setToken("tok");
    }

    @AfterEach
    void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Must run before the client call: the server hands queued responses out one per request, in
     * order.
     */
    private void reply(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /** Checks method, path and the exact decoded query parameters, in any order. */
    private void assertSent(String method, String path, String... query) throws Exception {
        // takeRequest blocks until a request has been recorded and returns the earliest one, here
        // the only request of the test.
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < url.querySize(); i++) {
            sent.add(url.queryParameterName(i) + "=" + url.queryParameterValue(i));
        }
        // Sorting here and sorting the expected list below makes the comparison ignore parameter
        // order while still failing on any missing, extra or repeated parameter.
        sent.sort(null);
        assertEquals(method, request.getMethod());
        // encodedPath excludes the query, so only the route is compared here.
        assertEquals(path, url.encodedPath());
        // For gravatarGet the expected list sorts to appCode=app, passportId=1, width=100; a sent
        // token parameter would add a fourth entry and fail.
        assertEquals(Stream.of(query).sorted().toList(), sent);
    }

    /** Null fields are left out; the deprecated commonSessionId is still sent. */
    private void gravatarPut(Call<UpcGravatarPutRequest, UpcGravatarPutResponse> call) throws Exception {
        reply("{\"imageId\":7,\"signedUrl\":\"s\",\"publicUrl\":\"p\",\"upc1Url\":\"u\"}");
        UpcGravatarPutResponse response = call.apply(UpcGravatarPutRequest.builder()
            .passportId(1L).fileExt("png").commonSessionId("sid").build());
        assertEquals("u", response.getUpc1Url());
        assertSent("POST", "/api/gravatar",
            "appCode=app", "token=tok", "passportId=1", "fileExt=png", "commonSessionId=sid");
    }

    /** The gravatar read sends appCode but no token. */
    private void gravatarGet(Call<UpcGravatarGetRequest, UpcGravatarInfo> call) throws Exception {
        reply("{\"passportId\":1,\"imageId\":7,\"publicUrl\":\"p\"}");
        // height is left unset, so the expected query has width but no height.
        UpcGravatarInfo info = call.apply(UpcGravatarGetRequest.builder().passportId(1L).width(100L).build());
        assertEquals("p", info.getPublicUrl());
        assertSent("GET", "/api/gravatar", "appCode=app", "passportId=1", "width=100");
    }

    /** expireAt goes out as an ISO date-time. */
    private void imagePut(Call<UpcImagePutRequest, UpcImagePutResponse> call) throws Exception {
        reply("{\"imageId\":8,\"signedUrl\":\"s\",\"publicUrl\":\"p\"}");
        UpcImagePutResponse response = call.apply(UpcImagePutRequest.builder()
            .passportId(1L).fileExt("jpg").expireAt(LocalDateTime.of(2026, 12, 31, 23, 59, 30)).build());
        assertEquals("p", response.getPublicUrl());
        assertSent("POST", "/api/images",
            "appCode=app", "token=tok", "passportId=1", "fileExt=jpg", "expireAt=2026-12-31T23:59:30");
    }

    private void credentialPut(Call<UpcCredentialPutRequest, UpcCredentialPutResponse> call) throws Exception {
        reply("{\"imageId\":9,\"signedUrl\":\"s\"}");
        UpcCredentialPutResponse response = call.apply(UpcCredentialPutRequest.builder()
            .passportId(1L).fileExt("png").certType("idcard").build());
        assertEquals(9L, response.getImageId());
        assertEquals("s", response.getSignedUrl());
        assertSent("POST", "/api/credentials",
            "appCode=app", "token=tok", "passportId=1", "fileExt=png", "certType=idcard");
    }

    /** Expects the app code and token that config holds when the call is made. */
    private void credentialGet(Call<UpcCredentialGetRequest, UpcCredentialGetResponse> call) throws Exception {
        reply("{\"imageId\":9,\"signedUrl\":\"s\"}");
        UpcCredentialGetResponse response = call.apply(UpcCredentialGetRequest.builder()
            .passportId(1L).certType("idcard").build());
        assertEquals(9L, response.getImageId());
        assertEquals("s", response.getSignedUrl());
        // Reads config when asserting, so it expects app2 and tok2 in the call-time test and app
        // and tok in the reactive one.
        assertSent("GET", "/api/credentials", "appCode=" + config.getAppCode(), "token=" + config.getToken(),
            "passportId=1", "certType=idcard");
    }

    @Test
    void createGravatarPut() throws Exception {
        // The method reference builds its UpcClient once, when the reference is evaluated, before
        // gravatarPut enqueues the reply.
        gravatarPut(new UpcClient(config)::createGravatarPut);
    }

    @Test
    void getGravatarInfo() throws Exception {
        gravatarGet(new UpcClient(config)::getGravatarInfo);
    }

    @Test
    void createImagePut() throws Exception {
        imagePut(new UpcClient(config)::createImagePut);
    }

    @Test
    void createCredentialPut() throws Exception {
        credentialPut(new UpcClient(config)::createCredentialPut);
    }

    @Test
    void createCredentialGetReadsAppCodeAndTokenAtCallTime() throws Exception {
        // The client is built before the config changes, so the test passes only if the client
        // reads appCode and token from config on each call rather than keeping copies from
        // construction.
        UpcClient client = new UpcClient(config);
        config.setAppCode("app2");
        config.setToken("tok2");
        credentialGet(client::createCredentialGet);
    }

    @Test
    void reactiveCreateGravatarPut() throws Exception {
        // Unlike the method references above, the lambda builds a new reactive client inside
        // apply, and block() waits for its single result so the helper can inspect it.
        gravatarPut(request -> new UpcReactiveClient(config).createGravatarPut(request).block());
    }

    @Test
    void reactiveGetGravatarInfo() throws Exception {
        gravatarGet(request -> new UpcReactiveClient(config).getGravatarInfo(request).block());
    }

    @Test
    void reactiveCreateImagePut() throws Exception {
        imagePut(request -> new UpcReactiveClient(config).createImagePut(request).block());
    }

    @Test
    void reactiveCreateCredentialPut() throws Exception {
        credentialPut(request -> new UpcReactiveClient(config).createCredentialPut(request).block());
    }

    @Test
    void reactiveCreateCredentialGet() throws Exception {
        credentialGet(request -> new UpcReactiveClient(config).createCredentialGet(request).block());
    }
}
