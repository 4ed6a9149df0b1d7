/*
 * Shows localized Swing message dialogs from a fixed catalog of numbered messages. Each
 * MessageObject pairs an int key with a button layout, an optional icon, button labels, and
 * Japanese and English HTML text. Class initialization loads the catalog array into the sorted map
 * table, keyed by that int. The Msg overloads look up a key, take the Japanese text when getLocale
 * reports a Japan default locale, and optionally fill '^' placeholders with tokens. They then pass
 * the result to MsgOut, which picks the dialog kind and returns the pressed button's index.
 * getValue returns the same localized text without showing anything.
 */
package sysmanager.client.clientcommon;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import sysmanager.common.Util;

/**
 * All state and behaviour are static. Class initialization runs before the first static call, so
 * the table is already full whenever any Msg or getValue runs.
 */
public class Message2
{
	private static final boolean LANG = true;
	/**
	 * Maps Integer key to MessageObject. It is declared above the static block, and static
	 * initializers run in textual order, so the map exists before the block fills it. Lookups box
	 * the int key, and Integer compares by value, so a fresh Integer finds the stored entry.
	 */
	static TreeMap table = new TreeMap();

	/**
	 * One catalog entry. Its fields are package-private and set only by the constructor. bt_text
	 * may be null, which the option-dialog paths turn into a single standard OK button.
	 */
	public static class MessageObject{
		/**
		 * Must be unique across the catalog, because it becomes the table key and a later put with
		 * the same key replaces the earlier entry.
		 */
		int key;
		/**
		 * Holds one of TYPE_OK, TYPE_OK_CANCEL or TYPE_YES_NO_CANCEL. Only the untimed MsgOut
		 * reads it; any other value gets an error-styled message dialog there.
		 */
		int bt_type;
		ImageIcon icon;
		String[] bt_text;
		String msg;
		String msg_jp;

		/**
		 * The Japanese text comes before the English one, the reverse of the field order above.
		 * Swapping them in a new entry would show each language's text under the other locale.
		 */
		public MessageObject( int key,int type,ImageIcon icon,String[] btTxt,String msg_jp,String msg )
		{
			this.key = key;
			this.bt_type = type;
			this.icon = icon;
			this.bt_text = btTxt;
			this.msg = msg;
			this.msg_jp = msg_jp;
		}
		/**
		 * The static block and the constructor both use this to key the table.
		 */
		public int getKey(){return key;}
	}
	/**
	 * Button-layout codes, compared with == in MsgOut. Callers get back a button index from the
	 * dialog, not one of these codes.
	 */
	static public int TYPE_OK 			= 0;
	static public int TYPE_OK_CANCEL	= 1;
	static public int TYPE_YES_NO_CANCEL= 2;
	/**
	 * Each group has its own base so keys stay distinct: FM 20000, PFV 50000, RE 60000, VC 70000,
	 * SYS 100000, SNH 300000, SW 400000. An offset inside a group must stay below the gap to the next base;
	 * for example, an RE offset of 10000 would collide with VC's base. These are non-final ints,
	 * so they cannot be used as case labels in a switch.
	 */
	static public int MSG_SYS0000 = 100000;
	/**
	 * Each key is base plus offset, so MSG_SYS0012 is 100000 + 12 = 100012. Keys are copied into
	 * the table once, at class initialization. Reassigning one of these public fields later does
	 * not rekey the table, so Msg with the new value would find nothing and show the fallback.
	 */
	static public int MSG_SYS0001 = MSG_SYS0000 +  1;
	static public int MSG_SYS0002 = MSG_SYS0000 +  2;
	static public int MSG_SYS0003 = MSG_SYS0000 +  3;
	static public int MSG_SYS0004 = MSG_SYS0000 +  4;
	static public int MSG_SYS0005 = MSG_SYS0000 +  5;
	static public int MSG_SYS0006 = MSG_SYS0000 +  6;
	static public int MSG_SYS0007 = MSG_SYS0000 +  7;
	static public int MSG_SYS0008 = MSG_SYS0000 +  8;
	static public int MSG_SYS0009 = MSG_SYS0000 +  9;
	static public int MSG_SYS0010 = MSG_SYS0000 + 10;
	static public int MSG_SYS0011 = MSG_SYS0000 + 11;
	static public int MSG_SYS0012 = MSG_SYS0000 + 12;
	static public int MSG_SYS0013 = MSG_SYS0000 + 13;
	static public int MSG_SYS0014 = MSG_SYS0000 + 14;
	static public int MSG_SYS0015 = MSG_SYS0000 + 15;
	static public int MSG_SYS0016 = MSG_SYS0000 + 16;
	static public int MSG_SYS0017 = MSG_SYS0000 + 17;
	static public int MSG_SYS0018 = MSG_SYS0000 + 18;
	static public int MSG_SYS0019 = MSG_SYS0000 + 19;
	static public int MSG_SYS0020 = MSG_SYS0000 + 20;
	static public int MSG_SYS0021 = MSG_SYS0000 + 21;
	static public int MSG_SYS0022 = MSG_SYS0000 + 22;
	static public int MSG_SYS0023 = MSG_SYS0000 + 23;
	static public int MSG_SYS0024 = MSG_SYS0000 + 24;
	static public int MSG_SYS0025 = MSG_SYS0000 + 25;
	static public int MSG_SYS0026 = MSG_SYS0000 + 26;
	static public int MSG_SYS0027 = MSG_SYS0000 + 27;
	static public int MSG_SYS0028 = MSG_SYS0000 + 28;
	static public int MSG_SYS0029 = MSG_SYS0000 + 29;

