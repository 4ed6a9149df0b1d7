package sysmanager.client.spsetup;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import sysmanager.client.clientcommon.BaseTable;

/**
 * Keeps up to eight setup tables and their cell data, indexed by board page (0-4) and tab (0-7).
 * Any tab selected for the current page must have a non-null table.
 */
public class SpDocument
{
	private JTable tableDef1 = null, tableDef2 = null, tableDef3 = null, tableDef4 = null;
	private JTable tableDef5 = null, tableDef6 = null, tableDef7 = null, tableDef8 = null;

	private SpFrame mainFrame;
	private int boardPage = 0;
	/**
	 * Holds one selected tab index per board page. Values 0-7 pick tableDef1-8; any other value
	 * makes the lookups below fall to their default branch.
	 */
	private int[] TableTabPage = new int[5];
	private int dataStatus = -1;			// データ状態(データなし=-1:通常=0:編集中=1:編集後=2)
	/**
	 * Indexed [boardPage][tab][row]: 5 pages, 8 tabs and at most 100 rows. A selected row of 100
	 * or more is out of range here.
	 */
	private RowData[][][] rowData = new RowData[5][8][100];	// RowDataオブジェクト

	/**
	 * テーブルクラス1〜8の設定メソッド
	 * @param tbl1 テーブル1
	 * @param tbl2 テーブル2
	 * @param tbl3 テーブル3
	 * @param tbl4 テーブル4
	 * @param tbl5 テーブル5
	 * @param tbl6 テーブル6
	 * @param tbl7 テーブル7
	 * @param tbl8 テーブル8
	 */
	public void setTable1(BaseTable tbl1, BaseTable tbl2, BaseTable tbl3, BaseTable tbl4,
			BaseTable tbl5, BaseTable tbl6, BaseTable tbl7, BaseTable tbl8)
	{
		// tbl1 is required, because its listeners are added without a null check. tbl2-tbl8 may be
		// null and are then skipped.
		this.tableDef1 = tbl1;
		this.tableDef2 = tbl2;
		this.tableDef3 = tbl3;
		this.tableDef4 = tbl4;
		this.tableDef5 = tbl5;
		this.tableDef6 = tbl6;
		this.tableDef7 = tbl7;
		this.tableDef8 = tbl8;

		// インプットモードの制御
		tableDef1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				funcMouseEvent();
			}
		});
		// Each table gets two release listeners, so one mouse release runs both funcMouseEvent and
		// the selection handling.
		tableDef1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				selectCell123_actionPerformed(e);
			}
		});
		tableDef1.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e) {}	// 何もしない
			public void keyPressed(KeyEvent e) {}	// 何もしない
			// Delete is handled on key release only, so one key stroke clears the cell once.
			public void keyReleased(KeyEvent e)
			{
				funcCell123_actionPerformed(e);
			}
		});

		if (tableDef2 != null)
		{
			tableDef2.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					funcMouseEvent();
				}
			});
			tableDef2.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					selectCell123_actionPerformed(e);
				}
			});
			tableDef2.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef3 != null)
		{
			tableDef3.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					funcMouseEvent();
				}
			});
			tableDef3.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					selectCell123_actionPerformed(e);
				}
			});
			tableDef3.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef4 != null)
		{
			tableDef4.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					funcMouseEvent();
				}
			});
			tableDef4.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					selectCell123_actionPerformed(e);
				}
			});
			tableDef4.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef5 != null)
		{
			tableDef5.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					funcMouseEvent();
				}
			});
			tableDef5.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					selectCell123_actionPerformed(e);
				}
			});
			tableDef5.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef6 != null)
		{
			tableDef6.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					funcMouseEvent();
				}
			});
			tableDef6.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					selectCell123_actionPerformed(e);
				}
			});
			tableDef6.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef7 != null)
		{
			tableDef7.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					funcMouseEvent();
				}
			});
			tableDef7.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					selectCell123_actionPerformed(e);
				}
			});
			tableDef7.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef8 != null)
		{
			tableDef8.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					funcMouseEvent();
				}
			});
			tableDef8.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					selectCell123_actionPerformed(e);
				}
			});
			tableDef8.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		// Listeners are attached before the tables are set up and the editors installed.
		setTable123();

		// Each board page hands a different number of tables to its editor setup: pages 0 and 1
		// use six, page 2 five, page 3 eight and page 4 two.
		if (boardPage == 0 && rowData[0][0].length != 0)
		{
			mainFrame.setCellEditor525(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, tableDef6, rowData);
		}
		else if (boardPage == 1 && rowData[1][0].length != 0)
		{
			mainFrame.setCellEditor1125(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, tableDef6, rowData);
		}
		else if (boardPage == 2 && rowData[2][0].length != 0)
		{
			mainFrame.setCellEditor008H(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, rowData);
		}
		else if (boardPage == 3 && rowData[3][0].length != 0)
		{
			mainFrame.setCellEditor313(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, tableDef6, tableDef7, tableDef8, rowData);
		}
		else if (boardPage == 4 && rowData[4][0].length != 0)
		{
			mainFrame.setCellEditor105(tableDef1, tableDef2, rowData);
		}
	}

	/**
	 * 現在のタブのテーブルのエディターを削除するメソッド
	 */
	public void removeEditorTable1()
	{
		// Starts at 0, not -1, so a tab index outside 0-7 still counts as a selected row and
		// disables the slider.
		int row = 0;

		switch (TableTabPage[boardPage])
		{
		case 0:
			row = tableDef1.getSelectedRow();
			break;
		case 1:
			row = tableDef2.getSelectedRow();
			break;
		case 2:
			row = tableDef3.getSelectedRow();
			break;
		case 3:
			row = tableDef4.getSelectedRow();
			break;
		case 4:
			row = tableDef5.getSelectedRow();
			break;
		case 5:
			row = tableDef6.getSelectedRow();
			break;
		case 6:
			row = tableDef7.getSelectedRow();
			break;
		case 7:
			row = tableDef8.getSelectedRow();
			break;
		default:
			break;
		}

		if (row >= 0)
		{
			switch (TableTabPage[boardPage])
			{
			case 0:
				tableDef1.removeEditor();
				break;
			case 1:
				tableDef2.removeEditor();
				break;
			case 2:
				tableDef3.removeEditor();
				break;
			case 3:
				tableDef4.removeEditor();
				break;
			case 4:
				tableDef5.removeEditor();
				break;
			case 5:
				tableDef6.removeEditor();
				break;
			case 6:
				tableDef7.removeEditor();
				break;
			case 7:
				tableDef8.removeEditor();
				break;
			default:
				break;
			}
			// The slider is disabled only when a row was selected.
			mainFrame.setSliderEnabled(false);
		}
	}

	/**
	 * テーブルクラス1〜8にDELETEキーが押された場合に実行するメソッド
	 * @param e KeyEvent
	 */
	public void funcCell123_actionPerformed(KeyEvent e)
	{
		// The table comes from the event, but the cell data is taken from the tab in
		// TableTabPage[boardPage]. Both must refer to the same table.
		BaseTable table = (BaseTable) e.getSource();
		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();

		// 編集可能な列でデータがある場合
		if (col >= 2 && dataStatus != -1)
		{
			int code = e.getKeyCode();

			// Deleteキーが押されたとき
			if (code == KeyEvent.VK_DELETE)
			{
				// A state of 0 stays 0, so a delete on unedited data enables checkButton but not
				// the online button.
				if (dataStatus >= 1)
				{
					dataStatus = 2;	// 編集後
				}

				// 選択セルを空白にする
				switch (TableTabPage[boardPage])
				{
				case 0:
					CellData[] columnData = rowData[boardPage][0][row].getColumnDataObject();

					// Type codes: 3 is boolean, 2 is double, 1 is string. Cells of any other type
					// are left unchanged.
					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 1:
					columnData = rowData[boardPage][1][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 2:
					columnData = rowData[boardPage][2][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 3:
					columnData = rowData[boardPage][3][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 4:
					columnData = rowData[boardPage][4][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 5:
					columnData = rowData[boardPage][5][row].getColumnDataObject();
					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					else if (columnData[col].type == 0 && columnData[col].getCommond()
							.equals("Comment"))
					{
						rowData[boardPage][5][row].setComment("");
					}
					break;
				case 6:
					columnData = rowData[boardPage][6][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 7:
					columnData = rowData[boardPage][7][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				default:
					break;
				}

				// removeEditor discards an open editor without committing its value, so the old
				// text is not written back over the cleared cell. validate and repaint then show
				// the empty value.
				table.removeEditor();
				table.validate();
				table.repaint();
				mainFrame.checkButton(true);
				// Here dataStatus is either 0 or 2, so the online button is enabled only after an
				// edit.
				if (dataStatus > 0)
				{
					mainFrame.checkOnlineButton(true);
				}

				mainFrame.setCopyPasteMode(true);
			}
		}
	}

	/**
	 * テーブルクラス1〜8が選択された場合に実行するメソッド
	 * 行を選択したかセルを選択したかの制御を行う
	 * @param e MouseEvent
	 */
	public void selectCell123_actionPerformed(MouseEvent e)
	{
		BaseTable table = (BaseTable) e.getSource();
		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();
		// セルが選択されている場合
		if (col != -1 && row != -1)
		{
			// データがない場合
			if (dataStatus < 0)
			{
				return;
			}

			// ﾃﾞｰﾀ編集後の場合
			if (dataStatus >= 1)
			{
				dataStatus = 2;	// 編集後
			}

			// 行を選択した場合
			if (col < 2)
			{
				table.changeSelection(row, col, true, true);
				table.setCellSelectionEnabled(false);
				table.setRowSelectionAllowed(true);
				setSelectAll(false, true);
			}
			// セルを選択した場合
			else
			{
				table.changeSelection(row, col, true, true);
				table.setRowSelectionAllowed(false);
				table.setCellSelectionEnabled(true);
				if (isSelectAll())
				{
					setSelectAll(false, true);
				}
			}
			return;
		}
	}

	/**
	 * テーブルクラスクラス1〜8の選択されている行を取得するメソッド
	 * @return 選択されている行
	 */
	public int getTable123Row()
	{
		// Returns 0 when the tab index is outside 0-7. Otherwise it returns the table's value,
		// which is -1 when no row is selected.
		int row = 0;

		switch (TableTabPage[boardPage])
		{
		case 0:
			row = tableDef1.getSelectedRow();
			break;
		case 1:
			row = tableDef2.getSelectedRow();
			break;
		case 2:
			row = tableDef3.getSelectedRow();
			break;
		case 3:
			row = tableDef4.getSelectedRow();
			break;
		case 4:
			row = tableDef5.getSelectedRow();
			break;
		case 5:
			row = tableDef6.getSelectedRow();
			break;
		case 6:
			row = tableDef7.getSelectedRow();
			break;
		case 7:
			row = tableDef8.getSelectedRow();
			break;
		default:
			break;
		}

		return row;
	}

	/**
	 * テーブルクラスクラス1〜8の選択されている列を取得するメソッド
	 * @return 選択されている列
	 */
	public int getTable123Col()
	{
		// Returns 0 when the tab index is outside 0-7. Otherwise it returns the table's value,
		// which is -1 when no column is selected.
		int col = 0;

		switch (TableTabPage[boardPage])
		{
		case 0:
			col = tableDef1.getSelectedColumn();
			break;
		case 1:
			col = tableDef2.getSelectedColumn();
			break;
		case 2:
			col = tableDef3.getSelectedColumn();
			break;
		case 3:
			col = tableDef4.getSelectedColumn();
			break;
		case 4:
			col = tableDef5.getSelectedColumn();
			break;
		case 5:
			col = tableDef6.getSelectedColumn();
			break;
		case 6:
			col = tableDef7.getSelectedColumn();
			break;
		case 7:
			col = tableDef8.getSelectedColumn();
			break;
		default:
			break;
		}

		return col;
	}

	/**
	 * テーブルクラス1〜8の選択されている行配列を取得するメソッド
	 * @return int[]選択されている行配列
	 */
	public int[] getTable123Rows()
	{
		// Returns an empty array when the tab index is outside 0-7.
		int[] selectedRows = new int[0];

		switch (TableTabPage[boardPage])
		{
		case 0:
			selectedRows = tableDef1.getSelectedRows();
			break;
		case 1:
			selectedRows = tableDef2.getSelectedRows();
			break;
		case 2:
			selectedRows = tableDef3.getSelectedRows();
			break;
		case 3:
			selectedRows = tableDef4.getSelectedRows();
			break;
		case 4:
			selectedRows = tableDef5.getSelectedRows();
			break;
		case 5:
			selectedRows = tableDef6.getSelectedRows();
			break;
		case 6:
			selectedRows = tableDef7.getSelectedRows();
			break;
		case 7:
			selectedRows = tableDef8.getSelectedRows();
			break;
		default:
			break;
		}

		return selectedRows;
	}

	/**
	 * テーブルクラス1〜8の選択されている列配列を取得するメソッド
	 * @return int[]選択されている列配列
	 */
	public int[] getTable123Cols()
	{
		// Returns an empty array when the tab index is outside 0-7.
		int[] selectedCols = new int[0];

		switch (TableTabPage[boardPage])
		{
		case 0:
			selectedCols = tableDef1.getSelectedColumns();
			break;
		case 1:
			selectedCols = tableDef2.getSelectedColumns();
			break;
		case 2:
			selectedCols = tableDef3.getSelectedColumns();
			break;
		case 3:
			selectedCols = tableDef4.getSelectedColumns();
			break;
		case 4:
			selectedCols = tableDef5.getSelectedColumns();
			break;
		case 5:
			selectedCols = tableDef6.getSelectedColumns();
			break;
		case 6:
			selectedCols = tableDef7.getSelectedColumns();
			break;
		case 7:
			selectedCols = tableDef8.getSelectedColumns();
			break;
		default:
			break;
		}

		return selectedCols;
	}

}
