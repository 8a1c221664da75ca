package network;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * JSON API service whose responses are returned as plain strings.
 */
public interface JsonService {

  /**
   * GET request to the given URL.
   *
   * @param endpoint - The endpoint.
   * @return The Call<String>
   */
  @Headers("Content-Type: application/json")
  @GET
  Call<String> fetchData(@Url final String endpoint);

  /**
   * POST request to the given URL without a payload.
   *
   * @param endpoint - the HTTP endpoint.
   * @return The Call<String>
   */
  @POST
  @Headers("Content-Type: application/json")
  Call<String> sendData(@Url final String endpoint);

  /**
   * POST request to the given URL with a JSON payload.
   *
   * @param endpoint - the HTTP endpoint.
   * @return The Call<String>
   */
  @POST
  @Headers("Content-Type: application/json")
  Call<String> postData(@Url final String endpoint, @Body final String jsonString);
}
