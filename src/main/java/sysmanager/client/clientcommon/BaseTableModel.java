/*
 * Table model behind BaseTable: each row is a TableItemInterface object that supplies and stores
 * its own cell values, and the model fires row insert and delete events as the list changes.
 * Editability has two modes, switched by changeEditableReason. One uses string marks for whole
 * rows, whole columns and single "row,column" cells; the other asks the row's item itself. Marks
 * are tied to index positions, not to items, so removing a row leaves the marks at the same
 * indices.
 */
package sysmanager.client.clientcommon;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class BaseTableModel extends AbstractTableModel
{
	private String[] titles;
	private Vector editableRow = new Vector();
	private Vector editableColumn = new Vector();
	// entries of the form "row,column"
	private Vector editableCell = new Vector();
	/**
	 * True means editability comes from the marks; false means it comes from each row's item.
	 */
	private boolean isFlag = true;
	private ArrayList objects = new ArrayList();

	public BaseTableModel(String[] titles)
	{
		this.titles = titles;
	}

	public String getColumnName(int columnIndex)
	{
		return titles[columnIndex];		
	}	
	
	public int getColumnCount()
	{
		return titles.length;
	}
	
	public int getRowCount()
	{
		int number = 0;
		if(objects != null)
		{
			number = objects.size();
		}
		return number;
	}
	
	/**
	 * Rows outside the list, and entries that are not items, are ignored without error.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{ 	
		if(rowIndex >= 0 && rowIndex < objects.size())
		{
			Object x = objects.get(rowIndex);	
			if(x != null && x instanceof TableItemInterface)
			{
				TableItemInterface item= (TableItemInterface)x;
				item.setCell(value, columnIndex);
			}
		}
	}	
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		TableItemInterface item = getRow(rowIndex);
		if(item != null)
		{
			Object text = item.getCell(columnIndex);
			if(text != null)
				return text;
		}
		// A missing row or a null cell reads as an empty string, so callers never get null.
		return new String("");
	}

	public void addRow(TableItemInterface item)
	{
		objects.add(item);
		// The row is appended at the end, so the event range is the new last index; for example, a
		// table with 3 rows fires 3,3.
		fireTableRowsInserted(objects.size() - 1, objects.size() - 1);
	}	 
	
	public void addRow(int index, TableItemInterface item)
	{
		objects.add(index, item);
		fireTableRowsInserted(index, index);
	}	
	
	public TableItemInterface getRow(int index)
	{
		if(objects != null && index >= 0 && index < objects.size())
		{
			Object x = objects.get(index);
			if(x != null && x instanceof TableItemInterface)
			{
				TableItemInterface item= (TableItemInterface)x;
				return item;
			}
		}
		return null;
	}

	/**
	 * Removes rows from the back to the front; each row tells its item and fires its own delete
	 * event.
	 */
	public void remove()
	{
		int s = objects.size();
		for(int i=s-1; i>=0; i--)
		{
			removeRow(i);
		}
	}
	
	/**
	 * The item is told of its removal before it leaves the list and before listeners hear of it;
	 * an index outside the list throws from ArrayList.remove.
	 */
	public void removeRow(int index)
	{
		TableItemInterface item = getRow(index);
		if(item != null)
			item.removedFromTable();
		objects.remove(index);
		fireTableRowsDeleted(index, index);
		item = null;
	}
	
	public Class getColumnClass(int columnIndex)
	{
		// The class is taken from row 0's value; on an empty table that value is the empty string,
		// so the column reads as String.
		Object t = getValueAt(0, columnIndex);
		Class tc = t.getClass();
		return tc;
	}	
	
	public void setCellEditable(int row, int column, boolean isCellEditable)
	{
		// The key for row 3, column 5 is "3,5". Enabling a cell twice stores two copies, and
		// removeElement drops only one, so a single disable after two enables leaves the cell
		// editable.
		String s = new StringBuffer(String.valueOf(String.valueOf(row))).append(",").append(String.valueOf(column)).toString();
		if(!isCellEditable)
			editableCell.removeElement(s);
		else
			editableCell.addElement(s);
	}
	
	public void setRowEditable(int row, boolean isCellEditable)
	{
		if(!isCellEditable)
			editableRow.removeElement(String.valueOf(row));
		else
			editableRow.addElement(String.valueOf(row));
	}	
	
	public void setColumnEditable(int column, boolean isCellEditable)
	{
		if(!isCellEditable)
			editableColumn.removeElement(String.valueOf(column));
		else
			editableColumn.addElement(String.valueOf(column));
	}
	
	/**
	 * In mark mode a cell is editable if its row, its column or the exact cell is marked; for
	 * example, marking row 2 makes every cell in row 2 editable.
	 */
	public boolean isCellEditable(int row, int column)
	{	
		if(!isFlag)
		{		
			TableItemInterface item = getRow(row);
			if(item == null)
				return false;
			else
				return item.isCellEditable(column);
		}
		
		for(int i=0; i<editableRow.size(); i++)
		{
			if(editableRow.elementAt(i).equals(String.valueOf(row)))
				return true;
		}
		
		for(int i=0; i<editableColumn.size(); i++)
		{
			if(editableColumn.elementAt(i).equals(String.valueOf(column)))
				return true;
		}
				
		for(int i=0; i<editableCell.size(); i++)
		{
			StringTokenizer stk = new StringTokenizer((String)editableCell.elementAt(i), ",");
			String strRow = stk.nextToken();
			if(strRow.equals(String.valueOf(row)))
			{
				// The column token is read only when the row token matches.
				String strColumn = stk.nextToken(); 
				if(strColumn.equals(String.valueOf(column)))
					return true;
			}
		}
		return false;
	}

	/**
	 * true hands the decision to the row items; false goes back to the marks.
	 */
	public void changeEditableReason(boolean reason)
	{
		if(reason)
			isFlag = false;
		else
			isFlag = true;
	}
}
