/*
 * Treats a user id above zero in the shared UserPreference as signed in, and runs a callback
 * either at once or after the sign-in service calls back.
 */
package net.duohuo.magappx.main.login;

import android.app.Activity;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.stub.SignInService;

public class UserApi {
    public interface LoginCallBack {
        void onLogin();
    }

    public static boolean checkLogin() {
        return Ioc.get(UserPreference.class).userId > 0;
    }

    /** Runs the callback at once when signed in, else after signing in. */
    public static void afterLogin(Activity activity, final LoginCallBack callBack) {
        if (checkLogin()) {
            callBack.onLogin();
            return;
        }
        SignInService.signIn(activity, new Runnable() {
            @Override
            public void run() {
                // Checked again so the callback runs only if a user id above zero is present once
                // sign-in returns.
                if (checkLogin()) callBack.onLogin();
            }
        });
    }
}
