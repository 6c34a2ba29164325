package cn.com.pc.upc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class UpcClientTest extends MockUpcServerTest {

    @Test
    void createGravatarPutSendsDeprecatedSessionIdAndLeavesNullsOut() throws Exception {
        reply("{\"imageId\":7,\"signedUrl\":\"s\",\"publicUrl\":\"p\",\"upc1Url\":\"u\"}");
        UpcGravatarPutResponse response = new UpcClient(config).createGravatarPut(UpcGravatarPutRequest.builder()
            .passportId(1L).fileExt("png").commonSessionId("sid").build());
        assertEquals(7L, response.getImageId());
        assertEquals("u", response.getUpc1Url());
        assertSent("POST", "/api/gravatar",
            "appCode=app", "token=tok", "passportId=1", "fileExt=png", "commonSessionId=sid");
    }

    @Test
    void getGravatarInfoSendsNoToken() throws Exception {
        reply("{\"passportId\":1,\"imageId\":7,\"publicUrl\":\"p\"}");
        UpcGravatarInfo info = new UpcClient(config).getGravatarInfo(UpcGravatarGetRequest.builder()
            .passportId(1L).width(100L).build());
        assertEquals(7L, info.getImageId());
        assertEquals("p", info.getPublicUrl());
        assertSent("GET", "/api/gravatar", "appCode=app", "passportId=1", "width=100");
    }

    @Test
    void createImagePutSendsExpireAtAsIsoDateTime() throws Exception {
        reply("{\"imageId\":8,\"signedUrl\":\"s\",\"publicUrl\":\"p\"}");
        UpcImagePutResponse response = new UpcClient(config).createImagePut(UpcImagePutRequest.builder()
            .passportId(1L).fileExt("jpg").expireAt(LocalDateTime.of(2026, 12, 31, 23, 59, 30)).build());
        assertEquals(8L, response.getImageId());
        assertEquals("s", response.getSignedUrl());
        assertSent("POST", "/api/images",
            "appCode=app", "token=tok", "passportId=1", "fileExt=jpg", "expireAt=2026-12-31T23:59:30");
    }

    @Test
    void createCredentialPut() throws Exception {
        reply("{\"imageId\":9,\"signedUrl\":\"s\"}");
        UpcCredentialPutResponse response = new UpcClient(config).createCredentialPut(UpcCredentialPutRequest.builder()
            .passportId(1L).fileExt("png").certType("idcard").build());
        assertEquals(9L, response.getImageId());
        assertEquals("s", response.getSignedUrl());
        assertSent("POST", "/api/credentials",
            "appCode=app", "token=tok", "passportId=1", "fileExt=png", "certType=idcard");
    }

    @Test
    void createCredentialGetReadsAppCodeAndTokenAtCallTime() throws Exception {
        UpcClient client = new UpcClient(config);
        config.setAppCode("app2");
        config.setToken("tok2");
        reply("{\"imageId\":9,\"signedUrl\":\"s\"}");
        UpcCredentialGetResponse response = client.createCredentialGet(UpcCredentialGetRequest.builder()
            .passportId(1L).certType("idcard").build());
        assertEquals(9L, response.getImageId());
        assertEquals("s", response.getSignedUrl());
        assertSent("GET", "/api/credentials", "appCode=app2", "token=tok2", "passportId=1", "certType=idcard");
    }
}
