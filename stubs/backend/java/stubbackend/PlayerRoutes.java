// Part of the stand-in for the app's REST backend: the follow-read audio files that a plan week lists (short generated
// tones, WAV whatever the listed name says, so a player really has something to play) and the reading the player
// reports when the reading stops.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import stubbackend.StubBackend.Reply;

class PlayerRoutes {

    private static final int RATE = 8000;
    private static final int TONE_MS = 3000;

    /** Registered ahead of CoreRoutes, whose object store would answer these paths NoSuchKey. */
    static void register(StubBackend b) {
        // extentBucketUrl + audioPath of a textBookAudios row.
        b.route("GET", "/(?:" + CoreRoutes.BUCKET + "/)?(audio/[^/]+)", c -> {
            if (c.store.find("textBookAudios", "audioPath", "/" + c.path(1)) == null) return Reply.error(404, 404, "NoSuchKey");
            Reply reply = new Reply(200, null);
            reply.bytes = tone(TONE_MS);
            reply.contentType = "audio/wav";
            return reply;
        });
        // Body: [{"detailId": audio id, "duration": the audio's length in ms, "count": times read}], kept as reading
        // records of seconds read.
        b.route("PATCH", "read/(\\d+)/stopRead", c -> {
            JSONObject user = c.user();
            if (user == null) return Reply.unauthorized();
            if (c.store.find("readPlans", "id", c.path(1)) == null) return Reply.error(500, 500, "跟读计划不存在");
            JSONArray items = c.jsonArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                c.store.insert("readRecords", new JSONObject().put("userId", user.getString("id")).put("planId", c.path(1))
                        .put("audioId", item.optString("detailId")).put("count", item.getInt("count"))
                        .put("duration", item.getLong("duration") * item.getInt("count") / 1000).put("date", LocalDate.now().toString()));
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
