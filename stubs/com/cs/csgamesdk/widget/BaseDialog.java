// Stand-in for the channel SDK's dialog base: layout and views by name, a width ratio of the screen.
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private final float widthRatio;

    public BaseDialog(Context context, float widthRatio) {
        super(context);
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        findViewById();
        setListener();
        processLogic();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    protected View findViewById(String name) {
        return findViewById(ResourceUtil.getId(getContext(), name));
    }

    protected void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(getContext(), layoutName));
    }
}
