/*
 * Inflates the password recovery layout by resource name and shows it, with no interaction bound.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldalia.game.utils.ResourceUtil;

public class RecoverPassword extends BaseActivity {

    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "activity_recover_password"), null);
        setContentView(contentView);
        initViews();

        
    }

    /**
     * Empty, so nothing in the inflated layout gets a listener or data.
     */
    public final void initViews() {
    }
}