	/**
	 * Only offset 5 is defined in this group, giving key 300005.
	 */
	static public int MSG_SNH0000 = 300000;
	static public int MSG_SNH0005 = MSG_SNH0000 + 5;

	static public int MSG_SW0000 = 400000;
	static public int MSG_SW0001 = MSG_SW0000 + 1;
	static public int MSG_SW0002 = MSG_SW0000 + 2;
	static public int MSG_SW0003 = MSG_SW0000 + 3;
	static public int MSG_SW0004 = MSG_SW0000 + 4;
	static public int MSG_SW0005 = MSG_SW0000 + 5;
	static public int MSG_SW0006 = MSG_SW0000 + 6;
	static public int MSG_SW0007 = MSG_SW0000 + 7;

	/**
	 * MSG_FM0030 works out to 20000 + 30 = 20030, far below the PFV base of 50000.
	 */
	static public int MSG_FM0000 = 20000;
	static public int MSG_FM0001 = MSG_FM0000 + 1;
	static public int MSG_FM0002 = MSG_FM0000 + 2;
	static public int MSG_FM0003 = MSG_FM0000 + 3;
	static public int MSG_FM0004 = MSG_FM0000 + 4;
	static public int MSG_FM0005 = MSG_FM0000 + 5;
	static public int MSG_FM0006 = MSG_FM0000 + 6;
	static public int MSG_FM0007 = MSG_FM0000 + 7;
	static public int MSG_FM0008 = MSG_FM0000 + 8;
	static public int MSG_FM0009 = MSG_FM0000 + 9;
	static public int MSG_FM0010 = MSG_FM0000 + 10;
	static public int MSG_FM0011 = MSG_FM0000 + 11;
	static public int MSG_FM0012 = MSG_FM0000 + 12;
	static public int MSG_FM0013 = MSG_FM0000 + 13;
	static public int MSG_FM0014 = MSG_FM0000 + 14;
	static public int MSG_FM0015 = MSG_FM0000 + 15;
	static public int MSG_FM0016 = MSG_FM0000 + 16;
	static public int MSG_FM0017 = MSG_FM0000 + 17;
	static public int MSG_FM0018 = MSG_FM0000 + 18;
	static public int MSG_FM0019 = MSG_FM0000 + 19;
	static public int MSG_FM0020 = MSG_FM0000 + 20;
	static public int MSG_FM0021 = MSG_FM0000 + 21;
	static public int MSG_FM0022 = MSG_FM0000 + 22;
	static public int MSG_FM0023 = MSG_FM0000 + 23;
	static public int MSG_FM0024 = MSG_FM0000 + 24;
	static public int MSG_FM0025 = MSG_FM0000 + 25;
	static public int MSG_FM0026 = MSG_FM0000 + 26;
	static public int MSG_FM0027 = MSG_FM0000 + 27;
	static public int MSG_FM0028 = MSG_FM0000 + 28;
	static public int MSG_FM0029 = MSG_FM0000 + 29;
	static public int MSG_FM0030 = MSG_FM0000 + 30;

	static public int MSG_PFV0000 = 50000;
	static public int MSG_PFV0001 = MSG_PFV0000 + 1;
	static public int MSG_PFV0002 = MSG_PFV0000 + 2;
	static public int MSG_PFV0003 = MSG_PFV0000 + 3;
	static public int MSG_PFV0004 = MSG_PFV0000 + 4;
	static public int MSG_PFV0005 = MSG_PFV0000 + 5;
	static public int MSG_PFV0006 = MSG_PFV0000 + 6;
	static public int MSG_PFV0007 = MSG_PFV0000 + 7;
	static public int MSG_PFV0008 = MSG_PFV0000 + 8;
	static public int MSG_PFV0009 = MSG_PFV0000 + 9;
	static public int MSG_PFV0010 = MSG_PFV0000 + 10;
	static public int MSG_PFV0011 = MSG_PFV0000 + 11;
	static public int MSG_PFV0012 = MSG_PFV0000 + 12;
	static public int MSG_PFV0013 = MSG_PFV0000 + 13;
	static public int MSG_PFV0014 = MSG_PFV0000 + 14;
	static public int MSG_PFV0015 = MSG_PFV0000 + 15;

	static public int MSG_RE0000 = 60000;
	static public int MSG_RE0001 = MSG_RE0000 + 1;
	static public int MSG_RE0002 = MSG_RE0000 + 2;
	static public int MSG_RE0003 = MSG_RE0000 + 3;
	static public int MSG_RE0004 = MSG_RE0000 + 4;
	static public int MSG_RE0005 = MSG_RE0000 + 5;
	static public int MSG_RE0006 = MSG_RE0000 + 6;	// Memory Full
	static public int MSG_RE0007 = MSG_RE0000 + 7;  // Pair Mode
    static public int MSG_RE0008 = MSG_RE0000 + 8;  //Save Sequence

	static public int MSG_VC0000 = 70000;
	static public int MSG_VC0001 = MSG_VC0000 + 1;  //Video & Key Mode
	static public int MSG_VC0002 = MSG_VC0000 + 2;  //Video Mode not change

