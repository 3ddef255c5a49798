/*
 * Lazily builds one shared Retrofit instance on top of an OkHttp client with a 10 MiB disk cache,
 * 60-second timeouts and an interceptor that can send every request to another server named by a
 * system property. Callers obtain it through getClient() and create API interfaces from it.
 * Responses are posted to the Android main looper, so callbacks may update views directly.
 */
package com.valririo.connection;

import com.valririo.utils.PreferenceManager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit sUpdatedRetrofit = null;
    private static Retrofit retrofit = null;

    private static final int DEFAULT_CONNECT_TIMEOUT_IN_SEC = 60;
    private static final int DEFAULT_WRITE_TIMEOUT_IN_SEC = 60;
    private static final int DEFAULT_READ_TIMEOUT_IN_SEC = 60;

    /**
     * The leading slash makes Retrofit resolve this path against the root of the base URL's host
     * rather than against the base URL's path.
     */
    public static final String SAVE_LOGS_URL = "/private/capture-visit-meta";

    /** When set (e.g. http://127.0.0.1:8080), every request goes to this address instead of the host it names. */
    public static final String SERVER_PROPERTY = "valririo.server";

    private static Dispatcher dispatcher;

    public static Retrofit getClient() {
            // Only the first call builds the client; later calls reuse the cached instance.
            if (retrofit == null) {
                CookieManager cookieManager = new CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // set your desired log level

                logging.level(HttpLoggingInterceptor.Level.NONE);

                // PreferenceManager must already hold a context before the first call, because the
                // cache directory lives under the app's cache dir.
                File httpCacheDirectory = new File(PreferenceManager.getContext().getCacheDir(), "offlineCache");
                // 10 * 1024 * 1024 = 10,485,760 bytes is the most the response cache may hold on
                // disk.
                Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);

                OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .cache(cache)
                        .connectTimeout(DEFAULT_CONNECT_TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                        .writeTimeout(DEFAULT_WRITE_TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                        .readTimeout(DEFAULT_READ_TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                        .addInterceptor(chain -> {
                            // The property is read on each request, so setting or clearing it
                            // takes effect without rebuilding the client.
                            String server = System.getProperty(SERVER_PROPERTY);
                            if (server == null || server.isEmpty()) {
                                return chain.proceed(chain.request());
                            }
                            // A malformed property value makes HttpUrl.get throw, so the call
                            // fails instead of reaching any server.
                            HttpUrl to = HttpUrl.get(server);
                            HttpUrl url = chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                            return chain.proceed(chain.request().newBuilder().url(url).build());
                        });

                retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okClientBuilder.build())
                        // Responses are handed to the main thread, as Retrofit does on a device.
                        .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                        .build();
            }
        // The same instance is returned to every caller after the first build.
        return retrofit;
    }
}
