/*
 * One table row of slot settings: slot identity (address, name, number, a unit/slot label) plus an
 * array of CellData indexed by table column. Input enters through setCell or
 * setCellDataForCommond, which parse text and pass it to the typed cell's setValue. getCell builds
 * display text from column, status and type, then blanks cells whose changeFlag is off. Lookups by
 * command scan the whole array, so with duplicate commands the last match wins.
 */
package sysmanager.client.spsetup;

import sysmanager.client.clientcommon.BaseEditDocument;
import sysmanager.client.clientcommon.TableItemInterface;

public class RowData implements TableItemInterface{

	private String slotName;
	private int slotNo = 0;
	private String Address = new String();
	private CellData[] data;
	private int searchCommond_column = 0;	//検索コマンドを発見した場合のカラム
	private int rowNo = 0;			//行ナンバー
	private String unitNoSlotNo;
	private String comment_text;			//コメント　全スロット共通


	public RowData(){

	}


	//コンストラクタ
	public RowData( String ip, String slot, int no, CellData[] cells, int row, int unit ){

		Address = ip;
		slotName = slot;
		slotNo = no;
		data = cells;
		rowNo = row;

		// Text for UnitNoSlotNo cells: unit 2 and slot 5 give "2 / 5".
		unitNoSlotNo = new StringBuffer( String.valueOf( unit ) ).append( " / " ).append( no ).toString();

		BaseEditDocument editdoc = new BaseEditDocument( 80 );	//80文字

		editdoc.setNoCharacter( 0, "," );
		editdoc.setNoCharacter( 1, "@" );

	}

	//セットされているCellDataの配列を返す
	public CellData[] getColumnDataObject(){
		return data;
	}


	//セットされたCellDataの配列の中身を比較して値だけをコピーする
	public void setColumnDataObject( CellData[] cells){
		// Copies values into the existing cells instead of replacing them, so each copied cell
		// becomes OK with a difference flag against its own old value. The loop follows the source
		// array, so data must be at least as long and hold the same type at each index, or
		// indexing or casting throws; NONE cells are skipped.
		for( int column=0; column<cells.length; column++){

			if( cells[column].type == CellData.CELL_TYPE_BOOLEAN ){	//BOOLEAN型の場合
				((CellDataBoolean)data[column]).setValue(((CellDataBoolean)cells[column]).getValue());
			}
			else if( cells[column].type == CellData.CELL_TYPE_DOUBLE ){	//DOUBLE型の場合
				((CellDataDouble)data[column]).setValue(((CellDataDouble)cells[column]).getValue());
			}
			else if( cells[column].type == CellData.CELL_TYPE_STRING ){	//STRING型の場合
				((CellDataString)data[column]).setValue(((CellDataString)cells[column]).getValue());
			}
		}
	}

	public String getSlotName(){
		return slotName;
	}

	public String getIPAddress(){
		return Address;
	}

	public void setCell( Object cell , int column ){

		CellData obj = data[column];

		if( obj.type == CellData.CELL_TYPE_DOUBLE ){
			// Non-numeric text leaves the cell and its status untouched.
			try{
				((CellDataDouble)obj).setValue(Double.parseDouble((String)cell));
			}
			catch( NumberFormatException e ){
			}
		}
		else if( obj.type == CellData.CELL_TYPE_STRING ){
			((CellDataString)obj).setValue((String)cell);
		}
		else if( obj.type == CellData.CELL_TYPE_BOOLEAN ){
			// Only the exact strings On and Off change a boolean cell; other text is ignored.
			if( cell.toString().equals( "On" ) ){
				((CellDataBoolean)obj).setValue(true);
			}
			else if( cell.toString().equals( "Off" ) ){
				((CellDataBoolean)obj).setValue(false);
			}
		}
		else if( obj.type == CellData.CELL_TYPE_NONE ){
			// Among NONE cells only the Comment cell takes input, and setCommentText marks it OK.
			if( obj.getCommond().equals( "Comment" ) ){
				obj.setCommentText((String)cell);
			}
		}

	}

