// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.ui, not served by any registry): the delegate of
// a custom auth-page layout. The page hands it the inflated root; findViewById searches that root.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    /** Called by the auth page with the inflated custom layout, before onViewCreated. */
    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public abstract void onViewCreated(View view);

    /** A view of the custom layout, or null before the layout has been inflated. */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
