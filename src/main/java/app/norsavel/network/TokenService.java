package app.norsavel.network;

import com.belrorix.corekit.models.CustomTokenRequest;

import qv.o_2;

/**
 * Api requests related to fetching custom token
 */
public interface TokenService {

    @o_2(".")
    mv.a_2<String> requestToken(@qv.a_2 CustomTokenRequest tokenRequest);

}