	public Object getCell(int column) {

		CellData obj = data[column];
		new CellDataDouble();
		Object val = new Object();

		CellData cellIgnore = obj;

		// Columns 0 and 1 always show the 1-based row number (row 0 shows "1") and the slot name,
		// whatever the cell's status.
		if(column==0){
			val = Integer.toString(rowNo+1);
		}
		else if(column==1){
		    val = ((String)slotName);
		}
		else if( obj.cellStatusFlag == CellData.CELL_STATUS_OK ){

			if( obj.type == CellData.CELL_TYPE_DOUBLE ){

				CellDataDouble celldatadouble = (CellDataDouble)obj;
				if( celldatadouble.getFigure() == CellDataDouble.CELL_DOUBLE_FIGURE_0 ){
					val = CellDataDouble.doubleTOString(((CellDataDouble)obj).getValue(), CellDataDouble.CELL_DOUBLE_FIGURE_0 );
				}
				else if( CellDataDouble.CELL_DOUBLE_FIGURE_1 == celldatadouble.getFigure() ){
					val = CellDataDouble.doubleTOString(((CellDataDouble)obj).getValue(), CellDataDouble.CELL_DOUBLE_FIGURE_1 );
				}
				else if( CellDataDouble.CELL_DOUBLE_FIGURE_2 == celldatadouble.getFigure() ){
					val = CellDataDouble.doubleTOString(((CellDataDouble)obj).getValue(), CellDataDouble.CELL_DOUBLE_FIGURE_2 );
				}
				else if( CellDataDouble.CELL_DOUBLE_FIGURE_DEC0_STEP2 == celldatadouble.getFigure() ){
					val = CellDataDouble.doubleTOString(((CellDataDouble)obj).getValue(), CellDataDouble.CELL_DOUBLE_FIGURE_DEC0_STEP2 );
				}
				else if( CellDataDouble.CELL_DOUBLE_FIGURE_DEC0_STEP8 == celldatadouble.getFigure() ){
					val = CellDataDouble.doubleTOString(((CellDataDouble)obj).getValue(), CellDataDouble.CELL_DOUBLE_FIGURE_DEC0_STEP8 );
				}
				else if( CellDataDouble.CELL_DOUBLE_FIGURE_DEC1_STEP05 == celldatadouble.getFigure() ){
					val = CellDataDouble.doubleTOString(((CellDataDouble)obj).getValue(), CellDataDouble.CELL_DOUBLE_FIGURE_DEC1_STEP05 );
				}
			}
			else if( obj.type == CellData.CELL_TYPE_STRING ){
				val = ((CellDataString)obj).getValue();
			}
			else if( obj.type == CellData.CELL_TYPE_BOOLEAN ){
				// Booleans come out here as true/false, not the On/Off that setCell accepts.
				val = Boolean.toString(((CellDataBoolean)obj).getValue());
			}
			else if( obj.type == CellData.CELL_TYPE_NONE ){
				if( cellIgnore.getCommond().equals( "ignore" ) ){
					val = "";
				}
				else if( cellIgnore.getCommond().equals( "Comment" ) ){
					val = cellIgnore.getCommentText();
				}
				else if (obj.getCommond().equals("UnitNoSlotNo") ) {
				    	val = unitNoSlotNo;
				    
				}
			}

		}
		else if( obj.cellStatusFlag == CellData.CELL_STATUS_MARK_ERROR ){
			val = new String( "***" );
		}
		else if( obj.cellStatusFlag == CellData.CELL_STATUS_NOVALUE ){
			// An unset cell still shows identity data: No gives the row number, UnitNoSlotNo the
			// unit/slot label, SLOTNAME the slot name, Comment its text.
			if( obj.getCommond().equals( "No" ) ){
				val= Integer.toString( rowNo + 1 );
			}
			else if( obj.getCommond().equals( "UnitNoSlotNo" ) ){
				val = unitNoSlotNo;
			}
			else if( obj.getCommond().equals( "SLOTNAME" ) ){
				val = slotName;
			}
			else if( obj.getCommond().equals( "Comment" ) ){
				val = cellIgnore.getCommentText();
			}
			else{
				val = new String( "" );
			}
		}

		/* 得られたvalの値を変更する */
		if( obj instanceof CellDataString ){
			if( ! ((CellDataString)obj).getChangeFlag() ){
				val = new String( "" );
			}
		}
		else if( obj instanceof CellDataBoolean ){
			if( ! ((CellDataBoolean)obj).getChangeFlag() ){
				val = new String( "" );
			}
		}
		else if( obj instanceof CellDataDouble ){
			if( ! ((CellDataDouble)obj).getChangeFlag() ){
				val = new String( "" );
			}
		}


		return val;
	}



	public void	selectedFromTable(){

	}

	public void removedFromTable(){

	}


	public boolean isCellEditable(int colIndex){

	    	// Only column 0, the row number, is read-only.
	    	boolean ret = colIndex != 0;
	    	
	    	return ret;
	}
	
