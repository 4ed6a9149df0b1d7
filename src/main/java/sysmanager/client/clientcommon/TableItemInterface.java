/*
 * Contract for a table row object: indexed cell access, per-cell editability, and notifications on
 * selection and removal.
 */
package sysmanager.client.clientcommon;

public interface TableItemInterface {
	public void setCell(Object obj, int index);
	
	public Object getCell(int index);
	
	public void selectedFromTable();
	
	public void removedFromTable();
	
	public boolean isCellEditable(int index);
}
