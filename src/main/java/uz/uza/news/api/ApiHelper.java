/*
 * Builds the Retrofit REST client for the news API on one shared OkHttp client, attaching the
 * selected language and the device type to every request.
 */
package uz.uza.news.api;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

import uz.uza.news.NewsApplication;
import uz.uza.news.api.entity.Language;

public class ApiHelper {
	/**
	 * The server's address, read at start from the uz.uza.news.baseUrl system property.
	 */
	public static final String BASE_URL = System.getProperty("uz.uza.news.baseUrl", "http://news-agency.example");
	/**
	 * Every UzaService path is appended to this value, which is the base address followed by
	 * "/api".
	 */
	public static final String ENDPOINT = BASE_URL + "/api";

	static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient();

	static {
		// Only the connect timeout is changed; read and write timeouts keep OkHttp's defaults.
		OK_HTTP_CLIENT.setConnectTimeout(15L, TimeUnit.SECONDS);
	}

	/**
	 * Each call builds a new adapter, but all of them share OK_HTTP_CLIENT and its connection
	 * pool.
	 */
	public static UzaService createUzaService() {
		return new RestAdapter.Builder()
				.setClient(new OkClient(OK_HTTP_CLIENT))
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						//a dirty hack )
						Language language = NewsApplication.getSelectedLanguage();
						// Runs for each request, so lang follows the language selected at call
						// time; with no selection the parameter is sent empty rather than left
						// out.
						request.addQueryParam("lang", language == null ? "" : language.code);
						request.addQueryParam("device", "android");
					}
				})
				.setEndpoint(ENDPOINT)
				.build().create(UzaService.class);
	}
}
