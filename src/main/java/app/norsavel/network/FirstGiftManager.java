package app.norsavel.network;

import okhttp3.CertificatePinner;

/**
 * The certificate pins of the kit's API hosts. No pins are known for them here, so the pinner
 * pins nothing and the platform's certificate checks alone apply.
 */
final class FirstGiftManager {
    private FirstGiftManager() {
    }

    static CertificatePinner getInterceptor() {
        return CertificatePinner.DEFAULT;
    }
}
