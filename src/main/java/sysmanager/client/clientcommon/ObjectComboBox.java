/*
 * Combo box that pairs each display string with an object in a parallel list, so the selected
 * entry's object is found by the same index.
 */
package sysmanager.client.clientcommon;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class ObjectComboBox extends JComboBox
{
	/**
	 * Index i here matches item i of the combo while entries go through addItem(String, Object)
	 * and removeItemAt.
	 */
	private ArrayList list = new ArrayList();

	public void addItem(String str, Object obj)
	{
		list.add( obj );
		super.addItem( str );
		// Each added entry becomes the selection.
		super.setSelectedIndex( super.getItemCount() - 1 );
	}

	public Object getSelectedObject( )
	{
		int idx = super.getSelectedIndex();
		if( idx < 0 ) return null;
		return list.get( super.getSelectedIndex() );
	}

	public void setSelectedObject( Object obj )
	{
		// Matches by equals and selects the first equal entry; an unknown object leaves the
		// selection unchanged.
		int idx = list.indexOf( obj );
		if( idx != -1 )
		{
			super.setSelectedIndex( idx );
		}
	}

	public Object getObjectAt( int index )
	{
		return list.get( index );
	}

	public void removeItemAt(int index)
	{
		super.removeItemAt( index );
		list.remove( index );
	}

	public ArrayList getAllObjects()
	{
		// Returns the internal list itself, so changes made through it bypass the combo items.
		return list;
	}
}
