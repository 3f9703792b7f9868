/*
 * Hands out Retrofit service proxies over one shared OkHttpClient. Every named variant forwards to
 * create, which normalizes the base URL, reuses or builds the Retrofit for it, and asks it for the
 * interface. The cache and the client are static, so all callers share connections and converters.
 */
package cn.com.library.net;

import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services. Every form is the same client: RxJava2 call adapter, Scalars before
 * (lenient) Gson, so one service can return both String and bean results; the names only state
 * intent. One Retrofit per base URL is cached until reset(). All methods are static;
 * getInstance().createApi(..) calls them through the instance.
 */
public class RetrofitFactory {
    private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    private static final Map<String, Retrofit> CACHE = new ConcurrentHashMap<>();
    /**
     * Built once and never replaced; reset clears only the Retrofit cache, so connections and
     * threads survive it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The app's one HTTP client: its connection pool and threads serve every request. */
    public static OkHttpClient client() {
        return CLIENT;
    }

    public static RetrofitFactory getInstance() {
        return INSTANCE;
    }

    public static <T> T create(String baseUrl, Class<T> service) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = CACHE.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(CLIENT)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
            CACHE.put(url, retrofit);
        }
        // The proxy is built from the cached Retrofit, so services for one base URL share its
        // converters and adapter.
        return retrofit.create(service);
    }

    public static <T> T createApi(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public static <T> T createStringApi(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public static <T> T createScalars(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public static <T> T createService(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public static <T> T createGsonApi(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public static <T> T createBeanApi(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    /** Drops the cached clients; the next create builds a fresh one. */
    public static void reset() {
        // The cached Retrofits are dropped, but services already created keep the Retrofit they
        // were built from.
        CACHE.clear();
    }
}
