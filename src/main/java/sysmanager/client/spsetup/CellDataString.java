/*
 * String cell whose value is chosen from an option list shown in a combo box with up to 30 visible
 * rows; setValue marks it OK and records whether the text changed, and clear empties it.
 */
package sysmanager.client.spsetup;

import javax.swing.JComboBox;

public class CellDataString extends CellData{

	private String value = new String();
	private String beforeValue = new String();
	private String [] combo = null;
	private JComboBox combobox;
	private int combobox_MaxRow = 30;

	private boolean changeFlag = true;

	public CellDataString( String cmd, String[] options ){
		super( cmd );
		combo = options;
		type = CellData.CELL_TYPE_STRING;

		combobox = new JComboBox( combo );
		combobox.setMaximumRowCount( combobox_MaxRow );
	}

	public String getValue(){
		return value;
	}

	public String getBeforeValue(){
		return beforeValue;
	}

	public JComboBox getComboBox(){
		return combobox;
	}

	public void setValue( String val ){

		cellStatusFlag = CellData.CELL_STATUS_OK;

		beforeValue = value;
		value = val;

		if( beforeValue.equals( value ) ){			//今回値が前値に等しい場合にSAME_DATA(1)をセットする
			setDifferenceFlag( SAME_DATA );
		}
		else{
			setDifferenceFlag( OTHER_DATA );		//それ以外の場合にはOTHER_DATA(0)をセット
		}
	}

	public void setCombo( String[] strings ){
		combo = strings;
	}

	public void clear(){

		setCellStatusFlag( CellData.CELL_STATUS_NOVALUE );
		beforeValue = value;
		value = "";

	}

	/**
	 * Unlike the other cell types, toString ignores the status flag and returns the stored value
	 * whenever changeFlag is set; after clear that value is the empty string.
	 */
	public String toString(){
		if( changeFlag ){
			return value;
		}
		return new String( "" );
	}

	public void setChangeFlag( boolean flag ){
		changeFlag = flag;
	}

	public boolean getChangeFlag(){
		return changeFlag;
	}

}
