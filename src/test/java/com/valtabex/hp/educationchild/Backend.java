package com.valtabex.hp.educationchild;

import android.os.Looper;

import com.valtabex.hp.educationchild.utils.OkHttp3Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubbackend.Store;
import stubbackend.StubBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stub backend on a free port of this machine, which BaseUrl is pointed at. */
public final class Backend {

    private static StubBackend backend;

    /** Starts the backend once (BaseUrl reads its address once) and gives it freshly seeded data. */
    public static synchronized Store fresh() throws Exception {
        Store store = Store.load(new File("stubs/backend/data.json"));
        dropEarlierRequests();
        if (backend == null) {
            keepTrafficOnThisMachine();
            backend = new StubBackend(store);
            String url = backend.start(0);
            System.setProperty("eduapp.baseUrl", url);
            // By host name: the OSS SDK sends no Host header to an IP endpoint unless told one.
            System.setProperty("eduapp.ossEndpoint", url.replace(StubBackend.PREFIX, "").replace("127.0.0.1", "localhost"));
        }
        backend.store = store;
        return store;
    }

    /** The screens name fixed addresses off this machine (images, videos): every such request goes to a closed local port. */
    private static void keepTrafficOnThisMachine() {
        final List<Proxy> nowhere = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                return "127.0.0.1".equals(host) || "localhost".equals(host) ? Collections.singletonList(Proxy.NO_PROXY) : nowhere;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    private static OkHttpClient client() throws Exception {
        Field field = OkHttp3Utils.class.getDeclaredField("client");
        field.setAccessible(true);
        return (OkHttpClient) field.get(OkHttp3Utils.getmInstance(null));
    }

    /** Until the returned handle is closed, the app's requests to a path holding pathPart fail as a lost connection does. */
    public static AutoCloseable cutOff(String pathPart) throws Exception {
        Field field = OkHttp3Utils.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttp3Utils utils = OkHttp3Utils.getmInstance(null);
        OkHttpClient client = (OkHttpClient) field.get(utils);
        field.set(utils, client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().contains(pathPart)) throw new IOException("网络连接失败");
            return chain.proceed(chain.request());
        }).build());
        return () -> field.set(utils, client);
    }

    /**
     * Idles until every request the screens sent is answered and handled, with the requests those
     * answers start on new threads, and nothing more reaches the main looper for a while.
     */
    public static void settle() throws Exception {
        OkHttpClient client = client();
        do {
            Thread.sleep(50);
            await(() -> client.dispatcher().runningCallsCount() == 0);
            Thread.sleep(150);
        } while (client.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** An earlier test's requests still on their way would answer into this one's static state: they are cancelled. */
    private static void dropEarlierRequests() throws Exception {
        OkHttpClient client = client();
        client.dispatcher().cancelAll();
        await(() -> client.dispatcher().runningCallsCount() == 0);
    }

    private Backend() {
    }
}
