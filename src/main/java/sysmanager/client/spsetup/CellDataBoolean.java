/*
 * Boolean cell that pairs an On/Off value with a combo box offering "On" and "Off", drawn with
 * check icons by the nested renderer. setValue marks the cell OK, keeps the previous value and
 * records whether it changed. toString turns status and value into table text, and clear empties
 * the status and resets the value to true.
 */
package sysmanager.client.spsetup;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import sysmanager.common.Util;

//リスナにより選択されたものをこのクラスを返す
public class CellDataBoolean extends CellData{

	private boolean value = false;	//現在の値をしまう所
	private boolean beforeValue = false;	//前回(一個前)の値をしまっておく所
	private JComboBox combo;	//boolean型のValueをONとOFFという言葉に変換し、ActionListenerを付け加える
	private final ImageIcon[] onoffIcons = {Util.checkOnIcon, Util.checkOffIcon};	//ON、OFF用のアイコンの配列
	/**
	 * When false, toString gives empty text even for an OK cell, and RowData.getCell blanks the
	 * cell the same way.
	 */
	private boolean changeFlag = true;

	public CellDataBoolean( String cmd ){
		super( cmd );
		type = CellData.CELL_TYPE_BOOLEAN;
		String[] str = {"On", "Off"};
		combo = new JComboBox( str );
		combo.setRenderer( new ComboCellRenderer( this, onoffIcons ) );		//カスタマイズされたComboBoxRendererを作って追加する
	}

	public boolean getBeforeValue(){
		return beforeValue;
	}

	public void setValue( boolean val ){

		cellStatusFlag = CellData.CELL_STATUS_OK; //セルエラーフラグを“設定値入力(OK)”へをセットする

		// The previous value is kept before overwriting so the comparison below works: true then
		// true gives SAME_DATA, true then false gives OTHER_DATA.
		beforeValue = value;
		value = val;

		if( beforeValue == value ){	//OKだった場合に値が同じだったらSAME_DATA(1)をセット
			setDifferenceFlag( SAME_DATA );
		}
		else{						//OKだった場合に値が違う場合OTHER_DATA(0)をセット
			setDifferenceFlag( OTHER_DATA );
		}

	}

	public String toString(){

		String text = new String();

		// NOVALUE gives empty text, OK gives On or Off, and MARK_ERROR gives three asterisks;
		// ERROR and SLOT_ERROR match no branch and stay empty.
		if( cellStatusFlag == CellData.CELL_STATUS_NOVALUE ){
			text = "";
		}
		else if( cellStatusFlag == CellData.CELL_STATUS_OK ){
			if( changeFlag ){
				if( value ){
					text = "On";
				}
				else if( !value ){
					text = "Off";
				}
			}
			else{
				text = "";
			}
		}
		else if( cellStatusFlag == CellData.CELL_STATUS_MARK_ERROR ){
			text = "***";
		}

		return text;

	}

	public boolean getValue(){
		return value;
	}

	public void clear(){
		
		setCellStatusFlag( CellData.CELL_STATUS_NOVALUE );
		// After clearing, the next setValue compares against true, because clear sets value to
		// true.
		beforeValue = value;
		value = true;

	}

	public JComboBox getComboBox(){
		return combo;
	}


//コンボ表示用クラス
//リスナにより選択されたもの(x)にチェックマーク(checkIcon)を表示させるのに使う
	static class ComboCellRenderer extends JLabel implements ListCellRenderer{
		ImageIcon[] onoffIcons;
		int selectedIndex;
		final CellDataBoolean owner;
		
		//コンストラクタ
		public ComboCellRenderer( CellDataBoolean cellData, ImageIcon[] icons ){
			owner = cellData;
			onoffIcons = icons;
			setOpaque(true);				//背景情報を保持する
			selectedIndex = 0;			//先頭のアイコンを初期表示とする
		}

		/**
		 * Index -1 means the closed combo is being drawn. It then shows the icon of the shown
		 * value's place in the list.
		 */
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ){

			if( value != null ){							//表示用の文字列をセットする
				String text = value.toString();
				setText( text );						//文字列表示	On / Off ...
			}

			//選択された場合、selectedIndexにこのセルのindexを保持させる
			if( index != -1 && index < onoffIcons.length ){		//ComboBoxがもっている、実際のセルにあるアイコンをセットする
				setIcon( onoffIcons[index] );				//リストのアイコン表示
			}
			else{
				// Searches the list for the shown value, e.g. "Off" matches entry 1 and takes the
				// off icon; with no match setIcon is not called and the reused label keeps its
				// last icon.
				for( int i = 0; value != null && i < list.getModel().getSize() && i < onoffIcons.length; i++ ){
					if( value.equals( list.getModel().getElementAt( i ) ) ){
						setIcon( onoffIcons[i] );		//選択中のアイコン在った場合に先に表示させる
						break;
					}
				}
			}

			if( isSelected ){
				setBackground( list.getSelectionBackground() );
				setForeground( list.getSelectionForeground() );
				// Updated while a selected row is rendered; the closed box looks its value up in
				// the list instead.
				selectedIndex = index;				//選択された場合に選択中のcellのindexを保持させる
			}
			else{
				setBackground( list.getBackground() );
				setForeground( list.getForeground() );
			}

			// One label instance is returned for every row, so each call overwrites the colours,
			// and the text and icon where it can, left by the previous row.
			return this;
		}
	}

	public void setChangeFlag( boolean flag ){
		changeFlag = flag;
	}

	public boolean getChangeFlag(){
		return changeFlag;
	}

}
