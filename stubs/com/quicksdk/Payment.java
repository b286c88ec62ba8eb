/*
 * Logs every order and reports it failed through payNotifier; nothing is charged.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Stand-in for the channel SDK's billing: it logs the order and answers unpaid, always. */
public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("QuickSDK", "order " + order.getCpOrderID() + " goods " + order.getGoodsName() + " count "
                + order.getCount() + " amount " + order.getAmount() + " price " + order.getPrice() + ": unpaid");
        QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "no billing in this stand-in");
    }
}
