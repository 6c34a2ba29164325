package cn.com.pc.upc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Points a UpcConfig at a MockWebServer, queues JSON replies and checks the requests that went out.
 */
abstract class MockUpcServerTest {
    protected MockWebServer server;
    protected UpcConfig config;

    @BeforeEach
    void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        config = new UpcConfig();
        config.setUpcServer("http://localhost:" + server.getPort());
        config.setAppCode("app");
        config.setToken("tok");
    }

    @AfterEach
    void stopServer() throws Exception {
        server.shutdown();
    }

    protected void reply(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /**
     * Checks method, path and the exact set of decoded query parameters, in any order.
     */
    protected void assertSent(String method, String path, String... query) throws Exception {
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < url.querySize(); i++) {
            sent.add(url.queryParameterName(i) + "=" + url.queryParameterValue(i));
        }
        assertEquals(method, request.getMethod());
        assertEquals(path, url.encodedPath());
        sent.sort(null);
        assertEquals(Stream.of(query).sorted().toList(), sent);
    }
}
