/*
 * Declares the Retrofit calls of the HTTP layer; each takes its full path through @Url and returns
 * the raw ResponseBody, leaving parsing to the caller.
 */
package com.norsavel.chilema_retailer.common.retrofithttp;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 接口类
 */
public interface HttpMethod {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMethod(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * Form fields go in the body, while each p_id is added to the URL as a separate query
     * parameter repeated under the name p_id[].
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postListMethod(@Url String url, @FieldMap Map<String, String> fields, @Query(value = "p_id[]") String... p_ids);

    @GET
    Call<ResponseBody> getMethod(@Url String urlPath, @QueryMap Map<String, String> fields);

    @POST
    Call<ResponseBody> uploadFileOrImage(@Url String url, @Body RequestBody body);

}
