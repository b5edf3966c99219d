package support;

import backend.StubServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.net.NetClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.Request;

/** The backend stand-in in tests: started on a changed copy of its seed, and asked as any user. */
public final class StandIn {
    private StandIn() {
    }

    /** Starts the stand-in on any free port after edit has changed the whole seed. */
    public static StubServer start(Consumer<JSONObject> edit) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.seed", file.toString());
        try {
            return StubServer.start(0);
        } finally {
            System.clearProperty("stub.seed");
        }
    }

    /** POST /api/path to server as user asUser with the given fields; the parsed reply. */
    public static JSONObject post(StubServer server, int asUser, String path, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("from_uid", String.valueOf(asUser));
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/api/" + path).post(form.build()).build();
        return JSON.parseObject(NetClient.client().newCall(request).execute().body().string());
    }
}
