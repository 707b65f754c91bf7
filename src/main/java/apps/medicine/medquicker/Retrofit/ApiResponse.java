/*
 * Retrofit interface listing the customer app's HTTP calls. An implementation comes from
 * Retrofit.create on an instance such as the one RetrofitClass builds. Each method returns an
 * unstarted Call that the caller runs with execute or enqueue. Most methods take a header map,
 * sent as request headers, and either a fixed relative path or a @Url string resolved against the
 * base URL. Gson converts responses into raw Json types or the app's model classes. postEdit alone
 * takes a single Authorization header and a prebuilt body.
 */
package apps.medicine.medquicker.Retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import apps.medicine.medquicker.data_model.my_order.MyOrderModelClass;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductDetailsModelClass;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiResponse {

    // Start-up, pages and account

    @GET("api/basic-config")
    Call<JsonObject> getBasicConfigResponse(@HeaderMap Map<String, String> headers);

    /**
     * Expects a top-level JSON array; an object reply makes Gson fail, and the call ends in
     * onFailure.
     */
    @GET("api/pages")
    Call<JsonArray> getMenuResponse(@HeaderMap Map<String, String> headers);

    /**
     * The body goes out exactly as built, with the media type the caller gave the RequestBody.
     */
    @POST("api/auth/social-login")
    Call<JsonObject> postFbResponse(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Fields go out as a form-encoded body, and Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("api/auth/forgot-password")
    Call<JsonObject> postForgetPasswordResponse(@HeaderMap Map<String, String> headers, @Field("login_id") String loginId);

    @FormUrlEncoded
    @POST("api/auth/resend-code")
    Call<JsonObject> postCodeGeneratorResponse(@HeaderMap Map<String, String> headers, @Field("user_id") String userId);

    /**
     * The three passwords are sent as separate form fields, each exactly as passed.
     */
    @FormUrlEncoded
    @POST("api/users/change-password")
    Call<JsonObject> postChangePasswordResponse(@HeaderMap Map<String, String> headers,
                                                @Field("current_password") String currentPassword,
                                                @Field("new_password") String newPassword,
                                                @Field("confirm_password") String confirmPassword);

    @FormUrlEncoded
    @POST("api/users/check-availability")
    Call<JsonObject> postCheckAvailabilityResponse(@HeaderMap Map<String, String> headers,
                                                   @Field("type") String type,
                                                   @Field("value") String value);

    @FormUrlEncoded
    @POST("api/users/verify-password")
    Call<JsonObject> postAccountActivateResponse(@HeaderMap Map<String, String> headers, @Field("password") String password);

    // Home lists

    @GET("api/banners")
    Call<JsonObject> getBannerResponse(@HeaderMap Map<String, String> headers);

    /**
     * Same path, verb and return type as getCategoryListResponse below, so the two send identical
     * requests.
     */
    @GET("api/categories")
    Call<JsonObject> getCategoryResponse(@HeaderMap Map<String, String> headers);

    @GET("api/categories")
    Call<JsonObject> getCategoryListResponse(@HeaderMap Map<String, String> headers);

    @GET("api/companies")
    Call<JsonObject> getCompanyResponse(@HeaderMap Map<String, String> headers);

    /**
     * Overloaded: this form takes only headers and returns raw JSON from a fixed path, while the
     * url form below parses into ProductModelClass; Java picks one by the argument list.
     */
    @GET("api/product-types")
    Call<JsonObject> getProductTypeResponse(@HeaderMap Map<String, String> headers);

    // Products: the url holds the path and query (api/products/...)

    @GET
    Call<ProductModelClass> getProductTypeResponse(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * These url methods differ only in name. A relative url such as api/products?page=2 is
     * resolved against the base URL, and an absolute one replaces it.
     */
    @GET
    Call<ProductModelClass> getRecommendedResponse(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<ProductModelClass> getHotProductsResponse(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<ProductModelClass> getAllProductsResponse(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<ProductModelClass> getFilterItemsResponse(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<ProductModelClass> getMoreProductsResponse(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<ProductModelClass> getRelatedProductsResponse(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * No header map, so only headers the client itself adds are sent, such as the Authorization
     * header from RetrofitClassSearch's interceptor.
     */
    @GET
    Call<ProductModelClass> getCategoryRelatedProductsResponse(@Url String url);

    @GET
    Call<ProductModelClass> getSearchResult(@Url String url);

    @GET
    Call<ProductDetailsModelClass> getProductDetailsResponse(@HeaderMap Map<String, String> headers, @Url String url);

    // Addresses

    @GET("api/manage-address")
    Call<JsonObject> getManageAddressResponse(@HeaderMap Map<String, String> headers);

    /**
     * JsonElement accepts any JSON reply: an object, an array or a primitive.
     */
    @GET
    Call<JsonElement> getDeleteAddressResponse(@HeaderMap Map<String, String> headers, @Url String url);

    // Prescriptions

    @GET("api/my-prescriptions")
    Call<JsonObject> getMyPrescriptionResponse(@HeaderMap Map<String, String> headers);

    /**
     * Eight form fields, each sent as a string; a null one is left out of the body.
     */
    @FormUrlEncoded
    @POST("api/my-prescriptions/store")
    Call<JsonObject> postPrescriptionResponse(@HeaderMap Map<String, String> headers,
                                              @Field("exist_content") String existContent,
                                              @Field("file_content") String fileContent,
                                              @Field("file_name") String fileName,
                                              @Field("patient_age") String patientAge,
                                              @Field("patient_gender_id") String patientGenderId,
                                              @Field("patient_name") String patientName,
                                              @Field("prescription_title") String prescriptionTitle,
                                              @Field("status") String status);

    /**
     * Same eight fields as the store call, posted to a url the caller builds.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> postEditPrescriptionResponse(@HeaderMap Map<String, String> headers, @Url String url,
                                                  @Field("exist_content") String existContent,
                                                  @Field("file_content") String fileContent,
                                                  @Field("file_name") String fileName,
                                                  @Field("patient_age") String patientAge,
                                                  @Field("patient_gender_id") String patientGenderId,
                                                  @Field("patient_name") String patientName,
                                                  @Field("prescription_title") String prescriptionTitle,
                                                  @Field("status") String status);

    /**
     * Gson must parse the whole reply body as a JSON boolean.
     */
    @GET
    Call<Boolean> getDeleteResponse(@HeaderMap Map<String, String> headers, @Url String url);

    // Orders

    @POST
    Call<JsonObject> postEdit(@Url String url, @Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * The type query is fixed in each path: 0, 1 and 2 for the three methods in turn.
     */
    @GET("api/my-orders?type=0")
    Call<MyOrderModelClass> getPendingOrderResponse(@HeaderMap Map<String, String> headers);

    @GET("api/my-orders?type=1")
    Call<MyOrderModelClass> getCompletedOrderResponse(@HeaderMap Map<String, String> headers);

    @GET("api/my-orders?type=2")
    Call<MyOrderModelClass> getCancelOrderResponse(@HeaderMap Map<String, String> headers);

    @GET("api/my-orders/running")
    Call<JsonObject> getTimelineStatusResponse(@HeaderMap Map<String, String> headers);
}
