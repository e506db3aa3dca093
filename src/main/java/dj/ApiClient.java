/*
 * Wraps a Retrofit ApiService whose form-encoded POSTs return Rx Observables of NormalBody, parsed
 * with Gson. getInstance reads the base URL from preferences on every call. When that URL differs
 * from the current one, it rebuilds the client, so a changed "baseUrl" applies to the next
 * request.
 */
package dj;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.AppConfig;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.http.NormalBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The driver server's API, on the base URL that AppConfig holds.
 */
public class ApiClient {
    private static ApiClient instance;
    /**
     * Compared with the current setting in getInstance.
     */
    private final String baseUrl;
    public final ApiService service;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit requires a base URL that ends in "/"; without it, baseUrl throws.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Built again when the base URL setting has changed.
     */
    public static synchronized ApiClient getInstance() {
        String baseUrl = AppConfig.getInstance().getBaseUrl();
        // Rebuilds only when the URL text differs. Callers already holding the old service keep
        // using the old URL.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    /**
     * Each call posts form fields to a path under the base URL and yields the envelope that
     * HttpResultFunc unwraps.
     */
    public interface ApiService {
        /**
         * code is left out when null.
         */
        @FormUrlEncoded
        @POST("login")
        Observable<NormalBody> login(@Field("account") String account, @Field("password") String password,
                                     @Field("code") String code);

        @FormUrlEncoded
        @POST("sendCode")
        Observable<NormalBody> sendCode(@Field("account") String account);

        @FormUrlEncoded
        @POST("changePassword")
        Observable<NormalBody> changePassword(@Field("employToken") String token, @Field("oldPassword") String oldPsw,
                                              @Field("newPassword") String newPsw);

        @FormUrlEncoded
        @POST("register")
        Observable<NormalBody> register(@Field("name") String name, @Field("phone") String phone,
                                        @Field("lat") double lat, @Field("lng") double lng);

        @FormUrlEncoded
        @POST("uploadLocation")
        Observable<NormalBody> uploadLocation(@Field("employToken") String token, @Field("lat") double lat,
                                              @Field("lng") double lng);
    }
}
