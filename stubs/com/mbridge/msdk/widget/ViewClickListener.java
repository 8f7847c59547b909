/*
 * Stand-in for the Mbridge ad SDK's click listener base (an ad service, not rebuilt): each click
 * goes to onViewClicked.
 */
package com.mbridge.msdk.widget;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onViewClicked(view);
    }

    protected abstract void onViewClicked(View view);
}
