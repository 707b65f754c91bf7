package apps.medicine.medquicker.Retrofit;

import android.os.Handler;
import android.os.Looper;

import apps.medicine.medquicker.additional_classes.GlobalVar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClass {

    // One client for all instances, so they share its connections and threads.
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(GlobalVar.API_BASE_URL)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main looper, also where Retrofit cannot detect Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