	public CellData getCellDataForCommond( String cmd ){

		CellData celldata = null;

		for( int i=0; i < data.length; i++ ){

			// No break, so with duplicate commands the last match is returned; null when none
			// matches.
			if( data[i].getCommond().equals( cmd ) ){
				celldata = data[i];
			}

		}

		return celldata;

	}

	public Object getValueForCommond( String cmd ){

		Object value = null;

		for( int i=0; i < data.length; i++ ){

			if( data[i].getCommond().equals( cmd ) ){

				if( data[i].type == CellData.CELL_TYPE_DOUBLE ){
					// Double.toString gives "5.0" for 5, unlike the formatted text from getCell;
					// NONE cells give null.
					value = Double.toString(((CellDataDouble)data[i]).getValue());
				}
				else if( data[i].type == CellData.CELL_TYPE_STRING ){
					value = ((CellDataString)data[i]).getValue();
				}
				else if( data[i].type == CellData.CELL_TYPE_BOOLEAN ){
					value = Boolean.toString(((CellDataBoolean)data[i]).getValue());
				}

			}

		}

		return value;

	}

	public int setCellDataForCommond( String cmd, String val ){

		int return_val = -1;

		// Starts at 1, so column 0 is never set by command. Empty text changes nothing; every
		// matching cell is set and the index of the last one set is returned, or -1. Non-numeric
		// text for a double cell throws NumberFormatException out of this method, unlike setCell.
		for( int i=1; i < data.length; i++ ){

			if( data[i].getCommond().equals( cmd ) ){

				if( data[i].type == CellData.CELL_TYPE_BOOLEAN ){
					if( !val.equals( "" ) ){
						if( val.equals( "On" ) ){
							((CellDataBoolean)data[i]).setValue(true);
							return_val = i;
						}
						else if( val.equals( "Off" ) ){
							((CellDataBoolean)data[i]).setValue(false);
							return_val = i;
						}
					}
				}
				else if( data[i].type == CellData.CELL_TYPE_DOUBLE ){
					if( !val.equals( "" ) ){
						((CellDataDouble)data[i]).setValue(Double.parseDouble(val));
						return_val = i;
					}
				}
				else if( data[i].type == CellData.CELL_TYPE_STRING ){
					if( !val.equals( "" ) ){
						((CellDataString)data[i]).setValue(val);
						return_val = i;
					}
				}
				else if( data[i].type == CellData.CELL_TYPE_NONE ){
					if( !val.equals( "" ) ){
						// Any matching NONE cell stores the text as its comment, not only a cell
						// named Comment as in setCell.
						data[i].setCommentText( val );
						return_val = i;
					}
				}
			}
		}

		return return_val;
	}

	public void clear(){

		// Each type's own clear runs: doubles return to their default, strings to empty, booleans
		// to true, and every cell ends up NOVALUE.
		for( int cell=0; cell<data.length; cell++){

			if( data[cell].type == CellData.CELL_TYPE_DOUBLE ){
				CellDataDouble celldatadouble = (CellDataDouble)data[cell];
				celldatadouble.clear();
			}
			else if( data[cell].type == CellData.CELL_TYPE_STRING ){
				CellDataString celldatastring = (CellDataString)data[cell];
				celldatastring.clear();
			}
			else if( data[cell].type == CellData.CELL_TYPE_BOOLEAN ){
				CellDataBoolean celldataboolean = (CellDataBoolean)data[cell];
				celldataboolean.clear();
			}
			else{
				data[cell].clear();
			}
		}

	}

	public void slotclear(){

		slotName = new String();
		slotNo = 0 ;

	}

	public int getSlotNo(){
		return slotNo;
	}

	public void setSlotNo( int no ){
		slotNo = no;
	}

	public void setSlotName( String name ){
		slotName = name;
	}

	public void setIPAddress( String ip ){
		Address = ip;
	}

	public String getUnitNoSlotNo(){
		return unitNoSlotNo;
	}

	public boolean setCellDtatusForCommond( String cmd, int status ){

		boolean result = false;

		// Like setCellDataForCommond, skips column 0 and updates every matching cell.
		for( int i=1; i < data.length; i++ ){

			if( data[i].getCommond().equals( cmd ) ){
				CellData cell_dt = data[i];
				cell_dt.setCellDataStatus( status );
			}

		}

		return result;

	}

	public void setComment( String str ){

		comment_text = str;

	}

	public void setNull(){

		// After this, any call that reads data throws NullPointerException.
		for( int i=0; i < data.length; i++ ){
			data[i] = null;
		}

		data = null;
	}



}
