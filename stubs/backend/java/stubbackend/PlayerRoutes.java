// Part of the stand-in for the app's REST backend: a plan week's follow-read audio list (its audio files are short
// generated tones put into the object store, where the app fetches them from extentBucketUrl + audioPath, so a
// player really has something to play) and the reading durations the player reports when the reading stops.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubbackend.StubBackend.Reply;

class PlayerRoutes {

    private static final int RATE = 8000;

    static void register(StubBackend b) {
        // isRead=1 marks the week as started.
        b.route("GET", "read/(\\d+)/plan-books-week", c -> {
            JSONObject user = c.user();
            if (user == null || !user.getString("id").equals(c.path(1))) return Reply.unauthorized();
            List<JSONObject> books = c.store.where("planBooks", "planId", c.query("planId"));
            if (books.isEmpty()) return Reply.error(404, 404, "计划不存在");
            JSONArray data = new JSONArray();
            for (JSONObject book : books) {
                if (!String.valueOf(book.get("week")).equals(c.query("curWeek"))) continue;
                if ("1".equals(c.query("isRead"))) book.put("isRead", 1);
                c.store.objects.putIfAbsent(book.getString("audioPath").substring(1), tone(book.getInt("toneMs")));
                data.put(book);
            }
            return Reply.ok(new JSONObject().put("data", data));
        });
        // Body: [{"detailId":..,"duration":..,"count":..}], one entry per book read in this session.
        b.route("PATCH", "read/(\\d+)/stopRead", c -> {
            JSONObject user = c.user();
            if (user == null) return Reply.unauthorized();
            if (c.store.find("planBooks", "planId", c.path(1)) == null) return Reply.error(404, 404, "计划不存在");
            JSONArray items = c.jsonArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                c.store.insert("readRecords", new JSONObject().put("planId", c.path(1)).put("userId", user.getString("id"))
                        .put("detailId", item.getString("detailId")).put("duration", item.getInt("duration"))
                        .put("count", item.getInt("count")));
            }
            return Reply.ok(new JSONObject());
        });
    }

    /** A 440 Hz tone of the given length: 8 kHz, 8-bit mono WAV. */
    static byte[] tone(int ms) {
        int n = RATE * ms / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        return wav.array();
    }
}
