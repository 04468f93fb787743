/*
 * Adapter contract for replacing, reading and refreshing a displayed item list.
 */
package com.ik.weatherbooklib.data;

import java.util.List;

public interface ItemsProvider {

    void notifyDataSetChanged();
    void setItemsList(List listItems);
    List getItemsList();
}
