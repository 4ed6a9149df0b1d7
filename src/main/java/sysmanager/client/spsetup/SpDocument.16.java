package sysmanager.client.spsetup;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;

public class SpDocument
{
	/*
	 * TableDef1 - TableDef8はTABページごとのテーブル
	 */
	private JTable tableDef1;
	private JTable tableDef2;
	private JTable tableDef3;
	private JTable tableDef4;
	private JTable tableDef5;
	private JTable tableDef6;
	private JTable tableDef7;
	private JTable tableDef8;

	private SpFrame mainFrame;

	/*
	 * boardPageは基盤の表示ページを識別する
	 */
	private int boardPage = 0;

	/*
	 * TableTabPageは基盤ごとのTABページを識別する
	 */
	private int[] TableTabPage = new int[5];

	/*
	 * GroupIdNumはファイルから設定値を読み込むときのグループ番号を指す
	 */
	private int GroupIdNum = 1;

	/*
	 * defaultFileはデフォルトの設定ファイル
	 */
	private static final File defaultFile = new File("pfvsetup.def");

	/**
	 * Indexed as board page (0-4), tab (0-7), row (0-99).
	 */
	private RowData[][][] rowData = new RowData[5][8][100];

	private JTextField sliderTextField;


	boolean ONLINE_MODE = false;
    String putCommond = null;

    boolean sliderFirstSendFlag = false;




    
    /**
     * Reads the cell on the current board page and tab. Cell types other than String, Double and
     * Boolean report true.
     */
    public boolean getChangeFlag(int row, int column)
	{
    	CellData cell = rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[column];
    	boolean boo = true;
    	if(  cell instanceof CellDataString  ){
   		 	boo = ((CellDataString)cell).getChangeFlag();
   	}
    	else if( cell instanceof CellDataDouble ){
   		 	boo = ((CellDataDouble)cell).getChangeFlag();
   	}
    	else if( cell instanceof CellDataBoolean ){
   		 	boo = ((CellDataBoolean)cell).getChangeFlag();
   	}
		return boo;
	}


	/**
	 * Returns the selected tab of the current board page.
	 */
	public int getTable123TableTabPage()
	{
		return TableTabPage[boardPage];
	}

	
	/*
	 * ボードページと、それに付随するテーブルタブを調べ、これに該当するテーブルを取得して再描画を促す
	 */
	public void  doDisplayTableRepaint(){
		switch( TableTabPage[boardPage] )
		{
			case 0:
				if (tableDef1 != null) { tableDef1.repaint(); }
			case 1:
				if (tableDef2 != null) { tableDef2.repaint(); }
			case 2:
				if (tableDef3 != null) { tableDef3.repaint(); }
			case 3:
				if (tableDef4 != null) { tableDef4.repaint(); }
			case 4:
				if (tableDef5 != null) { tableDef5.repaint(); }
			case 5:
				if (tableDef6 != null) { tableDef6.repaint(); }
			case 6:
				if (tableDef7 != null) { tableDef7.repaint(); }
			case 7:
				if (tableDef8 != null) { tableDef8.repaint(); }
			break;
		}
	}
	
