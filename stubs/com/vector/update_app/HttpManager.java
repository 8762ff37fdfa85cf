// Stand-in for update-app (not served): type of the app's HTTP adapter; kept on the bean and builder, downloads use OkHttp.
package com.vector.update_app;

public interface HttpManager {
}
