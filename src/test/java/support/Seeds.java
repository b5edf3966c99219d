package support;

import backend.StubServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

/** Starts the backend stand-in on a changed copy of its seed. */
public final class Seeds {
    private Seeds() {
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
}
