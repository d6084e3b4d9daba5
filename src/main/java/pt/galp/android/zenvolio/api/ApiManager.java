/*
 * Builds and caches the app's Retrofit adapters, each on an OkHttp client put together by
 * getOkHttpClient, and offers a helper that reads a request body as text. Each adapter is created
 * lazily under double-checked locking on ApiManager.class, and all clients share one disk cache
 * and the static progress listener. Every request passes through three interceptors in order: one
 * adds common query parameters to GET requests and, when asked, a Basic Authorization header; the
 * next logs; the last opens the maintenance screen on a 503 and wraps the body in
 * ProgressResponseBody so the listener sees download progress.
 */
package pt.galp.android.zenvolio.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import pt.galp.android.zenvolio.BuildConfig;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.maintenance.MaintenanceActivity;
import pt.galp.android.zenvolio.maintenance.MaintenanceUtils;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public class ApiManager {
    private static final String HTTP_GET = "GET";
    private static final String HTTP_POST = "POST";
    private static final String HTTP_DELETE = "DELETE";
    private static final String HTTP_PUT = "PUT";

    /**
     * Static and read by each client's response interceptor when a response arrives, so once
     * getAdapter(ProgressListener) sets it, it also gets progress from the other adapters'
     * responses.
     */
    private static volatile ProgressListener mProgressListener;
    private static final int MAINTENANCE_ERROR_CODE = 503;

    /*
     * Http cache constants
     */
    private static String CACHE_FILE_NAME = "HttpCache";
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes, the size limit handed to the OkHttp Cache.
     */
    private static int CACHE_FILE_SIZE = 4 * 1024 * 1024; // 4 MiB
    private static int CACHE_TIME_TO_LIVE = (60 * 60 * 24); // In seconds (24 hours)
    /**
     * One disk cache shared by every client built here; only set while holding ApiManager.class.
     */
    private static Cache httpCache;

    public static final String PLATFORM_PARAMETER_KEY = "platform";
    public static final String VERSION_CODE_PARAMETER_KEY = "version_code";
    private static final String VERSION_PARAMETER_KEY = "version";
    public static final String BUNDLE_PARAMETER_KEY = "bundle";
    public static final String TIME_OFFSET = "time_offset";
    public static final String LOCALE_PARAMETER_KEY = "locale";
    public static final String CONTENT_TYPE_PARAMETER_KEY = "content_type";

    /**
     * volatile so a reference published inside the synchronized block is seen fully built by
     * threads that read it in the unlocked first check.
     */
    private static volatile Retrofit restAdapter;
    private static volatile Retrofit restProgressAdapter;
    private static volatile Retrofit restGoogleMapsAdapter;
    private static volatile Retrofit apiaryAdapter;

    private ApiManager() {

    }

    /**
     * Builds the main adapter once, with the pinned and authorized client, the Gson converter and
     * the RxJava call adapter, against Globals.API_URL.
     */
    public static Retrofit getAdapter() {
        if (restAdapter == null) {
            synchronized (ApiManager.class) {
                if (restAdapter == null) {
                    restAdapter = new Retrofit.Builder()
                            .client(getOkHttpClient()
                                    .setCertificatePinner(getCertificatePinner()))
                            .addConverterFactory(GsonConverterFactory.create(getGson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .baseUrl(Globals.API_URL)
                            .build();
                }
            }
        }
        return restAdapter;
    }

    /**
     * Shares restAdapter with getAdapter(), so apiURL is used only if this call is the one that
     * builds it; after that the existing adapter is returned, whatever its base URL.
     */
    public static Retrofit getAdapter(String apiURL) {
        if (restAdapter == null) {
            synchronized (ApiManager.class) {
                if (restAdapter == null) {
                    restAdapter = new Retrofit.Builder()
                            .client(getOkHttpClient()
                                    .setCertificatePinner(getCertificatePinner()))
                            .addConverterFactory(GsonConverterFactory.create(getGson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .baseUrl(apiURL)
                            .build();
                }
            }
        }
        return restAdapter;
    }

    /**
     * The listener is stored only on the call that builds the adapter; later calls return the
     * cached adapter and leave the listener unchanged. Unlike getAdapter(), no RxJava call adapter
     * is registered here.
     */
    public static Retrofit getAdapter(ProgressListener listener) {
        if (restProgressAdapter == null) {
            synchronized (ApiManager.class) {
                if (restProgressAdapter == null) {
                    mProgressListener = listener;
                    restProgressAdapter = new Retrofit.Builder()
                            .client(getOkHttpClient()
                                    .setCertificatePinner(getCertificatePinner()))
                            .addConverterFactory(GsonConverterFactory.create(getGson()))
                            .baseUrl(Globals.API_URL)
                            .build();
                }
            }
        }
        return restProgressAdapter;
    }

    /**
     * A new pinner on each call ties the API host to one SHA-1 public key hash, and a TLS
     * connection to that host whose chain has no matching key fails.
     */
    public static CertificatePinner getCertificatePinner() {
        return new CertificatePinner.Builder()
                .add("api.service.example", "sha1/62B+kBMRsNMHT0GCYKZKnhIKGPc=")
                .build();
    }

    /**
     * Uses a client with no pinner and no Authorization header; with no BuildConfig.BACKEND it
     * targets the Maps host, otherwise plain http to that backend, and the trailing slash lets
     * relative service paths resolve beneath it.
     */
    public static Retrofit getGoogleMapsAdapter() {
        if (restGoogleMapsAdapter == null) {
            synchronized (ApiManager.class) {
                if (restGoogleMapsAdapter == null) {
                    restGoogleMapsAdapter = new Retrofit.Builder()
                            .client(getOkHttpClient(false))
                            .addConverterFactory(GsonConverterFactory.create(getGson()))
                            .baseUrl(BuildConfig.BACKEND == null ? "https://maps.googleapis.com/" : "http://" + BuildConfig.BACKEND + "/")
                            .build();
                }
            }
        }
        return restGoogleMapsAdapter;
    }

    /**
     * Same client setup and backend override as getGoogleMapsAdapter, with only the default host
     * differing.
     */
    public static Retrofit getApiaryAdapter() {
        if (apiaryAdapter == null) {
            synchronized (ApiManager.class) {
                if (apiaryAdapter == null) {
                    apiaryAdapter = new Retrofit.Builder()
                            .client(getOkHttpClient(false))
                            .addConverterFactory(GsonConverterFactory.create(getGson()))
                            .baseUrl(BuildConfig.BACKEND == null ? "http://mock-api.example/" : "http://" + BuildConfig.BACKEND + "/")
                            .build();
                }
            }
        }
        return apiaryAdapter;
    }


    /**
     * It converts a RequestBody into a String
     */

    public static String bodyToString(final RequestBody bodyRequest) {

        // Writes the body into an in-memory buffer and reads it back as UTF-8; a null body or a
        // write failure gives an empty string, and the failure is logged only when logging is on.
        try {
            final Buffer buffer = new Buffer();
            if (bodyRequest != null) {
                bodyRequest.writeTo(buffer);
            } else {
                return "";
            }
            String jsonRequestBody = buffer.readUtf8();
            buffer.close();

            return jsonRequestBody;
        } catch (final IOException e) {
            if (GalpApplication.getInstance().isLogEnabled()) {
                Log.i(Globals.TAG_ERROR, e.getMessage());
            }
            return "";
        }
    }

    private static OkHttpClient getOkHttpClient() {
        return getOkHttpClient(true);
    }

    /**
     * Builds a new client on each call and shares only the cache; the timeouts from Globals are in
     * milliseconds, and cookies go through the process-wide default CookieHandler.
     */
    private static OkHttpClient getOkHttpClient(final boolean sendAuthorization) {
        OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(CookieHandler.getDefault());
        client.setConnectTimeout(Globals.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setReadTimeout(Globals.SOCKET_READ_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(Globals.SOCKET_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // the full log includes the Authorization header, so it is only on when logging is enabled
        loggingInterceptor.setLevel(GalpApplication.getInstance().isLogEnabled()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        Interceptor requestInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Only GET requests get the common parameters: bundle, platform, version, version
                // code, UTC offset and the locale from R.string.country_code. Other methods keep
                // their URL unchanged.
                Request request = chain.request();
                //set common query params
                HttpUrl url = request.method().equals(HTTP_GET) ?
                        request.httpUrl().newBuilder()
                                .addQueryParameter(BUNDLE_PARAMETER_KEY, APIUtils.getCurrentBundleName(ContextProvider.getAppContext()))
                                .addQueryParameter(PLATFORM_PARAMETER_KEY, String.valueOf(Globals.API_REQ_PLATFORM))
                                .addQueryParameter(VERSION_PARAMETER_KEY, String.valueOf(Globals.VERSION_NAME))
                                .addQueryParameter(VERSION_CODE_PARAMETER_KEY, String.valueOf(Globals.VERSION_CODE_NUMBER))
                                .addQueryParameter(TIME_OFFSET, Utils.getTimezoneDifferenceFromUtc())
                                .addQueryParameter(LOCALE_PARAMETER_KEY,
                                        ContextProvider.getAppContext().getString(R.string.country_code))
                                .build()
                        : request.httpUrl().newBuilder().build();

                //set the authentication header
                Request.Builder requestBuilder = request.newBuilder()
                        .url(url);
                // The Maps and mock adapters build their clients with false, so only the API
                // adapters send the session token.
                if (sendAuthorization) {
                    requestBuilder.addHeader("Authorization", "Basic " +
                            UserUtils.getSessionAuthorizationToken());
                }

                return chain.proceed(requestBuilder.build());
            }
        };

        Interceptor responseInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Proceeds first so the status code is known; the maintenance activity is then
                // started from the application context, which needs FLAG_ACTIVITY_NEW_TASK, while
                // CLEAR_TASK clears that task's existing activities.
                Response originalResponse = chain.proceed(chain.request());

                //opens the maintenance screen with its message if we receive a 503 error
                if(originalResponse.code() == MAINTENANCE_ERROR_CODE){
                    // MaintenanceUtils reads the message through the chain, and it is added as an
                    // extra only when it is non-empty; the 503 response is still returned to the
                    // caller.
                    String message = MaintenanceUtils
                                        .getMaintenanceMessageFromInterceptor(chain);
                    Intent intent = new Intent(ContextProvider.getAppContext(),
                            MaintenanceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (!TextUtils.isEmpty(message)) {
                        intent.putExtra("bundle_maintenance_message_key", message);
                    }
                    ContextProvider.getAppContext().startActivity(intent);
                }


                // Each response body on every client is wrapped and reports to the listener set at
                // that moment, or to nobody while it is null.
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), mProgressListener))
                        .build();
            }
        };

        // Order matters: the request interceptor runs first so the logger sees the rewritten URL
        // and header, and the response interceptor runs last, nearest the network.
        List<Interceptor> interceptors = client.interceptors();
        interceptors.add(requestInterceptor);
        interceptors.add(loggingInterceptor);
        interceptors.add(responseInterceptor);

        try {
            // The cache is created on first use only; if that fails, the error is logged and the
            // client is returned without a cache.
            if (httpCache == null) {
                File cacheDir = new File(GalpApplication.getInstance().getCacheDir().getAbsolutePath(), CACHE_FILE_NAME);
                httpCache = new Cache(cacheDir, CACHE_FILE_SIZE);
            }
            client.setCache(httpCache);
        } catch (Exception e) {
            if (GalpApplication.getInstance().isLogEnabled()) {
                Log.e(Globals.TAG_ERROR, "HttpCache creation failed.", e);
            }
        }
        return client;
    }

    /**
     * Both exclusion callbacks return false, so no class or field is ever skipped and this behaves
     * like a default Gson.
     */
    private static Gson getGson() {

        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }

        }).create();

        return gson;
    }

    /**
     * It is used to track the download progress of an HTTP response
     */

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        /**
         * Created on the first source() call and reused, so every read goes through one counting
         * stream and the running total is never reset.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() throws IOException {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {

            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // Example: a 1000-byte body read as 600 bytes, then 400, then end of stream
                    // reports (600, 1000, false), (1000, 1000, false), then (1000, 1000, true).
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        // contentLength is -1 when the response gave no length, so the listener
                        // must handle an unknown total.
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * The ProgressListener receives notifications when a progress for an operation has changed.
     * The listener will hold the track of how many bytes were loaded and its total size so it can
     * check the progress percentage so far.
     */
    public interface ProgressListener {

        /**
         * bytesRead is the running total, not the last chunk, and done is true only on the read
         * that hits end of stream.
         */
        void update(long bytesRead, long contentLength, boolean done);

    }

}
