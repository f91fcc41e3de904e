// Part of the stand-in for the app's REST backend: the routes many screens share (user basics, OSS credentials)
// and the OSS object store that the real OSS SDK talks to (its endpoint is pointed at this server).
package stubbackend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import stubbackend.StubBackend.Reply;

class CoreRoutes {

    static final String BUCKET = "eduapp";

    static void register(StubBackend b) {
        b.route("GET", "users/(\\d+)/basic", c -> {
            JSONObject user = c.store.find("users", "id", c.path(1));
            return user == null ? Reply.error(404, 404, "用户不存在") : Reply.ok(publicUser(c.store, user));
        });
        // Temporary credentials for the OSS SDK; the buckets' addresses are this server's object store.
        b.route("GET", "oss/osssts", c -> {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String root = c.backend.baseUrl().replace(StubBackend.PREFIX, "/");
            return Reply.ok(new JSONObject()
                    .put("accessKeyId", "STS." + c.store.newId())
                    .put("accessKeySecret", c.store.newId())
                    .put("securityToken", c.store.newId())
                    .put("expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)))
                    .put("bucketName", BUCKET)
                    .put("mainBucketUrl", root + BUCKET)
                    .put("extentBucketUrl", root + BUCKET));
        });
        // The SDK names the bucket in the path or not, by request kind: the key is the path without it.
        b.route("PUT", "/(?:" + BUCKET + "/)?(.+)", c -> {
            c.store.objects.put(c.path(1), c.raw);
            return new Reply(200, null).header("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(c.raw)) + "\"")
                    .header("x-oss-request-id", c.store.newId());
        });
        b.route("GET", "/(?:" + BUCKET + "/)?(.+)", c -> {
            byte[] data = c.store.objects.get(c.path(1));
            if (data == null) return Reply.error(404, 404, "NoSuchKey");
            Reply reply = new Reply(200, null);
            reply.bytes = data;
            reply.contentType = "application/octet-stream";
            return reply;
        });
    }

    /**
     * The user as the app reads it (UserInfoBean): everything but the password, the sex and family role held as the
     * dictionary codes the app sends given by name, the birthday as a day with its time.
     */
    static JSONObject publicUser(Store store, JSONObject user) throws Exception {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        if (user.optString("sex").startsWith("sex_")) copy.put("sex", BabyRoutes.sexName(user.getString("sex")));
        if (user.has("familyRole")) copy.put("familyRole", BabyRoutes.relationName(store, user.getString("familyRole")));
        if (!user.optString("birth").isEmpty()) copy.put("birth", BabyRoutes.day(user.getString("birth")));
        return copy;
    }
}
