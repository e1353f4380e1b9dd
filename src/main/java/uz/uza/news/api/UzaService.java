/*
 * Retrofit declaration of the news API calls, with each path resolved against ApiHelper.ENDPOINT.
 * Every method except getAvailableLanguages blocks the calling thread and returns the parsed
 * result.
 */
package uz.uza.news.api;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import uz.uza.news.api.entity.Article;
import uz.uza.news.api.entity.Language;
import uz.uza.news.api.entity.Photos;
import uz.uza.news.api.entity.Sections;

public interface UzaService {
	@GET("/sections.php")
	public Sections getSections();

	@GET("/newsList.php")
	public List<Article> getNewsList(@Query("sectionId") String sectionId,
									 @Query("page") int page,
									 @Query("updates") String updates,
									 @Query("lastId") long lastId);

	@GET("/gallery.php")
	public Photos getPhotos(@Query("id") long id);

	@GET("/search.php")
	public List<Article> search(@Query("q") String query, @Query("PAGEN_1") int page);

	@GET("/langs.php")
	public void getAvailableLanguages(Callback<List<Language>> callback);

	/**
	 * Sent as a GET with a fixed method=post query parameter; the raw Response is returned
	 * unparsed.
	 */
	@GET("/subscribe.php?method=post")
	public Response subscribe(@Query("deviceId") String deviceId, @Query("sections") String sectionIds);

	@GET("/galleryList.php")
	public List<Article> galleryList(@Query("page") int page);
}
