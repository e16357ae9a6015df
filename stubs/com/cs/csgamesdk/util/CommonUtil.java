// Stand-in for the channel SDK's common helpers: toasts, and the saved accounts (JSON lists in preferences).
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static synchronized void saveLoginAccount(Context context, String userName, String password, String key) {
        String gameId = CSGameSDK.mGameParams == null ? "" : CSGameSDK.mGameParams.getGameId();
        List<Account> accounts = getAllAccount(key);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            Account account = accounts.get(i);
            if (userName.equals(account.getUserName()) && gameId.equals(account.getGameid())) {
                accounts.remove(i);
            }
        }
        accounts.add(new Account(userName, password, gameId));
        SharedPreferenceUtil.savePreference(context, key, JSON.toJSONString(accounts));
    }

    public static synchronized List<Account> getAllAccount(String key) {
        String json = (String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext, key, "");
        return TextUtils.isEmpty(json) ? new ArrayList<Account>() : JSON.parseArray(json, Account.class);
    }

    public static Account getLastAccountFormGameid(String key) {
        List<Account> accounts = getAllAccount(key);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (CSGameSDK.mGameParams != null && CSGameSDK.mGameParams.getGameId().equals(accounts.get(i).getGameid())) {
                return accounts.get(i);
            }
        }
        return null;
    }
}