    /*
     * マウスホイール動作時のイベント
     * マウスホイールを回すと、スライダの横に表示されている値が増減され、
     * オンライン時は設定用のコマンドが作成されます。
     */
    public void mouseWheel_actionPerformed( MouseWheelEvent e)
    {

		if( !sliderFirstSendFlag ){
			CellData cell = getTable123Cell();
			if(cell == null){
				return;
			}

			CellDataDouble celldatadouble = new CellDataDouble();
			double mouseWheel_dou = 0;

			if (cell.type == 2)				// タイプがDoubleの時
			{
				// An empty slider text field leaves the value, slider and command untouched.
				if(sliderTextField.getText() == null || sliderTextField.getText().equals("")){
					return;
				}
				celldatadouble = (CellDataDouble)cell;
				// Status 0 or 4 starts from the cell default rather than the text field.
				if( celldatadouble.cellStatusFlag == 4 ||
					celldatadouble.cellStatusFlag == 0 ){
					mouseWheel_dou = celldatadouble.getDefaultData();
				}
				else{
			     mouseWheel_dou = Double.parseDouble(sliderTextField.getText());
				}
				if( ONLINE_MODE ){

					int row = getTable123Row();
					if( row == -1 ){
						return;
					}
					RowData data = rowData[boardPage][TableTabPage[boardPage]][row];

					int slot_int = data.getSlotNo();

			        String boardcmd = new String();
			        // Board pages 0 to 4 each map to a board code. Any other page leaves boardcmd
			        // empty.
			        if(boardPage == 0){ boardcmd = "DC";   }
			        else if(boardPage == 1){ boardcmd = "U/C";  }
			        else if(boardPage == 2){ boardcmd = "FS";   }
			        else if(boardPage == 3){ boardcmd = "C/C";  }
			        else if(boardPage == 4){ boardcmd = "AVM";  }

					String cmd = celldatadouble.getCommond();

					String val = null;

					if(	celldatadouble.cellStatusFlag != 0	||
						celldatadouble.cellStatusFlag != 2	||
						celldatadouble.cellStatusFlag != 3	){

						if(celldatadouble.type == 2){
							if( celldatadouble.getFigure() == 0 ){//.0
								// Each branch steps by one grid unit and snaps to that grid;
								// Math.rint rounds halves to even. With figure 1, 2.34 and
								// rotation +1 gives rint(23.4+1)=24, so 2.4.
								mouseWheel_dou = Math.rint(mouseWheel_dou + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 1 ){//.1
								mouseWheel_dou = 0.1 * Math.rint(mouseWheel_dou * 10 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 2 ){//.2
								mouseWheel_dou = 0.01 * Math.rint(mouseWheel_dou * 100 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 3 ){//2.0
								// With figure 3 the step is 2, so 5 and rotation -1 gives
								// 2*rint(2.5-1)=2*2=4.
								mouseWheel_dou = 2 * Math.rint(mouseWheel_dou * 0.5 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 4 ){//8.0
								mouseWheel_dou = 8 * Math.rint(mouseWheel_dou * 0.125 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 5 ){//.5
								mouseWheel_dou = 0.5 * Math.rint(mouseWheel_dou * 2 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
						}

						if( val != null ){
							if(mouseWheel_dou <= celldatadouble.getUperData() && mouseWheel_dou >= celldatadouble.getLowerData() ){

								// The command is only stored in putCommond, in the form "put
								// SLOT<slot>@<board>@<cmd>#<val>". It is built only when the value
								// lies within the lower and upper limits.
								putCommond = new StringBuffer("put SLOT").
												 append(slot_int).append("@").append(boardcmd).append("@").append(cmd).append("#").append(val).toString();

								JSlider slider = mainFrame.getSlider();
									BoundedRangeModel sliderModel = slider.getModel();
									// The slider works in integer units scaled by 10^figure, and
									// the cast truncates toward zero. With figure 1, 2.4 becomes
									// 24.
									int val_int = (int)(mouseWheel_dou * Math.pow(10,celldatadouble.getFigure()));
									sliderModel.setValue(val_int);
							}
						}
					}
				}
				else{

					JTextField textField = sliderTextField;

					if( celldatadouble.getFigure() == 0 ){//.0
						mouseWheel_dou = Math.rint(mouseWheel_dou + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 1 ){//.1
						mouseWheel_dou = 0.1 * Math.rint(mouseWheel_dou * 10 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 2 ){//.2
						mouseWheel_dou = 0.01 * Math.rint(mouseWheel_dou * 100 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 3 ){//2.0
						mouseWheel_dou = 2 * Math.rint(mouseWheel_dou * 0.5 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 4 ){//8.0
						mouseWheel_dou = 8 * Math.rint(mouseWheel_dou * 0.125 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 5 ){//.5
						mouseWheel_dou = 0.5 * Math.rint(mouseWheel_dou * 2 + (double)e.getWheelRotation());
					}

					if(mouseWheel_dou <= celldatadouble.getUperData() && mouseWheel_dou >= celldatadouble.getLowerData() ){

						textField.setText(CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure() ));

						celldatadouble.setValue(mouseWheel_dou);
					}

					JSlider slider = mainFrame.getSlider();
						BoundedRangeModel sliderModel = slider.getModel();
						int val_int = (int)(mouseWheel_dou * Math.pow(10,celldatadouble.getFigure()));
						sliderModel.setValue(val_int);

				}
		}
			else{
				// Cells that are not of the Double type disable the slider instead of stepping.
				mainFrame.setSliderEnabled(false);
			}

		}
		// This runs on every call, so a true sliderFirstSendFlag swallows exactly one wheel event
		// and is then cleared.
		sliderFirstSendFlag = false;
    }




	/*
	 * ReadPfvSetUpFileは設定ファイルから項目を取り出すクラス。
	 */
  	public class ReadPfvSetUpFile
	{
  		private final Pattern pattern_fileHeader = Pattern.compile(".. this file is SystemManager v1.40 Pfvsp Setup only ..");
  		private final Pattern pattern_HKSP = Pattern.compile("^.HKSP.*");
  		private final Pattern pattern_HKSP525 = Pattern.compile(".HKSP-525.");
  		private final Pattern pattern_HKSP1125 = Pattern.compile(".HKSP-1125.");
  		private final Pattern pattern_HKSP008H = Pattern.compile(".HKSP-008HD.");
  		private final Pattern pattern_HKSP313 = Pattern.compile(".HKSP-313.");
  		private final Pattern pattern_HKSP105 = Pattern.compile(".HKSP-105.");

  		private final Pattern pattern_number = Pattern.compile("number=");
  		private final Pattern pattern_number_optional = Pattern.compile("^number=.*");
  		private final Pattern pattern_pfvsp = Pattern.compile("pfvsp=");
  		private final Pattern pattern_slot = Pattern.compile("slot=");
  		private final Pattern pattern_name = Pattern.compile("name=");
  		private final Pattern pattern_group_optional = Pattern.compile("group=.*");
  		private final Pattern pattern_group = Pattern.compile("group=");
  		private final Pattern pattern_SLOT = Pattern.compile("SLOT.*");

		private int group;
		private String[] para;

		private Vector paras_HKSP525 = new Vector();
		private Vector paras_HKSP1125 = new Vector();
		private Vector paras_HKSP008H = new Vector();
		private Vector paras_HKSP313 = new Vector();
		private Vector paras_HKSP105 = new Vector();

		boolean readErrorFlg = false;

		String work_str = new String();

		int boardflg = 0;


		public ReadPfvSetUpFile(File file)
		{
			try
	    	{
				// Each early return leaves every list empty and readErrorFlg false.
				if ( !file.exists() ){									//File存在チェック
					return;
				}

				if( file.equals(defaultFile) && mainFrame.isOffLineMode() ){	//オフラインモードのデフォルトファイルは読み込まない
					return;
				}

				if( mainFrame.isIllegalGrpFlg() && !mainFrame.isOffLineMode() ){//オンライン時にグループ状態が不正の場合は読み込まない
					return;
				}

				BufferedReader in = new BufferedReader( new FileReader(file) );
				String str = in.readLine();

				if( pattern_fileHeader.matcher(str).matches()  )
				{
					str = in.readLine();									//ヘッダの次の行がグループナンバ
					if( pattern_group_optional.matcher(str).matches() )
					{
						// A non-numeric group ends reading through the NumberFormatException
						// handler, and readErrorFlg stays false.
						group = Integer.parseInt( pattern_group.matcher(str).replaceFirst("") );

						if( file.equals(defaultFile) )
						{
							// While GroupIdNum is still 1, the first group in the default file is
							// adopted. This changes the document's GroupIdNum for later reads.
							if( GroupIdNum == 1 &&
								group != GroupIdNum ){
								GroupIdNum = group;
							}

							if(	group != GroupIdNum ){
									// If the wanted group never appears, this loop reaches end of
									// file and no rows are read.
									while(  (str = in.readLine() ) != null )	//指定のグループにくるまで飛ばす
									{
										if( pattern_group_optional.matcher(str).matches() )
										{
											group = Integer.parseInt( pattern_group.matcher(str).replaceFirst("") );
											if( group == GroupIdNum ){
												break;
											}
										}
									}
							}
						}
					}
					else
					{
						readErrorFlg = true;
					}

				    // Only board lines, number= lines and SLOT lines are accepted. Any other line,
				    // including a blank one or the next group= line, sets readErrorFlg and stops
				    // reading.
				    while( (work_str = in.readLine() ) != null	)
				    {
				    	if( pattern_HKSP.matcher(work_str).matches() ){
				      		// Each board pattern must match the whole line, with exactly one
				      		// character on each side of the board name.
				      		if( pattern_HKSP525.matcher(work_str).matches() ){
				      			boardflg = 1;
				    		}
				      		else if( pattern_HKSP1125.matcher(work_str).matches() ){
				      			boardflg = 2;
				    		}
				      		else if( pattern_HKSP008H.matcher(work_str).matches() ){
				      			boardflg = 3;
				    		}
				      		else if( pattern_HKSP313.matcher(work_str).matches() ){
				      			boardflg = 4;
				    		}
				      		else if( pattern_HKSP105.matcher(work_str).matches() ){
				      			boardflg = 5;
				    		}
				    		else{
				    			readErrorFlg = true;
				    			break;
			    			}
				      	}
			      		else if( pattern_number_optional.matcher(work_str).matches() )
			      		{
			      			Pattern pattern_split =  Pattern.compile(",");
			      			String[] para_work = pattern_split.split( work_str );
			      			// Lines with fewer than four comma-separated fields leave the
			      			// remaining entries null. A missing name becomes "".
			      			String[] para = new String[4];

			      			for(int i=0; i<para_work.length; i++){
			      				para[i] = para_work[i];
			      			}

			      			Matcher matcher = pattern_number.matcher(para[0]);
			      			para[0] = matcher.replaceFirst("");

			      			matcher = pattern_pfvsp.matcher(para[1]);
			      			para[1] = matcher.replaceFirst("");

			      			matcher = pattern_slot.matcher(para[2]);
			      			para[2] = matcher.replaceFirst("");

			      			if(para[3] != null){
			      				if(!para[3].equals("")){
				      				matcher = pattern_name.matcher(para[3]);
				      				para[3] = matcher.replaceFirst("");
			      				}
			      			}
			      			else{
			      				para[3] = "";
			      			}

			      			// Rows read before any board line leave boardflg at 0 and are dropped.
			      			if     ( boardflg == 1 ) paras_HKSP525.add(para);
			      			else if( boardflg == 2 ) paras_HKSP1125.add(para);
			      			else if( boardflg == 3 ) paras_HKSP008H.add(para);
			      			else if( boardflg == 4 ) paras_HKSP313.add(para);
			      			else if( boardflg == 5 ) paras_HKSP105.add(para);
			      		}
			      		else if( pattern_SLOT.matcher(work_str).matches() ){
			      			continue;
			      		}
			      		else{
			      			readErrorFlg = true;
			      			break;
			      		}
				    }
				    in.close();
				}
				else
				{
					readErrorFlg = true;
				}
	    	} catch (NumberFormatException e) {
	 			e.printStackTrace();
	 		} catch (FileNotFoundException e) {
	 			e.printStackTrace();
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
		}

		public int getGroup()
		{
			return group;
		}
		public int getParas_HKSP525MaxLength()
		{
			return paras_HKSP525.size();
		}
		public int getParas_HKSP1125MaxLength()
		{
			return paras_HKSP1125.size();
		}
		public int getParas_HKSP008HMaxLength()
		{
			return paras_HKSP008H.size();
		}
		public int getParas_HKSP313MaxLength()
		{
			return paras_HKSP313.size();
		}
		public int getParas_HKSP105MaxLength()
		{
			return paras_HKSP105.size();
		}

		public String[] getParas_HKSP525(int i)
		{
			return (String[])paras_HKSP525.get(i);
		}
		public String[] getParas_HKSP1125(int i)
		{
			return (String[])paras_HKSP1125.get(i);
		}
		public String[] getParas_HKSP008H(int i)
		{
			return (String[])paras_HKSP008H.get(i);
		}
		public String[] getParas_HKSP313(int i)
		{
			return (String[])paras_HKSP313.get(i);
		}
		public String[] getParas_HKSP105(int i)
		{
			return (String[])paras_HKSP105.get(i);
		}

		public String getIPAddress(int grp,int pfv){

			String ipAddress = new String();
			int ip1=10,ip2=0,ip3=4,ip4=0;

			if( (grp <= 0 || grp >= 5) ){							//グループナンバのエラー
				readErrorFlg = true;
			}
			else{
				// The second octet is the group plus 128 and the fourth is the PFV number.
				// Out-of-range input sets readErrorFlg and leaves that octet at 0.
				ip2 = grp + 128;
			}

			if( pfv <= 0 || pfv >= 17 ){							//PFV番号のエラー
				readErrorFlg = true;
			}
			else{
				ip4 = pfv;
			}

			ipAddress = new StringBuffer(String.valueOf(ip1)).
			 				append(".").
			 				append(ip2).
			 				append(".").
			 				append(ip3).
			 				append(".").
			 				append(ip4).
							toString();

			return ipAddress;
		}

		public boolean getReadErrorFlg(){
			return readErrorFlg;
		}

		/**
		 * After a clear, the matching get and size methods must not be called, because the list is
		 * null.
		 */
		public void clearParas_HKSP525()
		{
			paras_HKSP525 = null;
		}
		public void clearParas_HKSP1125()
		{
			paras_HKSP1125 = null;
		}
		public void clearParas_HKSP008H()
		{
			paras_HKSP008H = null;
		}
		public void clearParas_HKSP313()
		{
			paras_HKSP313 = null;
		}
		public void clearParas_HKSP105()
		{
			paras_HKSP105 = null;
		}

	}
}