    /**
     * Button label sets shared by many entries. They are mutable static arrays, so changing an
     * element relabels every dialog that uses it. The dialog returns the index of the pressed
     * label: with bt_text002 {"Cancel","OK"} a return of 1 means OK, while with bt_text000
     * {"OK","Cancel"} a return of 1 means Cancel.
     */
    static String[] bt_text000 = {"OK","Cancel"};
    static String[] bt_NoYes = {"No","Yes"};
    static String[] bt_text001 = {"OK","NO","Cancel"};
    static String[] bt_text002 = {"Cancel","OK"};
	static String[] bt_text010 = {"Connect","Cancel"};
	static String[] bt_text011 = {"Ignore","OK"};
    static String[] bt_text012 = {"no need","Do it"};
    /**
     * Used by the overwrite prompt: a return of 0 is Yes, 1 is Yes to All and 2 is No.
     */
    static String[] bt_textFM  = {"Yes","Yes to All","No"};
	static String[] bt_textStore = {"Store","Cancel"};
	/**
	 * The catalog, inserted into table in this order. Entries name the key constants and label
	 * arrays by simple name, so those must stay declared above, since Java rejects such a forward
	 * reference. A '^' in either text marks a slot for the token form of Msg or for
	 * getValue(int,String). Several TYPE_OK entries carry bt_text000: the untimed dialog ignores
	 * those labels, but the timed dialog shows OK and Cancel.
	 */
	private final static MessageObject[] msg = {
			new MessageObject(	MSG_SYS0001
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text010
					,			"<html><body bgcolor=black text=red>指定された接続先に接続できませんでした。<BR>電源が切れていないか、接続先IPを確認してください。"
					,			"<html><body bgcolor=black text=red>Could not find a server application."),
			new MessageObject(	MSG_SYS0002
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text010
					,			"<html><body bgcolor=black text=red>RMIの接続不良のため接続できませんでした。"
					,			"<html><body bgcolor=black text=red>The server application is found.<br>However, it cannot connet to the client PC."),
			new MessageObject(	MSG_SYS0003
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text010
					,			"<html><body bgcolor=black text=red>バージョンが異なるため接続できませんでした<BR>Server version ^<BR>Client version ^<BR>またはサーバーのHostsの設定を確認してください。"
					,			"<html><body bgcolor=black text=red>Version mismatch.<br>Version of server pc is ^<br>Version of client pc is ^<br>Or Host setting of server pc is incorrect."),
			new MessageObject(	MSG_SYS0004
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>SystemManagerは既に起動済みです"
					,			"<html><body bgcolor=black text=red>SystemManager Cliet is already executed !" ),
			new MessageObject(	MSG_SYS0005
					,			TYPE_OK
					,			null
					,			null
					,			"<html>読み込みエラーが発生しました"
					,			"<html>File Read Error" ),
			new MessageObject(	MSG_SYS0006
					,			TYPE_OK
					,			null
					,			null
					,			"<html>書き込みエラーが発生しました"
					,			"<html>File Write Error"),
			new MessageObject(	MSG_SYS0007
					,			TYPE_OK
					,			null
					,			null
					,			"<html>ユーザーズガイドが見つかりませんでした。"
					,			"<html>not found User's Guide" ),
			new MessageObject(	MSG_SYS0008
					,			TYPE_OK
					,			null
					,			null
					,			"<html>送信エラーが発生しました"
					,			"<html>Socket read error !!!"),
			new MessageObject(	MSG_SYS0009
					,			TYPE_OK
					,			null
					,			null
					,			"<html>受信エラーが発生しました"
					,			"<html>Socket write error !!!" ),
			new MessageObject(	MSG_SYS0010
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body text=Lime>完了"
					,			"<html><body text=Lime>Finished !"),
			new MessageObject(	MSG_SYS0011
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html>上書きしますか？"
					,			"<html>File OverWrite?" ),
			new MessageObject(	MSG_SYS0012
					,			TYPE_YES_NO_CANCEL
					,			null
					,			bt_text001
					,			"<html>保存しますか？"
					,			"<html>Save changes ?"),
			new MessageObject(	MSG_SYS0013
					,			TYPE_OK_CANCEL
					,			Util.putIcon2
					, 			bt_text000
					,			"<html><body text=Lime>送信してもよろしいですか？"
					,			"<html><body text=Lime>Send to Switcher ?"),
			new MessageObject(	MSG_SYS0014
					,			TYPE_OK_CANCEL
					,			Util.getIcon2
					, 			bt_text000
					,			"<html><body text=Lime>受信してもよろしいですか？"
					,			"<html><body text=Lime>Receive from Switcher?"),
			new MessageObject(	MSG_SYS0015
					,			TYPE_OK
					,			null
					, 			null
					,			"<html><body bgcolor=black text=red>SystemManagerを実行出来ません"
					,			"<html><body bgcolor=black text=red>System Manager can't Executed !!!"),
			new MessageObject(	MSG_SYS0016
					,			TYPE_OK
					,			null
					, 			null
					,			"<html><body bgcolor=black text=red>サーバーとの接続が切断されました"
					,			"<html><body bgcolor=black text=red>Not responding data server !"),
			new MessageObject(	MSG_SYS0017
					,			TYPE_OK
					,			null
					, 			null
					,			"<html><body bgcolor=black text=red>サーバーとの通信エラーが発生しました。<BR>クライアントのアプリケーションを再起動して下さい。"
					,			"<html><body bgcolor=black text=red>Communication Error with server pc.<BR>You need to restart client application."),
			new MessageObject(	MSG_SYS0018
					,			TYPE_OK
					,			null
					, 			null
					,			"<html><body bgcolor=black text=red>SystemManagerのライセンスを認証出来ませんでした。"
					,			"<html><body bgcolor=black text=red>SystemManager License cannot be attested !"),
			new MessageObject(	MSG_SYS0019
					,			TYPE_OK
					,			null
					, 			null
					,			"<html><body bgcolor=black text=red>すでに１０クライアントが Log Onしています。"
					,			"<html><body bgcolor=black text=red>Already 10 clients Logging On !"),
			new MessageObject(	MSG_SYS0020
					,			TYPE_OK
					,			null
					, 			null
					, 			"<html><body bgcolor=black text=red>エラーが検知されました。<BR>詳細はDevice Monitorで確認して下さい。"
					,			"<html><body bgcolor=black text=red>Error was detected.<BR>For Details, see the Device Monitor."),
			new MessageObject(	MSG_SYS0021
					,			TYPE_OK
					,			null
					, 			null
					, 			"<html><body bgcolor=black text=red>他の画面を終了後に使用して下さい。"
					,			"<html><body bgcolor=black text=red>Close other GUI ! Please push later."),
			new MessageObject(	MSG_SYS0022
					,			TYPE_OK
					,			null
					, 			null
					, 			"<html><body bgcolor=black text=red>Serverがシャットダウンされました。すぐに終了して下さい。"
					,			"<html><body bgcolor=black text=red>The server pc will be shutdonw, after few minits.<BR>You need to exit."),
			new MessageObject(	MSG_SYS0023
					,			TYPE_OK_CANCEL
					,			null
					, 			bt_text012
					,			"<html><body bgcolor=black text=red>Serverをシャットダウンしますか？"
					,			"<html><body bgcolor=black text=red>Do you need server shoutdown ?"),
			new MessageObject(	MSG_SYS0024
					,			TYPE_OK_CANCEL
					,			null
					, 			bt_NoYes
					,			"<html><body bgcolor=black text=red>本当にサーバーをシャットダウンしますか？"
					,			"<html><body bgcolor=black text=red>Do you want to shutdown the server pc ?"),
			new MessageObject(	MSG_SYS0025
					,			TYPE_OK
					,			null
					,			null
					,			"<html>接続エラーが発生しました"
					,			"<html>Socket connect error !!!"),
			new MessageObject(	MSG_SYS0026
					,			TYPE_OK
					,			null
					,			null
					,			"<html>読み込み時にエラーが発生しました"
					,			"<html>File Read error !!!"),
			new MessageObject(	MSG_SYS0027
					,			TYPE_OK
					,			null
					,			null
					,			"<html>保存時にエラーが発生しました"
					,			"<html>File Write error !!!"),
			new MessageObject(	MSG_SYS0028
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>パネルによって禁止状態になっています。"
					,			"<html><body bgcolor=black text=red>Disabled by Control Panel !"),
			new MessageObject(	MSG_SYS0029
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Can not connect to network.<br>Please restart PC."
					,			"<html>Can not connect to network.<br>Please restart PC."),
			new MessageObject(	MSG_SNH0005
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>エラーが検知されました。( Server : ^ )<BR>詳細はDevice Monitorで確認して下さい。"
					,			"<html><body bgcolor=black text=red>Error was detected. ( Server : ^ )<BR>For Details, see the Device Monitor."),
			new MessageObject(	MSG_SW0001
					,			TYPE_OK_CANCEL
					,			Util.open_gui
					,			bt_text002
					,			"<html><body bgcolor=black text=red>開く際にControl PanelのGUIに影響が数秒間でますが、<br>開きますか？"
					,			"<html><body bgcolor=black text=red>Influence will be happened few seconds, during opening window,<br>Do you want to open GUI ?"),
			new MessageObject(	MSG_SW0002
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>コントロールパネルが見つかりませんでした。"
					,			"<html><body bgcolor=black text=red>Control Panel is not found."),
			new MessageObject(	MSG_SW0003
					,			TYPE_OK
					,			null
					, 			null
					, 			"<html><body bgcolor=black text=red>開けるSwitcher GUI は ^ 枚です。"
					,			"<html><body bgcolor=black text=red>^ panel gui screens are already opened."),
			new MessageObject(	MSG_FM0001
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>送信するファイル数が多過ぎます。"
					,			"<html><body bgcolor=black text=red>Please reduce the number of files."),
			new MessageObject(	MSG_FM0002
					,			TYPE_YES_NO_CANCEL
					,			null
					,			bt_textFM
					,			"<html><body bgcolor=black text=red>同じ名前のファイルが既に存在しています。<BR>上書きしますか？<BR>[^]"
					,			"<html><body bgcolor=black text=red>Already exist FrameMemory Name !<BR>Overwrite ?<BR>[^]"),
			new MessageObject(	MSG_FM0003
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html><body text=Lime>セットアップ後にMAVが自動的に再起動します。"
					,			"<html><body text=Lime>MAV: disk recorder will be restarted automatically.<BR>Do you want to put setup file ?"),
			new MessageObject(	MSG_FM0004
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html><body text=Lime>バックアップにはある程度のハードディスク空き領域を必要とします。<BR>選択したディレクトリをバックアップしてもよろしいですか？"
					,			"<html><body text=Lime>A certain amount of hard disk availability is needed for backup.<BR>May I back up the selected folder ?"),
			new MessageObject(	MSG_FM0005
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html><body text=Lime>選択したディレクトリのデータを削除して置き換えます。<BR>本当にデータを回復してもよろしいですか？"
					,			"<html><body text=Lime>The selected folder will be deleted and replaced.<BR>May I restore data truly ?"),
			new MessageObject(	MSG_FM0006
					,			TYPE_YES_NO_CANCEL
					,			null
					,			bt_text001
					,			"<html><body text=Lime>Frame Memory用にフォルダを作成しますか？"
					,			"<html><body text=Lime>Make Frame Memory Folder ?"),
			new MessageObject(	MSG_FM0007
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Slot Nameには次の文字は使えません。<BR># &lt; &gt; &amp; \" '"
					,			"<html>This character cannot be used for a slot name !!<BR># &lt; &gt; &amp; \" '"),
			new MessageObject(	MSG_FM0008
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body text=Lime>File Managerは他で使用中のため同時に開けません。<BR>終了後に使用してください。    <BR>User Name:  ^<BR>Group No. :  ^"
					,			"<html><body text=Lime>File Manager is used by other.<BR>Please use later. <BR>User Name:  ^<BR>Group No. :  ^"),
			new MessageObject(	MSG_FM0009
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text002
					,			"<html><body text=Lime>File Managerが他で正しく終了されなかった場合の誤った占有を強制開放します。<BR>本当に状態をリセットしてもよろしいですか?<BR>User Name:  ^<BR>Group No. :  ^"
					,			"<html><body text=Lime>Deadlock of mistaken File Manager status is resettable.<BR>May I reset status truly ?<BR>User Name:   ^<BR>Group No. :   ^"),
			new MessageObject(	MSG_FM0010
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>Panel.^が見つかりませんでした。"
					,			"<html><body bgcolor=black text=red>Could not found the control panel.^"),
			new MessageObject(	MSG_FM0011
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>Can not find folder \"FMHDD1\".<br>Format is necessity, or Drive is not connected.<br>Format menu No. = 2561 (MVS) or 4800 (MFS)"
					,			"<html><body bgcolor=black text=red>Can not find folder \"FMHDD1\".<br>Format is necessity, or Drive is not connected.<br>Format menu No. = 2561 (MVS) or 4800 (MFS)"),
			new MessageObject(	MSG_FM0012
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>最大枚数 ^ 枚を越えています。"
					,			"<html><body bgcolor=black text=red>More than ^ files are selected."),
			new MessageObject(	MSG_FM0013
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Format is ^ ?"
					,			"<html><body text=Lime>Format is ^ ?"),
			new MessageObject(	MSG_FM0014
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Folder is not empty ! Overwrite files ?"
					,			"<html><body text=Lime>Folder is not empty ! Overwrite files ?"),
			new MessageObject(	MSG_FM0015
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>同名ファイルが存在しています。<br>同名ファイルを含めないように、もう一度実行してください。"
					,			"<html><body text=Lime>Can not put files with same name.<br>Please select files again."),
			new MessageObject(	MSG_FM0016
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Client側のフォルダ名が 8文字を超えるので、Getができません。<br>フォルダ名を直して、もう一度ご実行ください。"
					,			"<html><body text=Lime>Folder name is greater than 8 characters in Client.<br>Please rename it and try again."),
			new MessageObject(	MSG_FM0017
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Client側のフォルダ名が 8文字を超えるので、Putができません。<br>フォルダ名を直して、もう一度ご実行ください。"
					,			"<html><body text=Lime>Folder name is greater than 8 characters in Client.<br>Please rename it and try again."),
			new MessageObject(	MSG_FM0018
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Device側のフォルダ数が 12と制限されていますので、Putができません。"
					,			"<html><body text=Lime>It is not allowed to create over 12 folders on the Device."),
			new MessageObject(	MSG_FM0019
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>「^」が MVS のフォルダ名として使用出来ませんので、Putができません。<br>「^」 の名前を直して、もう一度実行してください。",
								"<html><body text=Lime>The folder name [^] is not allowed to be used on the Device.<br>Please rename it and try again.」"),
			new MessageObject(	MSG_FM0020
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>「^」が MVS のフォルダ名として使用出来ませんので、Getができません。<br>「^」 の名前を直して、もう一度実行してください。",
								"<html><body text=Lime>The folder name [^] is not allowed to be used on the Device.<br>Please rename it and try again.」"),
			new MessageObject(	MSG_FM0021
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Server側のフォルダ名が 8文字を超えるので、Getができません。<br>フォルダ名を直して、もう一度ご実行ください。"
					,			"<html><body text=Lime>Folder name is greater than 8 characters in Server.<br>Please rename it and try again."),
			new MessageObject(	MSG_FM0022
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Server側のフォルダ名が 8文字を超えるので、Putができません。<br>フォルダ名を直して、もう一度ご実行ください。"
					,			"<html><body text=Lime>Folder name is greater than 8 characters in Server.<br>Please rename it and try again."),
			new MessageObject(	MSG_FM0023
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>フォルダ「^」は作成できませんので、名前を入れ替えてください。"
					,			"<html><body text=Lime>Can not create folder [^] . Please choose a new folder name."),
			new MessageObject(	MSG_FM0024
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>フォルダ「^」が既存していますので、フォルダ名を直して、<br>もう一度実行してください。"
					,			"<html><body text=Lime>Folder [^] already exists. Please choose a new folder name."),
			new MessageObject(	MSG_FM0025
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html><body text=Lime>フォルダ「^」が存在しませんので、<br>[OK] を押してフォルダリストを更新します。"
					,			"<html><body text=Lime>Folder [^] does not exist. Press [OK] to refresh the folder list."),
			new MessageObject(	MSG_FM0026
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Device側のフォルダ数が 12 と制限されていますので、<br>フォルダは作成できません。"
					,			"<html><body text=Lime>It is not allowed to create over 12 folders on the Device."),
			new MessageObject(	MSG_FM0027
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Device 側で選択した Switcher は FM Ancillary 機能をサポートしませんので、<br>Server 側で .SFA ファイルを選択しないでください。"
					,			"<html><body text=Lime>FM Ancillary is not supported on the selected switcher.<br>Can not put FM Ancillary files (.SFA)."),
			new MessageObject(	MSG_FM0028
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Device 側で選択した Switcher は FM Ancillary 機能をサポートしませんので、<br>Client 側で .SFA ファイルを選択しないでください。"
					,			"<html><body text=Lime>FM Ancillary is not supported on the selected switcher.<br>Can not put FM Ancillary files (.SFA)."),
			new MessageObject(	MSG_FM0029
					,			TYPE_OK
					,			null
					,			bt_text000
					,			"<html><body text=Lime>Board の枚数は不一致なので、操作ができません。"
					,			"<html><body text=Lime>Can not transfer files between two switchers,<br>which have different board count."),
			new MessageObject(	MSG_FM0030
					,			TYPE_OK
					,			null
					,			null
					,			"<html><body bgcolor=black text=red>基板の間にファイルの移動はできませんので、<br>ファイルを削除して Put してください。<BR>[^]"
					,			"<html><body bgcolor=black text=red>Can not move files between two boards.<br>Please delete files first.<BR>[^]"),
			new MessageObject(	MSG_PFV0001
					,			TYPE_OK_CANCEL
					,			Util.putIcon2
					, 			bt_text000
					,			"<html><body text=Lime>送信してもよろしいですか？"
					,			"<html><body text=Lime>Send to PFV-SP ?"),
			new MessageObject(	MSG_PFV0002
					,			TYPE_OK_CANCEL
					,			Util.getIcon2
					, 			bt_text000
					,			"<html><body text=Lime>受信してもよろしいですか？"
					,			"<html><body text=Lime>Receive from PFV-SP ?"),
			new MessageObject(	MSG_PFV0003
					,			TYPE_OK
					,			null
					,			null
					,			"<html>接続機器との通信エラーが発生しました。<BR>接続機器またはサーバーを確認してください。"
					,			"<html>Communication Error with PFV-SP.<BR>Please check device or Server PC."),
			new MessageObject(	MSG_PFV0004
					,			TYPE_OK
					,			null
					,			null
					,			"<html>読み込みエラーが発生しました。<BR>設定されたグループのファイルではありません。"
					,			"<html>File Read Error.<BR>This file cannot be used for setup group."),
			new MessageObject(	MSG_PFV0005
					,			TYPE_OK
					,			null
					,			null
					,			"<html>読み込みエラーが発生しました。<BR>ファイルを確認してください。"
					,			"<html>File Read Error.<BR>Please check a file."),
			new MessageObject(	MSG_PFV0006
					,			TYPE_OK
					,			null
					,			null
					,			"<html>基板構成の読み込みでエラーが発生しました。<BR>グループまたは基板構成ファイルを確認してください。"
					,			"<html>Configuration File Read Error.<BR>Please check a setup group or Configuration File."),
			new MessageObject(	MSG_PFV0007
					,			TYPE_OK
					,			null
					,			null
					,			"<html>初期設定がされていません。<BR>SetupメニューのBoard Configurationを実行して下さい。"
					,			"<html>Please execute the Setup / Board Congifuration menu."),
			new MessageObject(	MSG_PFV0008
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html><body text=Lime>基板構成のセットアップを行ってもよろしいですか？<BR>OKで基板構成ファイルが作成されます。"
					,			"<html><body text=Lime>Set up configuration?<BR>Configuration File is created after this."),
			new MessageObject(	MSG_PFV0009
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html>グループを変更します。<BR>値をクリアしてもよろしいですか？"
					,			"<html>Data will be cleared."),
			new MessageObject(	MSG_PFV0010
					,			TYPE_OK
					,			null
					,			null
					,			"<html>初期設定がされていません。<BR>基板構成のセットアップが必要です。"
					,			"<html>You need to do the Setup / Board Configration."),
			new MessageObject(	MSG_PFV0011
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text002
					,			"<html>リアルタイムモードに移行します。<BR>よろしいですか?"
					,			"<html>Are you sure<BR>you want to change to \"Real Time\" mode?"),
			new MessageObject(	MSG_PFV0012
					,			TYPE_OK_CANCEL
					,			null
					,			bt_text000
					,			"<html>値をクリアしてもよろしいですか？"
					,			"<html>Data will be cleared."),
			new MessageObject(	MSG_PFV0013
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Current password が違っています。"
					,			"<html>Current password is not correct."),
			new MessageObject(	MSG_PFV0014
					,			TYPE_OK
					,			null
					,			null
					,			"<html>新しいpassword が同じではありません。"
					,			"<html>New passwords are not same."),
			new MessageObject(	MSG_PFV0015
					,			TYPE_OK
					,			null
					,			null
					,			"<html>パスワードが正しくありません。"
					,			"<html>Pass word is missing."),
			new MessageObject(	MSG_RE0001
					,			TYPE_OK_CANCEL
					,			null
					, 			bt_text000
					,			"<html>Sequence内容をクリアしてもよろしいですか？"
					,			"<html>Sequence will be cleared."),
			new MessageObject(	MSG_RE0002
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Edit > Apply メニューを先に実行してください。"
					,			"<html>You need to do Edit > Apply menu.<BR>before this operation !"),
			new MessageObject(	MSG_RE0003
					,			TYPE_OK
					,			null
					,			null
					,			"<html>対応していないファイルのフォーマットです。<BR>[^]"
					,			"<html>This file format is not supported.<BR>[^]"),
			new MessageObject(	MSG_RE0004
					,			TYPE_OK_CANCEL
					,			null
					,			bt_textStore
					,			"<html>[^] is already used."
					,			"<html>[^] is already used."),
			new MessageObject(	MSG_RE0005
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Direct モードはMFS-2000 では使用できません。"
					,			"<html>Direct mode can not support MFS-2000."),
			new MessageObject(	MSG_RE0006
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Frame Memory に空きが有りません。"
					,			"<html>Frame Memory is full."),
			new MessageObject(	MSG_RE0007
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Pair モードを選択してセーブしてください。"
					,			"<html>Please select Pair mode."),
			new MessageObject(	MSG_RE0008
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Sequence モードが未知ですので、Recall する前に、<br>「Save Sequence」をしてください。"
					,			"<html>Please save the sequence first."),
			new MessageObject(	MSG_VC0001
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Video & Key モードを設定して下さい。<br>System Manager ではFM の出力毎に異なる設定ができません。"
					,			"<html>Please select Video & Key mode.<br>System Manager can not separate mode for each FM output."),
			new MessageObject(	MSG_VC0002
					,			TYPE_OK
					,			null
					,			null
					,			"<html>Play中のOutputがある時はVideoモードは変更出来ません。"
					,			"<html>The Video mode cannot be changed when there is Output in Play. ")
	};

