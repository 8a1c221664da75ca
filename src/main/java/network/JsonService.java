package network;

import retrofit2.Call;

import ss.a_2;
import ss.f_2;
import ss.k_2;
import ss.o_2;
import ss.y_2;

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
  @k_2("Content-Type: application/json")
  @f_2
  Call<String> fetchData(@y_2 final String endpoint);

  /**
   * POST request to the given URL without a payload.
   *
   * @param endpoint - the HTTP endpoint.
   * @return The Call<String>
   */
  @o_2
  @k_2("Content-Type: application/json")
  Call<String> sendData(@y_2 final String endpoint);

  /**
   * POST request to the given URL with a JSON payload.
   *
   * @param endpoint - the HTTP endpoint.
   * @return The Call<String>
   */
  @o_2
  @k_2("Content-Type: application/json")
  Call<String> postData(@y_2 final String endpoint, @a_2 final String jsonString);
}
