// Stand-in for the app's backend (not in the tree): the foundation module's endpoints.
package backend;

import com.calratec.base.http.ApiUrls;

/** App update, ads, push registration and message sync, H5 back addresses, dictionaries, liveness, interview. */
class FoundationEndpoints implements BackendServer.Module {

    @Override
    public void register(BackendServer server) {
        server.on(ApiUrls.CHECK_UPDATE, request -> BackendServer.seed("foundation.json").getJSONObject("update"));
    }
}
