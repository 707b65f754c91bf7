package apps.medicine.medquicker.Retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import apps.medicine.medquicker.additional_classes.GlobalVar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClassSearch {

    public static Retrofit getRetrofitInstance(final String bearer) {
        OkHttpClient client = RetrofitClass.CLIENT.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", bearer)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(GlobalVar.API_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