	static {
		// Runs once, after table and msg are initialized, so every static method sees the complete
		// catalog.
		for( int i = 0 ; i < msg.length ; i ++ ) {
			// A duplicate key would silently replace the earlier entry, leaving only the later
			// text reachable.
			table.put( new Integer(msg[i].getKey()),msg[i] );
		}
	}
	/**
	 * Repeats the static block's inserts. Each put replaces a key with the very object already
	 * stored under it, so creating an instance leaves the table's contents as they were.
	 */
	public Message2(){
		for( int i = 0 ; i < msg.length ; i ++ ) {
			table.put( new Integer(msg[i].getKey()),msg[i] );
		}
	}
	/**
	 * Token form, which fills '^' placeholders in order. token must be non-null and must not have
	 * more elements than the chosen text has '^' marks, or indexOf returns -1 and replace throws.
	 * Fewer tokens leave the remaining marks shown as '^'. Example: MSG_SYS0003 in English with
	 * {"2.1","2.0"} shows "Version of server pc is 2.1<br>Version of client pc is 2.0".
	 */
	static public int Msg( Component parent,String title, String comment,String token[],int key )
	{
		// A key missing from the table gives null and takes the fallback branch, where no
		// substitution happens.
		MessageObject obj = (MessageObject)table.get(new Integer(key));
		StringBuffer buf = null;
		if( obj != null )
		{
			if( getLocale() )
				buf = new StringBuffer(obj.msg_jp);
			else
				buf = new StringBuffer(obj.msg);
			// replace each '^' placeholder in turn with the next token
			for( int i = 0;i < token.length;i ++) {
				// The search restarts at index 0 on every pass. A '^' carried inside an earlier
				// token is therefore taken by the next token instead of the next mark in the
				// template.
				int index = buf.toString().indexOf('^',0);
				// Swaps exactly the one mark character for the whole token; an empty token simply
				// deletes the mark.
				buf = buf.replace(index,index + 1,token[i]);
			}
		}
		else
		{
			// Fallback for an unregistered key; any tokens are ignored. With TYPE_OK_CANCEL and
			// null labels, the dialog shows one standard OK button. The Japanese text has no
			// "<html>" prefix, so it is drawn as plain text.
			obj = new MessageObject( MSG_SYS0000,TYPE_OK_CANCEL,null,null,"未登録メッセージ","<html>Internal Error !!!" );
			if( getLocale() )
				buf = new StringBuffer(obj.msg_jp);
			else
				buf = new StringBuffer(obj.msg);
		}
		// Returns the pressed label's index, 0 for a TYPE_OK dialog, or JOptionPane.CLOSED_OPTION
		// (-1) when an option dialog is closed without a choice.
		return MsgOut( parent,title,comment,obj,buf.toString() );
	}

