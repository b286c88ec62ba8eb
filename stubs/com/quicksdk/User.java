/*
 * login shows a plain dialog: a blank account fails, otherwise login succeeds with a random token;
 * logout succeeds at once, and role reports are only logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Stand-in for the channel SDK's account part: a plain login dialog instead of the channel's. */
public class User {

    private static final String TAG = "QuickSDK";
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        final EditText account = new EditText(activity);
        account.setHint("account");
        new AlertDialog.Builder(activity)
                .setTitle("Login")
                .setView(account)
                .setPositiveButton("OK", (dialog, which) -> {
                    String uid = account.getText().toString().trim();
                    if (uid.isEmpty()) {
                        QuickSDK.getInstance().loginNotifier.onFailed("1", "no account");
                    } else {
                        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> QuickSDK.getInstance().loginNotifier.onCancel())
                .show();
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i(TAG, "role server " + role.getServerID() + " id " + role.getGameRoleID() + " name "
                + role.getGameRoleName() + " level " + role.getGameUserLevel() + " " + isCreate);
    }
}
