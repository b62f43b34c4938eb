/*
 * Declares two POSTs to the relative path stock, told apart by the type query. checkStock returns
 * product lines, and reserveStock adds an order query and returns the raw response body.
 */
package br.com.ralmeria.retrofit.service;

import br.com.ralmeria.retrofit.call.ProductPkg;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StockService {

    @POST("stock")
    Call<List<ProductPkg>> checkStock(@Query("type") String type, @Body List<ProductPkg> request);

    @POST("stock")
    Call<ResponseBody> reserveStock(@Query("type") String type, @Query("order") String orderId, @Body List<ProductPkg> request);
}
