/*
 * Declares an item that holds one Object, plus two notification callbacks without arguments.
 */
package sysmanager.client.clientcommon;

public interface ListItemInterface {
	void setItem( Object obj );
	Object getItem();
	void selectedFromList();
	void removedFromList();
}
