/*
 * Tests ProgressRequestBody and ProgressResponseBody against a MockWebServer, with a listener that
 * keeps only the latest report in three fields. An upload must reach the server byte for byte and
 * end on full length with percent 1. A download must do the same when its length is known, and
 * report -1 throughout when the body is chunked. Closing a wrapped response body must close the
 * delegate even if its source was never read.
 */
package progress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.BufferedSource;
import org.junit.After;
import org.junit.Test;

public class ProgressTest {
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient();
    private final byte[] data = new byte[20000];
    /**
     * Each report overwrites these fields, so the tests can only check the final report.
     */
    private long current, total;
    private float percent;
    private final ProgressListener listener = (c, t, p) -> { current = c; total = t; percent = p; };

    @After public void tearDown() throws Exception { server.shutdown(); }

    /**
     * The method is GET when body is null, because OkHttp rejects a request body on GET and
     * requires one on POST.
     */
    private Response call(RequestBody body) throws Exception {
        return client.newCall(new Request.Builder().url(server.url("/"))
                .method(body == null ? "GET" : "POST", body).build()).execute();
    }

    private void assertLast(long c, long t, float p) {
        assertEquals(c, current);
        assertEquals(t, total);
        // A delta of 0 means percent must equal exactly 1f or -1f, with no rounding slack.
        assertEquals(p, percent, 0f);
    }

    @Test public void uploadReportsFullLength() throws Exception {
        new Random(1).nextBytes(data);
        // An empty MockResponse answers 200 with no body, which is enough for the upload to
        // complete.
        server.enqueue(new MockResponse());
        RequestBody body = new ProgressRequestBody(
                RequestBody.create(MediaType.get("application/octet-stream"), data), listener);
        call(body).close();
        assertArrayEquals(data, server.takeRequest().getBody().readByteArray());
        assertLast(data.length, data.length, 1f);
    }

    @Test public void downloadReportsTotal() throws Exception {
        new Random(2).nextBytes(data);
        // A Buffer body gets a Content-Length of 20000, so the wrapper knows the total.
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        // With chunks of 1000 bytes, the 20000 bytes go out as 20 chunks and no Content-Length
        // header is sent.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(data), 1000));
        try (Response r = call(null)) {
            assertArrayEquals(data, new ProgressResponseBody(r.body(), listener).bytes());
            assertLast(data.length, data.length, 1f);
        }
        // chunked: length unknown, so every report is -1
        try (Response r = call(null)) {
            assertArrayEquals(data, new ProgressResponseBody(r.body(), listener).bytes());
            assertLast(-1, -1, -1f);
        }
    }

    @Test public void closeClosesDelegateWhenSourceNeverRead() {
        boolean[] closed = {false};
        // This delegate only records whether close reached it, and its source is never read.
        ResponseBody delegate = new ResponseBody() {
            @Override public MediaType contentType() { return null; }
            @Override public long contentLength() { return 0; }
            @Override public BufferedSource source() { return new Buffer(); }
            @Override public void close() { closed[0] = true; }
        };
        new ProgressResponseBody(delegate, listener).close();
        assertTrue(closed[0]);
    }
}
