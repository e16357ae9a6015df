// Stand-in for the channel SDK's customer service screen: plain, shows its type.
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CSServerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("客服: " + getIntent().getStringExtra("type"));
        setContentView(text);
    }
}
