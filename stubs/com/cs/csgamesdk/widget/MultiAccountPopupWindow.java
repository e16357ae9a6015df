// Stand-in for the channel SDK's saved-account dropdown: the accounts of this game with a password.
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiAccountPopupWindow extends PopupWindow {
    private final List<Account> accounts = new ArrayList<Account>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Account account);
    }

    public MultiAccountPopupWindow(Context context, int width) {
        super(new ListView(context), width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List<String> names = new ArrayList<String>();
        for (Account account : CommonUtil.getAllAccount("cslogin")) {
            if (CSGameSDK.mGameParams.getGameId().equals(account.getGameid()) && !TextUtils.isEmpty(account.getPassword())) {
                accounts.add(account);
                names.add(account.getUserName());
            }
        }
        ListView list = (ListView) getContentView();
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(accounts.get(position));
                }
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
