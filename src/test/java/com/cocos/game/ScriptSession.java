/*
 * Replays a text session against a real AppActivity: each non-blank line not starting with # is
 * one step, echoed with "> " before it runs. step either plays a person, Android or the SDK on the
 * newest dialog or permission request, or sends the line to the native side as a script call;
 * PlatformSDKTest reuses it, so both run the same commands. After every step the main looper is
 * idled, so posted work and button clicks finish before the next line.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.cocos.lib.JsbBridge;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;

/**
 * The start: AppActivity under Robolectric, with the script played from a session file, one line
 * a step. Run: mvn -q test -Dtest=ScriptSession -Dsession=examples/session.txt
 * It prints the log, where each event sent to the script stands too.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptSession {

    @Test
    public void play() throws Exception {
        // Prints Robolectric's captured log, including JsbBridge's "to script" lines, to the
        // console.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The path comes from the session property, which must be set.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session")))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            step(activity, line);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // Printed only when this step opened a new dialog that is still showing, so one left
            // from an earlier line is not repeated.
            if (shown != before && shown.isShowing()) {
                System.out.println("[dialog] " + shadowOf(shown).getTitle());
            }
        }
    }

    /**
     * One step: "method [arg]" is a script call; type, ok, cancel, grant, deny, back and switch
     * play the person, Android and the SDK's account menu.
     */
    static void step(AppActivity activity, String line) {
        // Splits at the first space only, so the argument may contain spaces, as JSON does; a bare
        // word leaves arg null.
        String[] words = line.trim().split(" ", 2);
        String arg = words.length > 1 ? words[1] : null;
        // type, ok and cancel act on this dialog; with none shown it is null and those commands
        // fail.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        switch (words[0]) {
            case "type":
                ((EditText) shadowOf(dialog).getView()).setText(arg);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                break;
            case "ok": dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); break;
            case "cancel": dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); break;
            case "grant":
            case "deny":
                PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, applied to
                // every permission of the last request.
                Arrays.fill(results, words[0].equals("grant") ? 0 : -1);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            case "back": activity.onBackPressed(); break;
            case "switch":
                // A new account with a fresh random token goes straight to the switch notifier, so
                // one must already be registered.
                QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo(arg, UUID.randomUUID().toString()));
                break;
            // Anything else is a script call: the first word names the method, the rest is its
            // argument.
            default: JsbBridge.sendToNative(words[0], arg);
        }
        // Runs everything posted to the main thread, such as dialog clicks, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
