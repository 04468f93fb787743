/*
 * Gives access to an adapter's item list and its refresh call.
 */
package unnamed;

import java.util.List;

public interface ItemListSource {
	List getItems();
	void notifyDataSetChanged();
}
