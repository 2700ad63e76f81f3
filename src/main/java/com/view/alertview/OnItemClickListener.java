/*
 * Callback that AlertView calls for every item tap and cancel press, passing the AlertView itself
 * as o.
 */
package com.view.alertview;

public interface OnItemClickListener {
    /** position: the index of the chosen entry, or AlertView.CANCELPOSITION for a cancel button. */
    void onItemClick(Object o, int position);
}
