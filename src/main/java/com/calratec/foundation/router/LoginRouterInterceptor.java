/*
 * Routes navigation to the login screen when the target page requires login and the session has no
 * user token. Every navigation continues afterwards, redirected or not.
 */
package com.calratec.foundation.router;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.calratec.foundation.util.UserSession;

@Interceptor(name = "登录拦截器", priority = 8)
public class LoginRouterInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // A postcard without a "needLogin" extra reads as false and passes through unchanged.
        boolean needLogin = postcard.getExtras().getBoolean("needLogin");
        if (needLogin && TextUtils.isEmpty(UserSession.getUserToken())) {
            postcard.setPath("/hshc_user/login_activity");
            try {
                // If LoginActivity cannot be loaded, the path still points to login while the
                // destination stays unchanged.
                postcard.setDestination(Class.forName("com.calratec.user.ui.LoginActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        callback.onContinue(postcard);
    }
}
