package app.norsavel.network;

import com.belrorix.corekit.models.CustomTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Api requests related to fetching custom token
 */
public interface TokenService {

    @POST(".")
    Call<String> requestToken(@Body CustomTokenRequest tokenRequest);

}