	/**
	 * No substitution in this form, so any '^' in the chosen text appears literally; MSG_FM0002
	 * would show "[^]".
	 */
	static public int Msg( Component parent,String title,String comment,int key )
	{
		MessageObject obj = (MessageObject)table.get(new Integer(key));
		if( obj == null )
		{
			obj = new MessageObject( MSG_SYS0000,TYPE_OK_CANCEL,null,null,"未登録メッセージ","<html>Internal Error !!!" );
		}

		String buf = null;
		if( getLocale() )
			buf = obj.msg_jp;
		else
			buf = obj.msg;

		return MsgOut( parent,title,comment,obj,buf );
	}
	/**
	 * Same as the comment-taking form above, with the comment set to an empty string.
	 */
	static public int Msg( Component parent,String title,int key )
	{
		MessageObject obj = (MessageObject)table.get(new Integer(key));
		if( obj == null )
		{
			obj = new MessageObject( MSG_SYS0000,TYPE_OK_CANCEL,null,null,"未登録メッセージ","<html>Internal Error !!!" );
		}
		String buf = null;
		if( getLocale() )
			buf = obj.msg_jp;
		else
			buf = obj.msg;
		return MsgOut( parent,title,"",obj,buf );
	}
	/**
	 * Timed variant; an unknown key shows the internal-error text, as the other forms do.
	 */
	static public int Msg( Component parent,String title,String comment,int key,int tm,ActionListener l )
	{
		MessageObject obj = (MessageObject)table.get(new Integer(key));
		if( obj == null )
		{
			// The fallback has null labels, so the timed dialog receives null options and a null
			// initial value.
			obj = new MessageObject( MSG_SYS0000,TYPE_OK_CANCEL,null,null, "未登録メッセージ","<html>Internal Error !!!");
		}
		String buf = null;
		if( getLocale() )
			buf = obj.msg_jp;
		else
			buf = obj.msg;
		// The seven-argument MsgOut hands tm and l to BaseOptDialog and returns its result
		// unchanged.
		return MsgOut( parent,title,comment,obj,buf,tm,l);
	}
	/**
	 * Uses obj.bt_text whatever bt_type is. A TYPE_OK entry with null buttons, or an unknown key
	 * whose fallback has none, shows JOptionPane's standard OK button, as the untimed
	 * TYPE_OK_CANCEL branch does. tm and l are passed on unchanged.
	 */
	static private int MsgOut(Component parent,String title,String comment,MessageObject obj,String mess,int tm,ActionListener l)
	{
		int result = 0;
		// The comment comes first so it sits above the message text; JOptionPane lays out an array
		// message one element per row.
		String[] msg = {comment,mess};
        String[] opt = obj.bt_text;
		// bt_type is not consulted on this path. MSG_FM0015 (TYPE_OK with bt_text000) therefore
		// shows OK and Cancel here, but only an OK-only message dialog on the untimed path. The
		// first label is the initial selection.
		result = BaseOptDialog.showBaseOptDialog( parent,msg,title,JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,obj.icon,opt,opt != null ? opt[0] : null,tm,l );
		return result;
	}

