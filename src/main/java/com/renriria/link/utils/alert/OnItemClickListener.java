/*
 * Callback contract that receives a clicked item and its position in a list.
 */
package com.renriria.link.utils.alert;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
