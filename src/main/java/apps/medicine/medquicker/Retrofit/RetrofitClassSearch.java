/*
 * Returns a Retrofit instance like RetrofitClass's, except that every request carries the given
 * Authorization value; a new one is built on each call.
 */
package apps.medicine.medquicker.Retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

public class RetrofitClassSearch {

    public static Retrofit getRetrofitInstance(final String bearer) {
        // newBuilder shares CLIENT's connection pool and threads but adds the interceptor to this
        // copy only.
        OkHttpClient client = RetrofitClass.CLIENT.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // header() replaces any existing Authorization header, and the value is
                        // sent as given.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", bearer)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return RetrofitClass.getRetrofitInstance().newBuilder().client(client).build();
    }
}
