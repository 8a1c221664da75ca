package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import server.ReplacementServer;

public class JsonServiceTest {

    private static JsonService service;

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementServer.start();
        service = new Retrofit.Builder().baseUrl(System.getProperty("server.url") + "/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(JsonService.class);
    }

    @Test
    public void postedJsonComesBackFromTheGivenUrl() throws Exception {
        String url = System.getProperty("server.url") + "/saved";
        Response<String> posted = service.postData(url, "{\"route\":\"home\"}").execute();
        assertEquals(200, posted.code());
        assertTrue(service.fetchData(url).execute().body().contains("{\"route\":\"home\"}"));
    }
}
