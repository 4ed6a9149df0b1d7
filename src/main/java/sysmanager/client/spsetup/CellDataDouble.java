/*
 * Numeric cell that clamps stored values into a lower/upper range and formats them by a figure
 * code. setValue marks the cell OK, keeps the previous value, clamps, then sets the difference
 * flag. clear empties the status and restores the default. toString and the static doubleTOString
 * produce table text; RowData.getCell calls doubleTOString directly.
 */
package sysmanager.client.spsetup;

import java.text.DecimalFormat;

public class CellDataDouble extends CellData{

	private double value;
	private double beforeValue;
	private double uperData;
	private double lowerData;
	private double defaultData;
	private int figue = CELL_DOUBLE_FIGURE_0;

	private boolean changeFlag = true;

	public CellDataDouble( String cmd, double uData, double lData, double dData, int figure ){
		super( cmd );
		type = CellData.CELL_TYPE_DOUBLE;
		uperData = uData;
		lowerData = lData;
		defaultData = dData;
		figue = figure;

	}

	/**
	 * Leaves bounds, default and value at zero, so setValue clamps everything to 0 unless
	 * setUperData and setLowerData are called first.
	 */
	public CellDataDouble() {}

	public double getBeforeValue(){
		return beforeValue;
	}

	public double getDefaultData(){
		return defaultData;
	}

	public double getLowerData(){
		return lowerData;
	}

	public double getUperData(){
		return uperData;
	}

	public int getFigure() {
		return figue;
	}

	public double getValue(){
		return value;
	}

	public void setValue( double val ){ 

		cellStatusFlag = CellData.CELL_STATUS_OK;		//"OK"をセットする

		beforeValue = value;
		value = val;

		// Clamping happens before the comparison: with bounds 0..100 and a current value of 100,
		// setting 150 stores 100 and counts as SAME_DATA.
		if( value > uperData ){		//規定値より大きい場合には規定値代入
			value = uperData;
		}
		else if( value < lowerData ){	//規定値より小さい場合には規定値代入
			value = lowerData;
		}

		if( beforeValue == value ){		//今回の値が同じ場合"SAME_DATA" (1)をセット
			setDifferenceFlag( SAME_DATA );
		}
		else{							//今回の値が前の値と違う場合らば"OTHER_DATA" (0)をセット
			setDifferenceFlag( OTHER_DATA );
		}

	}

	public void setDefaultData( double defaultValue ){
		defaultData = defaultValue;
	}

	public void setLowerData( double lowerValue ){
		lowerData = lowerValue;
	}

	public void setUperData( double upperValue ){
		uperData = upperValue;
	}

	public void clear(){

		setCellStatusFlag( CellData.CELL_STATUS_NOVALUE );		//"CELL_STATUS_NOVALUE"(0)をセットする
		beforeValue = value;
		value = getDefaultData();

	}

	public String toString(){

		String value_str = new String();

		// Only MARK_ERROR, OK and NOVALUE produce text; ERROR and SLOT_ERROR stay empty, as does
		// an OK cell whose figure code is none of the six.
		if( cellStatusFlag == CellData.CELL_STATUS_MARK_ERROR ){
			value_str = "***";
		}
		else if( cellStatusFlag == CellData.CELL_STATUS_OK ){	//設定値入力された場合は現在の値を変換して返す

			if( changeFlag ){
				if( figue == CELL_DOUBLE_FIGURE_0 ){		//整数
					value_str = doubleTOString( value, CELL_DOUBLE_FIGURE_0 );
				}
				else if( CELL_DOUBLE_FIGURE_1 == figue ){		//小数点以下一桁
					value_str = doubleTOString( value, CELL_DOUBLE_FIGURE_1 );
				}
				else if( CELL_DOUBLE_FIGURE_2 == figue ){		//小数点以下二桁
					value_str = doubleTOString( value, CELL_DOUBLE_FIGURE_2 );
				}
				else if( CELL_DOUBLE_FIGURE_DEC0_STEP2 == figue ){
					value_str = doubleTOString( value, CELL_DOUBLE_FIGURE_DEC0_STEP2 );
				}
				else if( CELL_DOUBLE_FIGURE_DEC0_STEP8 == figue ){
					value_str = doubleTOString( value, CELL_DOUBLE_FIGURE_DEC0_STEP8 );
				}
				else if( CELL_DOUBLE_FIGURE_DEC1_STEP05 == figue ){
					value_str = doubleTOString( value, CELL_DOUBLE_FIGURE_DEC1_STEP05 );
				}
			}
			else{
				value_str = "";
			}

		}
		else if( cellStatusFlag == CellData.CELL_STATUS_NOVALUE ){
			value_str = "";
		}

		return value_str;

	}

	public static String doubleTOString( double number, int figure ){

		String value_str = new String();
		DecimalFormat format = null;

		// Step codes format like their base precision, so 3 and 4 print whole numbers and 5 prints
		// one decimal, while an unknown code falls back to two decimals. DecimalFormat rounds
		// half-even by default, so 2.5 with code 0 prints 2 and 3.5 prints 4.
		if( figure == CELL_DOUBLE_FIGURE_0 || figure == CELL_DOUBLE_FIGURE_DEC0_STEP2 || figure == CELL_DOUBLE_FIGURE_DEC0_STEP8 ){
			format = new DecimalFormat( "0" );				//整数表示
		}
		else if( figure == CELL_DOUBLE_FIGURE_1  || figure == CELL_DOUBLE_FIGURE_DEC1_STEP05){
			format = new DecimalFormat( "0.0" );			//小数点以下一桁まで
		}
		else {
			format = new DecimalFormat( "0.00" );			//小数点以下二桁まで
		}
		value_str = format.format( number );

		return value_str;
	}

	public void setChangeFlag( boolean flag ){
		changeFlag = flag;
	}

	public boolean getChangeFlag(){
		return changeFlag;
	}



}
