/*
 * Builds a modal dialog that shows one device's status and version information in two tabs,
 * "Status" and "Version", and fills them from the given IpAddressObject. The constructor keeps the
 * object, wires both close paths to dispose, then calls initGUI before initTables, because
 * initTables reads the two BaseTable fields that initGUI creates. Device kinds 1 to 3 and kind 4
 * get different column sets and different row item classes. Each item class supplies cell values
 * by column index. InformationCellRenderer colours the status table by reading those items back
 * from the model.
 */
package sysmanager.client.scandevice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import sysmanager.client.clientcommon.BaseTable;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.client.clientcommon.TableItemInterface;
import sysmanager.common.DeviceStatus;
import sysmanager.common.DeviceVersion;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Util;

/**
 * デバイス種別毎のバージョン情報とステータスを表示
 */
public class SNDShowStatusDialog extends JDialog{

	/** ボタン */
	private JButton closeButton = new JButton("close");

	/** タブ */
	private JTabbedPane tabGroup = new JTabbedPane();

	/** 選択したIpAddressObject */
	private IpAddressObject ipObj = null;

	/** ステータス(表示用)のテーブル */
	private BaseTable tableStatus = null;

	/** バージョン(表示用)のテーブル */
	private BaseTable tableVersion = null;

	/**
	 * コンストラクタ
	 * @param parent 親フレーム
	 * @param ip 表示する機器アドレスオブジェクト
	 */
	public SNDShowStatusDialog(JFrame parent, IpAddressObject ip){
		// The third argument makes the dialog modal, so setVisible(true) on it blocks the caller
		// until dispose runs.
		super(parent, "Device Information", true);

		// Stored before initGUI, which reads the host name from this field to pick the device
		// image.
		ipObj = ip;

		//ボタンのアクション指定
		closeButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Both this button and the window close box end in dispose, which releases
						// the dialog and returns control to the modal caller.
						dispose();
					}
				});

		//ウインドウの閉じるボタンの動作を規定
		addWindowListener(
				new WindowAdapter(){
					// With DO_NOTHING_ON_CLOSE set below, this listener is the only thing that
					// closes the window from the title bar.
					public void windowClosing(WindowEvent e){
						dispose();
					}
				}
		);

		//GUIの初期化
		initGUI(ip.getDeviceKind());

		//テーブルの初期化
		initTables(ip);

		//表示
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		// The size is fixed and the window cannot be resized, so the column widths set in initGUI
		// fit a known 700x570 frame.
		setSize(700, 570);
		// Runs after setSize so that the position is computed from the final 700x570 size relative
		// to the parent.
		setLocation(Util.getPreferredPoint(parent, getSize()));
	}

	/**
	 * 列幅を固定する
	 * @param table 対象テーブル
	 * @param colmn 列番号
	 * @param width 幅
	 */
	private void setColumnWidth(BaseTable table, int colmn, int width){
		// Casts on the assumption that BaseTable uses a DefaultTableColumnModel. Setting min and
		// max to the same value pins the column, so only unpinned columns share the leftover
		// width.
		TableColumn id_col = ((DefaultTableColumnModel)table.getColumnModel()).getColumn(colmn);
		id_col.setMaxWidth(width);
		id_col.setMinWidth(width);
	}

	/**
	 * GUIの初期化
	 * @param kind デバイス種別
	 */
	private void initGUI(int kind){

		//テーブルの初期化
		if(kind == 1 || kind == 2 || kind == 3){
			// For kinds 1 to 3, column order here must match the case numbers in
			// StatusTableItem.getCell (3 columns) and VersionTableItem.getCell (4 columns).
			tableStatus   = new BaseTable(new String[] {"ID", "ModelName",   "Status"});
			tableVersion  = new BaseTable(new String[] {"ID", "Name", "Version", "Date"});
			setColumnWidth(tableStatus,   0,  30);
			setColumnWidth(tableStatus,   1, 120);
			setColumnWidth(tableVersion,  0,  30);
			setColumnWidth(tableVersion,  1, 200);
			setColumnWidth(tableVersion,  2, 200);
		}else if(kind == 4){
			// For kind 4, these 4 and 7 headers line up with the cases in
			// PFVStatusTableItem.getCell and PFVVersionTableItem.getCell.
			tableStatus   = new BaseTable(new String[] {"Slot No.",  "Slot Name",  "Error Code", "Description"});
			tableVersion  = new BaseTable(new String[] {"Slot No.",  "Slot Name",  "Model", "Serial No.", "H/W Version", "S/W Name", "S/W Version"});
			setColumnWidth(tableStatus,  0,  50);
			setColumnWidth(tableStatus,  1, 106);
			setColumnWidth(tableStatus,  2,  80);
			setColumnWidth(tableVersion, 0,  50);
		}

		//テーブルの設定
		tableStatus.getTableHeader().setReorderingAllowed(false);
		tableStatus.setRowHeight(20);
		tableStatus.setRowSelectionAllowed(true);
		// Both tables allow whole-row selection of one row at a time. InformationCellRenderer
		// tests getRowSelectionAllowed, so this decides which of its branches runs.
		tableStatus.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tableVersion.getTableHeader().setReorderingAllowed(false);
		tableVersion.setRowHeight(20);
		tableVersion.setRowSelectionAllowed(true);
		tableVersion.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//タブの設定
		tabGroup.setMaximumSize(new Dimension(300,300));

		//ボタンの設定
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton, BorderLayout.EAST);
		buttonPanel.setMaximumSize(new Dimension(100,25));

		//ベースパネルの設定
		JPanel base = new JPanel();
		// The base panel becomes the dialog's only content. Tabs and the button row are added to
		// it at the end of this method.
		getContentPane().add(base);

		//テーブルをスクロール可能にして配置
		JScrollPane scrollGroup1 = new JScrollPane();
		JPanel tabPanel = new JPanel();
		tabPanel.setLayout(new GridBagLayout());

		ImageIcon device = null;
		// Picks the picture shown beside the status table by exact host name match. Any name not
		// matched leaves device null, and the JLabel made from a null icon then shows nothing.
		if(ipObj.getHostName().equals("MKS8010") ){
			device = Util.DeviceInfoMKS8010;
		}else if(ipObj.getHostName().equals("MKS8010A") || ipObj.getHostName().equals("MKS8010B") ){
			device = Util.DeviceInfoMKS8010A;
		}else if(ipObj.getHostName().equals("CCP9000") ){
			device = Util.DeviceInfoCCP9000;
		}else if(ipObj.getHostName().equals("CCP9000A") ){
			device = Util.DeviceInfoCCP9000A;
		}else if(ipObj.getHostName().equals("MVS8000") ){
			device = Util.DeviceInfoMVS8000;
		}else if(ipObj.getHostName().equals("MVS8000SF") ){
			device = Util.DeviceInfoFan6s;
		}else if(ipObj.getHostName().equals("MVS8000A") ||
				 ipObj.getHostName().equals("MVS8000G") ||
				 ipObj.getHostName().equals("DVS9000") ){
			device = Util.DeviceInfoFanLR6s;
		}else if(ipObj.getHostName().equals("MVS8000ASF") ||
				 ipObj.getHostName().equals("MVS8000GSF") ||
				 ipObj.getHostName().equals("MVS6000") ||
				 ipObj.getHostName().equals("DVS9000SF") ){
			device = Util.DeviceInfoFanLR2s;
		}else if(ipObj.getHostName().equals("MVE-9000") ||
				 ipObj.getHostName().equals("MVE-8000A") ){
			device = Util.DeviceInfoMVE9000;
		}else if(ipObj.getHostName().equals("MVE-8000") ){
			device = Util.DeviceInfoMVE8000;
		}else if(ipObj.getHostName().equals("BKDS-9470") ){
			device = Util.DeviceInfoBKDS9470;
		}else if(ipObj.getHostName().equals("MKS-6470") ){
			device = Util.DeviceInfoMKS6470;
		}else if((ipObj.getDeviceKind()==2 &&
			      ipObj.getHostName().equals("MFS2000"))||
			     (ipObj.getDeviceKind()==1 &&
		          ipObj.getHostName().equals("MFS2000")) ){
			//ここに2000だったら表示させるコードを挟み込む
		}else if(ipObj.getHostName().equals("MKS-2470") ){
			//ここに2470だったら表示させるコードを挟み込む
		}

		// Only the status table goes in this scroll pane; the version table gets its own scroll
		// pane in the second tab.
		scrollGroup1.getViewport().add(tableStatus, null);
		JLabel deviceLabel = new JLabel(device);

		// Weights of 1.0 and BOTH fill let the status table take all spare space in the tab,
		// leaving the image cell only its natural size.
		tabPanel.add(scrollGroup1,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The image is placed to the right of the table only for kinds 1 to 3. For kind 4 the
		// table has the whole tab.
		if(kind == 1 || kind == 2 || kind == 3){
			//本体画像
			tabPanel.add(deviceLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		// Status is added first, so it is tab index 0 and is the tab shown on open.
		tabGroup.add(tabPanel, "Status");

		JScrollPane scrollGroup2 = new JScrollPane();
		tabGroup.add(scrollGroup2, "Version");
		scrollGroup2.getViewport().add(tableVersion, null);

		//Baseオブジェクトにタブとボタンを貼り付け
		base.setLayout(new GridBagLayout());
		// The tab pane has weight 1.0 and grows with the dialog. The button row in grid row 1 has
		// weight 0 and keeps its preferred height at the bottom.
		base.add(tabGroup,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		base.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * テーブルの設定
	 * @param ip 選択したIpAddressObject
	 */
	private void initTables(IpAddressObject ip){

		// The same kind that chose the columns in initGUI chooses the item classes here, so the
		// two must stay in step.
		int kind = ip.getDeviceKind();

		Vector status = ip.getStatuses();
		BaseTableModel modelStatus  = (BaseTableModel)tableStatus.getModel();
		DefaultTableColumnModel columnModelStatus = (DefaultTableColumnModel)tableStatus.getColumnModel();
		// The custom renderer is installed only on the status table's columns; the version table
		// keeps the default renderer.
		for(int i = 0; i < modelStatus.getColumnCount(); i++){
			TableColumn column = columnModelStatus.getColumn(i);
			column.setCellRenderer(new InformationCellRenderer());
		}

		Vector version = ip.getVersions();
		BaseTableModel modelVersion = (BaseTableModel)tableVersion.getModel();
		if(kind == 1 || kind == 2 || kind == 3){
			//ステータスの表示
			for(int i = 0; i < status.size(); i++){
				DeviceStatus obj = (DeviceStatus)status.get(i);
				String model = null;
				// A "Mainframe" category shows the bare item name. Any other category is prefixed,
				// e.g. category "Fan" and item "2" give "Fan:2".
				if(obj.category.equals("Mainframe")){
					model = obj.item;
				}else{
					model = new StringBuffer(obj.category).append(":").append(obj.item).toString();
				}
				// The loop index i is passed and StatusTableItem adds 1, so the first status row
				// shows ID "1".
				StatusTableItem item = new StatusTableItem(i, model, obj.description);
				modelStatus.addRow(item);
			}

			//バージョンの表示
			for(int i = 0; i < version.size(); i++){
				DeviceVersion obj = (DeviceVersion)version.get(i);
				String str = obj.description;
				String ver = null;
				String date = null;
				// Splits the description at its first "(". For "V1.2(build 7)" the version becomes
				// "V1.2" and the date "(build 7)", keeping the parenthesis. With no "(" the whole
				// text is the version and the date is "unknown".
				if(str.indexOf("(") >= 0){
					ver = str.substring(0,str.indexOf("("));
					date = str.substring(str.indexOf("("));
				}else{
					ver = str;
					date = "unknown";
				}
				VersionTableItem item = new VersionTableItem(i, obj.category, ver, date);
				modelVersion.addRow(item);
			}
		}else if(kind == 4){

			//ステータスの表示
			for(int i = 0; i < status.size(); i++){
				DeviceStatus obj = (DeviceStatus)status.get(i);
				// Level 5 entries are skipped entirely, so row count can be less than
				// status.size().
				if(obj.ErrorLv == 5)	//レベル5については表示しない
					continue;	//無表示とする

				//スロット名を取得（スロットNoに対するスロット名）
				String hName = new String("unknown");
				// Linear search of the version list for the first entry whose index equals this
				// status's slot number. If none matches, the slot name stays "unknown".
				for(int j = 0; j < version.size(); j++){
					DeviceVersion ver = (DeviceVersion)version.get(j);
					if(obj.SlotNo == ver.index){
						hName = ver.Hname;
						break;
					}
				}

				PFVStatusTableItem item = new PFVStatusTableItem(obj.ErrorLv, obj.SlotNo, hName, obj.errCode, obj.description);
				modelStatus.addRow(item);
			}

			//バージョンの表示
			for(int i = 0; i < version.size(); i++){
				DeviceVersion obj = (DeviceVersion)version.get(i);

				// Unlike the kind 1 to 3 path, the ID column here is the device's own slot index
				// rather than the loop position.
				PFVVersionTableItem item = new PFVVersionTableItem(obj.index, obj.Hname, obj.Hmodel, obj.SN, obj.Hversion, obj.Sname, obj.SVersion);
				modelVersion.addRow(item);
			}
		}
	}

	/**
	 * ステータステーブルのアイテムクラス
	 */
	private class StatusTableItem implements TableItemInterface{

		/** ID */
		private int id = 1;

		/** モデル名 */
		private String model;

		/** ステータス内容 */
		private String status;

		/** エラーフラグ */
		public boolean flg = false;

		/**
		 * コンストラクタ
		 * @param i ID
		 * @param m モデル名
		 * @param s ステータス
		 */
		public StatusTableItem(int i, String m , String s){
			// Converts the 0-based list position to a 1-based display ID, e.g. i = 2 shows "3".
			id = i + 1;
			model = m;
			// Only the exact text "ERROR" sets flg and wraps the value in HTML for red bold text.
			// The renderer uses flg to paint column 2 with a black background.
			if(s.equals("ERROR")){
				flg = true;
				status = new StringBuffer("<html><body text=red><B>").append(s).append("<B>").toString();
			}
			else status = s;
		}

		public void setCell(Object cell, int column){
		}

		/**
		 * Column indexes outside 0 to 2 return null, so an empty cell is shown.
		 */
		public Object getCell(int column){
			Object ret = null;
			switch(column){
			case 0:
				ret = Integer.toString(id);
				break;
			case 1:
				ret = model;
				break;
			case 2:
				ret = status;
				break;
			}
			return ret;
		}

		public void selectedFromTable(){
		}

		public void removedFromTable(){
		}

		// セルエディタ
		public boolean isCellEditable(int column){
			// No cell is editable, so in InformationCellRenderer every status cell takes the
			// non-editable branch.
			return false;
		}
	}

	/**
	 * バージョンテーブルのアイテムクラス
	 */
	private class VersionTableItem implements TableItemInterface{

		/** ID */
		private int id = 1;

		/** 名称 */
		private String name;

		/** バージョン */
		private String version;

		/** 日付 */
		private String date;

		/**
		 * コンストラクタ
		 * @param i ID
		 * @param n 名称
		 * @param v バージョン
		 * @param d 日付
		 */
		public VersionTableItem(int i, String n , String v, String d){
			// Same 0-based to 1-based conversion as StatusTableItem, e.g. the first version entry
			// shows ID "1".
			id = i + 1;
			name = n;
			version = v;
			date = d;

		}

		public void setCell(Object cell, int column){
		}

		public Object getCell(int column){
			Object ret = null;
			switch(column){
			case 0:
				ret = Integer.toString(id);
				break;
			case 1:
				ret = name;
				break;
			case 2:
				ret = version;
				break;
			case 3:
				ret = date;
				break;
			}
			return ret;
		}

		public void selectedFromTable(){
		}

		public void removedFromTable(){
		}

		// セルエディタ
		public boolean isCellEditable(int column){
			return false;
		}
	}

	/**
	 * PFV用ステータステーブルのアイテムクラス
	 */
	private class PFVStatusTableItem implements TableItemInterface{

		/** スロットNo */
		private int slotNo = 0;

		/** スロット名 */
		private String slotName;

		/** エラーコード */
		private String errCode;

		/** 内容 */
		private String errMsg;

		/** エラーレベル(1～3:赤表示、4:黄表示) */
		private int errLv;

		/**
		 * コンストラクタ
		 * @param lv エラーレベル
		 * @param no スロットNo
		 * @param n  スロット名(ボード名)
		 * @param c  エラーコード
		 * @param m  エラー内容
		 */
		public PFVStatusTableItem(int lv, int no, String n, String c, String m){
			// errLv drives both the HTML text colour in getCell and the black background chosen by
			// InformationCellRenderer.
			errLv = lv;
			slotNo = no;
			slotName = n;
			errCode = c;
			errMsg = m;
		}

		public void setCell(Object cell, int column){
		}

		public Object getCell(int column){
			Object ret = null;
			switch(column){
			case 0:
				// Slot number 0 shows as an empty cell instead of "0".
				if(slotNo == 0){
					ret = new String();
				}else{
					ret = Integer.toString(slotNo);
				}
				break;
			case 1:
				ret = slotName;
				break;
			case 2:
				//エラーレベル色変更
				if(errLv > 0 && errLv < 4){
					// Levels 1 to 3 give red HTML text and level 4 gives yellow. Any other level,
					// including 0, shows the plain code.
					ret = new StringBuffer("<html><body text=red>").append(errCode).toString();
				}else if(errLv == 4){
					ret = new StringBuffer("<html><body text=yellow>").append(errCode).toString();
				}else{
					ret = errCode;
				}
				break;
			case 3:
				ret = errMsg;
				break;
			}
			return ret;
		}

		public void selectedFromTable(){
		}

		public void removedFromTable(){
		}

		// セルエディタ
		public boolean isCellEditable(int column){
			return false;
		}
	}

	/**
	 * PFV用バージョンテーブルのアイテムクラス
	 */
	private class PFVVersionTableItem implements TableItemInterface{

		/** スロットNo */
		private int index = 0;

		/** スロット名 */
		private String slotName;

		/** モデル名 */
		private String modelName;

		/** シリアル  */
		private String serialNo;

		/** ハードウェアバージョン */
		private String hardVersion;

		/** ソフトウェア名 */
		private String softwareName;

		/** ソフトウェアバージョン */
		private String softwareVersion;

		/**
		 * コンストラクタ
		 * @param i   スロットNo
		 * @param sln スロット名(ボード名)
		 * @param mon  型番
		 * @param sn   シリアルNo
		 * @param hv   ハードウェアバージョン
		 * @param swn  ソフトウェア名
		 * @param swv  ソフトウェアバージョン
		 */
		public PFVVersionTableItem(int i, String sln, String mon, String sn, String hv, String swn, String swv ){
			index = i;
			slotName = sln;
			modelName = mon;
			serialNo = sn;
			hardVersion = hv;
			softwareName = swn;
			softwareVersion = swv;
		}

		public void setCell(Object cell, int column){
		}

		public Object getCell(int column){
			Object ret = null;
			switch(column){
			case 0:
				// As in PFVStatusTableItem, index 0 shows as an empty cell.
				if(index == 0){
					ret = new String();
				}else{
					ret = Integer.toString(index);
				}
				break;
			case 1:
				ret = slotName;
				break;
			case 2:
				ret = modelName;
				break;
			case 3:
				ret = serialNo;
				break;
			case 4:
				ret = hardVersion;
				break;
			case 5:
				ret = softwareName;
				break;
			case 6:
				ret = softwareVersion;
				break;
			}
			return ret;
		}

		public void selectedFromTable(){
		}

		public void removedFromTable(){
		}

		// セルエディタ
		public boolean isCellEditable(int column){
			return false;
		}
	}

	/**
	 * テーブルにステータス情報を表示する際のセルレンダラー
	 */
	private static class InformationCellRenderer extends DefaultTableCellRenderer{

		/**
		 * Called by Swing once per visible cell. DefaultTableCellRenderer reuses one label, so
		 * colours are set again on every call rather than kept from the previous cell.
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

			// The superclass sets the value, default colours and border first; the lines below
			// then override them.
			Component component =
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Both tables here enable row selection, so this branch is the one taken for them.
			if (table.getRowSelectionAllowed()) {
				// 行単位で選択可能

				if (table.isCellEditable(row, column)) {
					// 編集可能なセル
					if (!isSelected || hasFocus) {
						setOpaque(true);
						setBackground(Color.lightGray);
						setForeground(Color.black);
					}

				} else {
					//編集不可のセル(Status)

					BaseTableModel modelStatus  = (BaseTableModel)table.getModel();
					// Reads the row item back from the model to learn whether it is an error row.
					// Plain-text values in the cell do not carry that flag.
					TableItemInterface item = modelStatus.getRow(row);
					boolean flg = false;

					if(item instanceof StatusTableItem){
						flg = ((StatusTableItem)item).flg;
					}else if(item instanceof PFVStatusTableItem){
						// For kind 4 rows, levels 1 to 3 count as errors, matching the red text
						// range in PFVStatusTableItem. Level 4 rows stay unflagged.
						flg = ((PFVStatusTableItem)item).errLv > 0 && ((PFVStatusTableItem)item).errLv < 4;
					}

					//背景色と文字色の変更
					setOpaque(true);
					// Only the status column of an error row gets the black background. Every
					// other cell uses Util.backGroundColor, whether or not it is selected.
					if(flg && column==2){
						setBackground(Color.black);
					}else{
						setBackground(Util.backGroundColor);
					}
					// White is the base text colour. In HTML cells the colour given in the markup
					// takes precedence.
					setForeground(Color.white);

				}

				// The superclass resets the border on each call, so this line border appears only
				// on the cell that currently has focus.
				if (hasFocus) {
					// フォーカスのあるセル
					if(component instanceof JLabel){
						((JLabel)component).setBorder(BorderFactory.createLineBorder(Util.selectCelBorderColor));
					}
				}

			} else {
				// セル単位で選択可能

				if (table.isCellEditable(row, column)) {
					// 編集可能なセル (すべて同じ色に)
					setOpaque(true);
					setBackground(Color.lightGray);
					setForeground(Color.black);

				} else {
					// 編集不可のセル

					if (isSelected) {
						// 選択されたセル (*** フォーカスに関わらず選択されているセルすべてを同じ色にする ***)
						setOpaque(true);
						// In cell-selection mode every selected non-editable cell gets the same
						// colour, whether or not it has focus.
						setBackground(Util.selectedCelBorderColor);
						setForeground(Color.black);

					}
				}

				// The table's selected cell is compared with this cell so that a selected cell
				// without focus still gets a 2-pixel border.
				int x = table.getSelectedColumn(); // 選択されたセルのX座標
				int y = table.getSelectedRow(); // 選択されたセルのY座標
				if(hasFocus){
					// フォーカスのあるセル
					if(component instanceof JLabel){
						((JLabel)component).setBorder(BorderFactory.createLineBorder(Util.selectCelBorderColor, 2));
					}
				}else if(x == column && y == row){
					// 選択中のセル
					if(component instanceof JLabel){
						((JLabel)component).setBorder(BorderFactory.createLineBorder(Util.selectedCelBorderColor, 2));
					}
				}
			}
			return component;
		}
	}

}
