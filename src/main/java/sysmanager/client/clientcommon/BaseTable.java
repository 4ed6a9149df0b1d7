/*
 * A JTable that shows rows of TableItemInterface objects held in a BaseTableModel, with colors for
 * editable cells and an optional row-number column. The constructors build the model and put a
 * BaseCellRenderer on each column. The row, column and cell editability calls are passed on to the
 * model when it is a BaseTableModel. The mouse and key adapters turn presses and drags into
 * updateSelection, which scrolls to the cell and then sets or extends both selection models. They
 * do this through the MultiSelect and SelectedColumn fields they write. A change in row selection
 * calls selectedFromTable on the first selected item.
 */
package sysmanager.client.clientcommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import sysmanager.common.Util;

public class BaseTable extends JTable
{
	/**
	 * Set by the adapters: false after a plain press, so the next update replaces the selection;
	 * true with Shift or Ctrl held, or while dragging, so the next update extends it.
	 */
	private boolean MultiSelect = false;
	/**
	 * Column of the last press made without Shift or Ctrl; in single-row mode, later modified
	 * presses and drags act only in this column.
	 */
	private int SelectedColumn;
	private boolean SingleRowSelectionMode = false;

	public BaseTable(String[] titles)
	{
		// Only the array's length is used later: setProperty uses it to limit how many columns get
		// the renderer.
		Class[] classes = new Class[titles.length];
		for(int i=0; i<titles.length; i++)
		{
			classes[i] = new JTextField().getClass();
		}
		setProperty(titles, classes);
	}

	public BaseTable(String[] titles, Class[] classes)
	{
		setProperty(titles, classes);
	}

	public void setSingleRowSelectionMode(boolean sm)
	{
		SingleRowSelectionMode = sm;
	}

	static class Selection extends MouseAdapter
	{
		final BaseTable owner;  
		Selection(BaseTable bt)
		{
			owner = bt;
		}
		public void mousePressed(MouseEvent e)
		{
			int r = owner.rowAtPoint(e.getPoint());
			int c = owner.columnAtPoint(e.getPoint());
			// Non-zero when Shift or Ctrl is held; for example a Ctrl-click leaves CTRL_MASK,
			// which turns on additive selection.
			int on = e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
			if(on == 0)
			{
				owner.MultiSelect = false;
				owner.SelectedColumn = c;
			}
			else
				owner.MultiSelect = true;
			owner.updateSelection(r, c);
			e.consume();
		}
	}

	static class MouseDrag extends MouseMotionAdapter
	{
		final BaseTable owner;  
		MouseDrag(BaseTable bt)
		{
			owner = bt;
		}
		public void mouseDragged(MouseEvent e)
		{
			int r = owner.rowAtPoint(e.getPoint());
			int c = owner.columnAtPoint(e.getPoint());
			// A drag always extends the selection, even when the press that started it was plain.
			owner.MultiSelect = true;
			owner.updateSelection(r, c);
			e.consume();
		}
	}

	static class Control extends KeyAdapter
	{
		final BaseTable owner;
		Control(BaseTable bt)
		{
			owner = bt;
		}
		/**
		 * Reapplies the currently selected cell, using the same modifier rules as a mouse press.
		 */
		public void keyPressd(KeyEvent e)
		{
			int r = owner.getSelectedRow();
			int c = owner.getSelectedColumn();
			
			int on = e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
			if(on == 0)
			{
				owner.MultiSelect = false;
				owner.SelectedColumn = c;
			}
			else
				owner.MultiSelect = true;
			owner.updateSelection(r, c);
			e.consume();
		}
	}

	/**
	 * Scrolls the cell into view, then updates the column before the row. In single-row mode a
	 * cell outside SelectedColumn is ignored: after a plain press in column 2, a Ctrl-press or
	 * drag into column 3 changes nothing, while one in column 2 adds that row.
	 */
	private void updateSelection(int r, int c)
	{
		Rectangle rec = this.getCellRect(r, c, false);
		if(rec != null)
			scrollRectToVisible(rec);
		
		ListSelectionModel rsm = this.getSelectionModel();
		ListSelectionModel csm = this.getColumnModel().getSelectionModel();
		
		if(SingleRowSelectionMode)
		{
			if(SelectedColumn == c)
			{
				updateSelectionModel(csm, c);
				updateSelectionModel(rsm, r);
			}
		}
		else
		{
			updateSelectionModel(csm, c);
			updateSelectionModel(rsm, r);
		}
	}

	/**
	 * Either replaces the selection with this one index or adds the index to it, then moves the
	 * lead to it so the focused cell follows the last touched cell.
	 */
	private void updateSelectionModel(ListSelectionModel sm, int idx)
	{	
		if(MultiSelect)
			sm.addSelectionInterval(idx, idx);
		else
			sm.setSelectionInterval(idx, idx);
		sm.setLeadSelectionIndex(idx);
	}

