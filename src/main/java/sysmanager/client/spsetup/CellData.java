/*
 * Base record for one setup-table cell: a command string naming the cell, a type code that
 * subclasses set so callers know which value class to cast to, a display status flag, a
 * same-or-different flag and a comment. The typed subclasses set the status to OK and update the
 * difference flag each time a value is stored.
 */
package sysmanager.client.spsetup;

public class CellData{

	public static final int CELL_TYPE_NONE     = 0;
	public static final int CELL_TYPE_STRING  = 1;
	public static final int CELL_TYPE_DOUBLE  = 2;
	public static final int CELL_TYPE_BOOLEAN = 3;

	/**
	 * Format codes for double cells: doubleTOString prints codes 0, 3 and 4 as whole numbers, 1
	 * and 5 with one decimal, and anything else with two decimals.
	 */
	public static final int CELL_DOUBLE_FIGURE_0       = 0;		//整数
	public static final int CELL_DOUBLE_FIGURE_1       = 1;		//小数点第一位まで
	public static final int CELL_DOUBLE_FIGURE_2       = 2;		//小数点第二位まで
	public static final int CELL_DOUBLE_FIGURE_DEC0_STEP2  = 3;	//整数、２ステップ
	public static final int CELL_DOUBLE_FIGURE_DEC0_STEP8  = 4;	//整数、８ステップ
	public static final int CELL_DOUBLE_FIGURE_DEC1_STEP05 = 5;	//小数点第一位まで、0.5 ステップ

	public int type = CELL_TYPE_NONE;
	private String commond = new String();	//セルのコマンドを格納


	public static final int CELL_STATUS_NOVALUE     = 0;		//セルに表示するものが無い

	public static final int CELL_STATUS_OK          = 1;		//セルに基本セッティング時OKの場合

	public static final int CELL_STATUS_ERROR       = 2;		//セルエラー

	public static final int CELL_STATUS_SLOT_ERROR   = 3;		//他のスロットにエラーがあり置き換えられた場合
	public static final int CELL_STATUS_MARK_ERROR   = 4;		//他のスロットにエラーがあり

	public int cellStatusFlag = CELL_STATUS_NOVALUE;			//セルの状態を表すフラグ

	public static final int OTHER_DATA = 0;		//エラースロットの設定値
	public static final int SAME_DATA = 1;		//一般スロットの設定値

	private int DIFFERENCE_FLAG = OTHER_DATA;	//初期値はＯＴＨＥＲ(エラースロット)

	//コメント　全スロット共用
	private String commentText = new String();


	public CellData(){
	}

	public void setCommond(String cmd){
		commond = cmd;
	}

	public String getCommond(){
		return commond;
	}

	public CellData( String cmd ){
		commond = cmd;
	}

	public void setCellStatusFlag( int flag ){
		cellStatusFlag = flag;
	}

	public void clear(){
		setCellStatusFlag( CellData.CELL_STATUS_NOVALUE );
	}

	public boolean setCellDataStatus( int status ){
		boolean result = false;

		cellStatusFlag = status;

		return result;

	}

	public void setDifferenceFlag( int flag ){
		 DIFFERENCE_FLAG = flag;
	}
	
	public void setCommentText( String text ){
	
		// Storing a comment also marks the cell OK, so RowData.getCell then shows the comment
		// through its OK branch.
		cellStatusFlag = CellData.CELL_STATUS_OK;
		commentText = text;
	}
	
	public String getCommentText(){
		return commentText;
	}

}
