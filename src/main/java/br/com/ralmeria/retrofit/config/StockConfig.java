/*
 * Builds one Retrofit instance with a Jackson converter for a given base URL and creates
 * StockService proxies from it.
 */
package br.com.ralmeria.retrofit.config;

import br.com.ralmeria.retrofit.service.StockService;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class StockConfig {

    private final Retrofit retrofit;

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, and the relative path stock
     * is resolved against it.
     */
    public StockConfig(String baseUrl) {
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    public StockService getStockService() {
        return this.retrofit.create(StockService.class);
    }
}
