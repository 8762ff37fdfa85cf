/*
 * Declares the posting operations of the network layer: form posts with and without user details,
 * a file upload and a post2SecTimeOut variant. Each reports through an ApiCallback and returns a
 * Disposable that can cancel it.
 */
package api;

import com.calratec.base.http.ApiCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public interface HttpApi {

    Disposable post(String url, ApiCallback callback);

    Disposable post(String url, Map<String, Object> params, ApiCallback callback);

    Disposable postWithoutUserInfo(String url, Map<String, Object> params, ApiCallback callback);

    Disposable postFile(String url, Map<String, Object> params, ArrayList<File> filesPath, ApiCallback callback);

    Disposable post2SecTimeOut(String url, Map<String, Object> params, ApiCallback callback);
}
