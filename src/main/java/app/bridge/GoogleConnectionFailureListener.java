/*
 * Stateless listener that forwards every Google API client connection failure, with its
 * ConnectionResult, to the static mb.a.
 */
package app.bridge;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.mb;

public final class GoogleConnectionFailureListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        mb.a(connectionResult);
    }
}
