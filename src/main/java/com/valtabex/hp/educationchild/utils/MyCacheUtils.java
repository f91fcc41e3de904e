/*
 * Writes a list to a JSON file in the app cache directory, together with the class name of its
 * first element, and reads it back as objects of that class. The file name joins tag and type, so
 * setData and getData must be called with the same pair. For tag "follow" and type 2 the file is
 * list_follow_2.json.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表缓存：每个列表按 标签 + 编号 存成缓存目录下的一个 JSON 文件（记下元素类型），清除缓存时一并删除
 */
public class MyCacheUtils {

    private static final Gson gson = new Gson();

    private static File cacheFile(Context context, String tag, int type) {
        return new File(context.getCacheDir(), "list_" + tag + "_" + type + ".json");
    }

    public static void setData(Context context, List<?> data, int type, String tag) {
        JsonObject json = new JsonObject();
        if (!data.isEmpty()) {
            // Only the first element's class is recorded, so getData rebuilds every element as
            // that class. An empty list stores no type and comes back as an empty list, not null.
            json.addProperty("type", data.get(0).getClass().getName());
        }
        json.add("list", gson.toJsonTree(data));
        // The file is overwritten on each call, and its new modification time restarts the age
        // check in getData. A write error is only logged.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(cacheFile(context, tag, type)), "UTF-8")) {
            gson.toJson(json, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 缓存的列表，没有缓存或缓存已超过 30 分钟时为 null（列表里的图片地址是有效期 30 分钟的签名地址；调用方是 Fragment，其中的 InstantiationException 指非受检的 Fragment.InstantiationException，故只声明 IllegalAccessException）
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getData(Context context, String tag, int type) throws IllegalAccessException {
        File file = cacheFile(context, tag, type);
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > 30 * 60 * 1000L) {
            return null;
        }
        List<T> list = new ArrayList<>();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            if (json.has("type")) {
                // A recorded class that cannot be loaded lands in the catch below and gives null,
                // the same result as a missing or stale file.
                Class<?> clazz = Class.forName(json.get("type").getAsString());
                JsonArray array = json.getAsJsonArray("list");
                for (JsonElement element : array) {
                    list.add((T) gson.fromJson(element, clazz));
                }
            }
        } catch (IOException | JsonParseException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