	/**
	 * Untimed dispatcher: the dialog kind follows bt_type, and the result is the pressed index or
	 * 0.
	 */
	static private int MsgOut(Component parent,String title,String comment,MessageObject obj,String mess)
	{
		int result = 0;
		String[] msg = {comment,mess};
		// TYPE_OK ignores bt_text but keeps the icon. showMessageDialog returns nothing, so result
		// stays 0 however the dialog is closed.
		if( obj.bt_type == TYPE_OK ){
			JOptionPane.showMessageDialog( parent,msg,title,JOptionPane.PLAIN_MESSAGE,obj.icon);
		}else if( obj.bt_type == TYPE_OK_CANCEL ){
			String[] opt = obj.bt_text;
			// With custom labels and DEFAULT_OPTION, the return is the pressed label's index. A
			// null opt falls back to one OK button, and the initial value is null to match.
			result = JOptionPane.showOptionDialog( parent,msg,title,JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,obj.icon,opt,opt != null ? opt[0] : null);
		}else if( obj.bt_type == TYPE_YES_NO_CANCEL ){
			String[] opt = obj.bt_text;
			// Reads opt[0] directly, so TYPE_YES_NO_CANCEL needs non-null labels; all three such
			// entries in the catalog supply them. Example: MSG_FM0002 with bt_textFM returns 1
			// when Yes to All is pressed.
			result = JOptionPane.showOptionDialog( parent,msg,title,JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,obj.icon,opt,opt[0]);
		}else{
			// Any other bt_type shows an error-styled dialog without the entry's icon, and result
			// stays 0.
			JOptionPane.showMessageDialog( parent,msg,title, JOptionPane.ERROR_MESSAGE);
		}
		// -1 is possible only from the two option-dialog branches, when the window is closed
		// without pressing a button.
		return result;
	}
	/**
	 * Chooses the language for every lookup in this class, and is re-evaluated on each call.
	 */
	static public boolean getLocale()
	{
		Locale l = Locale.getDefault();
		// Locale.JAPAN is language ja with country JP. A default of plain ja with no country, or
		// ja with another country, does not match, so the English text is used.
		if( l.equals(Locale.JAPAN) )
			return true;
		else
			return false;
	}
	/**
	 * Returns the raw localized text, keeping its "<html>" prefix and any '^' marks, without
	 * showing a dialog.
	 */
	static public String getValue( int key )
	{
		MessageObject obj = (MessageObject)table.get(new Integer(key));
		if( obj == null )
		{
			// An unknown key gives this fixed English string under either locale, not the fallback
			// text that Msg shows.
			return new String("Not define Error Message!");
		}
		String buf = null;
		if( getLocale() )
			buf = obj.msg_jp;
		else
			buf = obj.msg;
		return buf;
	}
	/**
	 * Fills only the first '^' and leaves any later marks in place. The chosen text must contain
	 * at least one '^', or indexOf gives -1 and replace throws. Example: MSG_RE0003 in English
	 * with "a.sfa" gives "<html>This file format is not supported.<BR>[a.sfa]".
	 */
	static public String getValue( int key,String token )
	{
		MessageObject obj = (MessageObject)table.get(new Integer(key));
		if( obj == null )
		{
			return new String("Not define Error Message!");
		}
		StringBuffer buf = new StringBuffer();
		if( getLocale() )
			buf.append(obj.msg_jp);
		else
			buf.append(obj.msg);
		int index = buf.toString().indexOf('^',0);
		buf = buf.replace(index,index + 1,token);
		return buf.toString();
	}
}