	/**
	 * Installs a fresh BaseTableModel, which the row methods below rely on, and sizes all columns
	 * to fill the width. Only the first min(titles, classes) columns get a BaseCellRenderer; for
	 * example, 4 titles and 3 classes leave column 3 on the default renderer. Selection is by row,
	 * not by column or cell.
	 */
	private void setProperty(String[] titles, Class[] classes)
	{
		BaseTableModel model = new BaseTableModel(titles);
		setModel(model);
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS); 
		JTableHeader header = this.getTableHeader();
		header.setUpdateTableInRealTime(true);
		DefaultTableColumnModel tcolm = (DefaultTableColumnModel)this.getColumnModel();
		for(int i=0; i<model.getColumnCount() && i<classes.length; i++)
		{	
			TableColumn tcol = tcolm.getColumn(i);			
			tcol.setCellRenderer(new BaseCellRenderer(this));
		}
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);
		setCellSelectionEnabled(false);
		ListSelectionModel sm = getSelectionModel();
		setSelectionModel(sm); 
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	/**
	 * Hook called by every BaseCellEditor constructor; here it makes editing start on a double
	 * click.
	 */
	public void addCellEditorProcess(BaseCellEditor bce, Object editor)
	{
		bce.setClickCountToStart(2);
	}

	/**
	 * Empty hook that BaseCellRenderer calls after styling each cell, passing the cell component
	 * and its position.
	 */
	public void setCell(Component cell, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){}


	/**
	 * Lets JTable update first, then tells the item at the lowest selected row that it was chosen;
	 * an empty selection, or a row with no item, makes no call.
	 */
	public void valueChanged(ListSelectionEvent e)
	{		
		ListSelectionModel sm = (ListSelectionModel)e.getSource();
		
		super.valueChanged(e);
			
		if(!sm.isSelectionEmpty())
		{	
			int index = this.getSelectedRow();
			BaseTableModel model = (BaseTableModel)this.getModel();
			TableItemInterface item = model.getRow(index);
			if(item != null)
				item.selectedFromTable();
		}
	}

	/**
	 * The count, name, value and class methods read the model directly instead of going through
	 * the column model.
	 */
	public String getColumnName(int columnIndex)
	{
		return getModel().getColumnName(columnIndex);
	}

	public int getColumnCount()
	{
		return getModel().getColumnCount();
	}

	public int getRowCount()
	{
		return getModel().getRowCount();
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		getModel().setValueAt(value, rowIndex, columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return getModel().getValueAt(rowIndex, columnIndex);
	}

	/**
	 * Rows are added only to a BaseTableModel; with any other model this call does nothing.
	 */
	public void addRow(TableItemInterface item)
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			((BaseTableModel)dt).addRow(item);
	}

	public TableItemInterface getRow(int index)
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			return ((BaseTableModel)dt).getRow(index);
		return null;
	}

	/**
	 * Clears all rows; a DefaultTableModel is emptied from the last row down, so the loop's
	 * remaining indices stay valid.
	 */
	public void remove()
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			((BaseTableModel)dt).remove();
		else if(dt instanceof DefaultTableModel)
			for(int i=((DefaultTableModel)dt).getRowCount()-1; i>=0; i--)
				((DefaultTableModel)dt).removeRow(i);
	}

	public void removeRow(int index)
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			((BaseTableModel)dt).removeRow(index);
		else if(dt instanceof DefaultTableModel)
			((DefaultTableModel)dt).removeRow(index);
	}

	public Class getColumnClass(int columnIndex)
	{
		return getModel().getColumnClass(columnIndex);
	}

	public void setCellEditable(int row, int column, boolean editable)
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			((BaseTableModel)dt).setCellEditable(row, column, editable);
	}

	public void setRowEditable(int row, boolean editable)
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			((BaseTableModel)dt).setRowEditable(row, editable);
	}

	public void setColumnEditable(int column, boolean editable)
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			((BaseTableModel)dt).setColumnEditable(column, editable);
	}

	public boolean isCellEditable(int row, int column)
	{
		boolean editable = getModel().isCellEditable(row, column);
		return editable;
	}

	/**
	 * Passing true makes the model ask each row's item whether a cell is editable, instead of
	 * using the row, column and cell marks.
	 */
	public void changeEditableReason(boolean isObject)
	{
		Object dt = getModel();
		if(dt instanceof BaseTableModel)
			((BaseTableModel)dt).changeEditableReason(isObject);
	}
	
	/**
	 * The editor applies to the whole column at view index column.
	 */
	public void setCellEditor(int column, TableCellEditor editor)
	{
		TableColumn dt = getColumnModel().getColumn(column);
		dt.setCellEditor(editor);
	}
	
	public void addTableModelListener(TableModelListener listener)
	{
		getModel().addTableModelListener(listener);
	}
	
	public void removeTableModelListener(TableModelListener listener)
	{
		getModel().removeTableModelListener(listener);
	}

	/**
	 * Each constructor wraps a check box, combo box or text field and lets the owning table adjust
	 * the editor through addCellEditorProcess.
	 */
	public static class BaseCellEditor extends DefaultCellEditor
	{
		final BaseTable owner;	
		public BaseCellEditor(BaseTable table, JCheckBox editor)
		{
			super(editor);
			owner = table;
			table.addCellEditorProcess(this, editor);
		}
		public BaseCellEditor(BaseTable table, JComboBox editor)
		{
			super(editor);
			owner = table;
			table.addCellEditorProcess(this, editor);
		}
		public BaseCellEditor(BaseTable table, JTextField editor)
		{
			super(editor);
			owner = table;
			table.addCellEditorProcess(this, editor);
		}
	}

	public Component getRowNumberHeader()
	{
		return new RowNumberHeader(this, this);
	}

	public static class BaseCellRenderer extends DefaultTableCellRenderer
	{
		final BaseTable owner;
		public BaseCellRenderer(BaseTable table)
		{
			owner = table;
		}
		/**
		 * Colors are reset to null before super is called, so a color set for an earlier cell is
		 * not carried over, because one renderer instance draws every cell in its column.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setBackground(null);
			setForeground(null);
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Tables built here allow row selection, so this is the usual branch: editable cells
			// are light gray except when selected without focus, and the focused cell gets a thin
			// border.
			if(table.getRowSelectionAllowed())
			{
				if(table.isCellEditable(row, column) && (!isSelected || hasFocus))
				{
					setOpaque(true);
					setBackground(Color.lightGray);
					setForeground(Color.black);
				}
				if(hasFocus && cell instanceof JLabel)
					((JLabel)cell).setBorder(BorderFactory.createLineBorder(Util.selectCelBorderColor));	
			}
			else
			{
				// With row selection off, editable cells are gray and other selected cells take
				// the selected color. A 2-pixel border marks the focused cell, or, if no cell has
				// focus, the cell at the selected row and column.
				if(table.isCellEditable(row, column))
				{
					setOpaque(true);
					setBackground(Color.lightGray);
					setForeground(Color.black);
				}
				else if(isSelected)
				{
					setOpaque(true);
					setBackground(Util.selectedCelBorderColor);
					setForeground(Color.black);
				}					
				int slct_cl = table.getSelectedColumn();
				int slct_rw = table.getSelectedRow();
				if(hasFocus)
				{
					if(cell instanceof JLabel)
						((JLabel)cell).setBorder(BorderFactory.createLineBorder(Util.selectCelBorderColor, 2));	
				}
				else if(slct_cl == column && slct_rw == row)
				{
					if(cell instanceof JLabel)
						((JLabel)cell).setBorder(BorderFactory.createLineBorder(Util.selectedCelBorderColor, 2));
				}	
			}
			owner.setCell(cell, table, value, isSelected, hasFocus, row, column);
			return cell;
		}
	}

	/**
	 * A one-column table meant to sit beside the main table, showing row numbers that start at 1,
	 * with header colors, font and border.
	 */
	public static class RowNumberHeader extends JTable
	{
		final BaseTable owner;
		protected JTable mainTable;
		public RowNumberHeader(BaseTable table, JTable table1)
		{
			owner = table;
			mainTable = table1;
			setModel(new RowNumberTableModel(this));
			Dimension d = getMinimumSize();
			// A preferred viewport width of 30 pixels keeps the number column narrow.
			d.width = 30;

			setPreferredScrollableViewportSize(d);
			setRowSelectionAllowed(false);

			// lazily cached Object class, used to look up the default renderer
			Class cn = objectClass;
			if(cn == null)
			{
				try
				{
					cn = Class.forName("java.lang.Object");
				}
				catch(ClassNotFoundException x)
				{
					// If the class lookup fails, the exception is rethrown as NoClassDefFoundError
					// with the same message.
					throw new NoClassDefFoundError(x.getMessage());
				}
				objectClass = cn;
			}
			// The default renderer for Object draws the numbers, so giving it the header's colors
			// and font makes the column look like a header.
			JComponent cr = (JComponent)getDefaultRenderer(cn);
			LookAndFeel.installColorsAndFont(cr, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
			LookAndFeel.installBorder(this, "TableHeader.cellBorder");
		}

		/**
		 * Every row uses the main table's single row height, so the numbers line up with its rows.
		 */
		public int getRowHeight(int row)
		{
			return mainTable.getRowHeight();
		}

		static class RowNumberTableModel extends AbstractTableModel
		{
			final RowNumberHeader owner;
			RowNumberTableModel(RowNumberHeader table)
			{
				owner = table;
			}
			public int getRowCount()
			{
				// The row count follows the main table's model, so a table with 5 rows shows the
				// numbers 1 to 5 from getValueAt's row+1.
				return owner.mainTable.getModel().getRowCount();
			}
			public int getColumnCount()
			{
				return 1;
			}
			public Object getValueAt(int row, int column)
			{
				return new Integer(row+1);
			}
		}
	}

	/**
	 * Shared by all RowNumberHeader instances and filled on the first construction.
	 */
	static Class objectClass;
}
