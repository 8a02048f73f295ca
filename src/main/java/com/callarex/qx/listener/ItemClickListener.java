/*
 * Callback for a tap on a list item, passing the tapped view and its position.
 */
package com.callarex.qx.listener;

import android.view.View;

public interface ItemClickListener {

    /**
     * 点击事件 onItemClick
     */
    void onItemClick(View v, int position);

}
