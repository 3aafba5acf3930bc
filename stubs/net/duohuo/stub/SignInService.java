/*
 * Stand-in for the MagApp X sign-in service (its screens and server cannot be had here):
 * it signs in the device's user at once and then runs the caller's next step.
 */
package net.duohuo.stub;

import android.app.Activity;
import android.provider.Settings;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.main.login.model.UserPreference;

public class SignInService {
    public static void signIn(Activity activity, Runnable then) {
        UserPreference user = Ioc.get(UserPreference.class);
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        user.userId = 1 + Math.abs(String.valueOf(device).hashCode() % 100000);
        user.name = "本机用户";
        user.commit();
        then.run();
    }
}
