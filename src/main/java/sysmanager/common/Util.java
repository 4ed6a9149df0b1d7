/*
 * Holds shared client-side resources and small helpers: color and font settings, a large set of
 * image icons loaded from the class path, window-placement arithmetic, icon choosers that map a
 * flag or type code to one of those icons, a locale-based launcher for user-guide documents, a
 * two-way table between router ports and addresses, and a documents-folder lookup. Every member is
 * static, so the fields act as process-wide state that any caller can read or reassign. All icons
 * are built by static initializers, so calling any method here, even getGatewayPort, first loads
 * every image. getUnitAddress builds on getGatewayAddress, and getGatewayPort inverts that same
 * table after folding a gatewayFirstOctet prefix back to 10.
 */
package sysmanager.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import sysmanager.client.clientcommon.Message2;

/**
 * There is no explicit constructor and nothing holds instance state, so the class is used through
 * its name alone. Its static initializers run once, in textual order, on the first method call or
 * first read of a field that is not a compile-time constant.
 */
public class Util
{

	/** デバグモード */
	public static final boolean DEBUG = Debug.DEBUG;

	/** ファイル/ディレクトリ名でつかえない文字。 */
	public static final String NO_CHARACTER = "\\/:,;*?\"<>|&~!()";
	/**
	 * Holds the same characters as NO_CHARACTER plus the period and the space, so a folder name is
	 * held to a stricter set than a file name; for example "a.b" or "a b" contains none of
	 * NO_CHARACTER but does contain a character of this string.
	 */
	public static final String FOLDER_NO_CHARACTER = "\\/:,;*?\"<>|&~!(). ";

	/**
	 * Prefix joined in front of each image file name below. It must stay above every icon field
	 * that reads it: moved below them, it would still be null when they run, the StringBuffer
	 * constructor would throw, and initialization of the whole class would fail.
	 */
	private static java.lang.String imageRoot = new String("sysmanager/images/");

	// Foreground Color for Selected Line
	/** 選択は無問題の場合の前景色 */
	public static Color selectForegroundColor = new Color(0,192,0);

	/** 背景色 */
	public static Color backGroundColor = new Color(102,102,102);

	/** 前景色 */
	public static Color foregroundColor = Color.white;

	/** 選択時(on focus)の背景色 */
	public static Color forcusedBKColor = new Color(128,128,128);

	/** ワークブレース 選択されたセルの色 */
	public static Color selectListBkbroundColor = new Color(0,250,0);


	/** ウォークブレース Focusが外れた 選択されたセルの色 */
	public static Color unFocusedBkbroundColor = new Color(0,200,0);

	/**
	 * フォーカス時のツリー前景色
	 */
	public static Color forcusedTreeForegroundColor = new Color(0,250,0);


	/**
	 * Excel的な枠の色2種類
	 */
	public static Color selectCelBorderColor = new Color(0,255,0);
	/**
	 * Has the same RGB value as selectForegroundColor, (0,192,0), but is a separate object, so
	 * reassigning one field leaves the other as it was.
	 */
	public static Color selectedCelBorderColor = new Color(0,192,0);



	/**
	 * ProgressBarの表示床色
	 */
	 public static Color progressForegroundColor = new Color(226,232,53);

	 /**
	  * StatusBarの背景色
	  */
	public static Color statusBarBackbroundColor = Color.black;
	
	/**
	 * Unlike the color fields above, the COL_ fields are final, so their references can't be
	 * reassigned, and since Color is immutable these four values stay fixed for the whole run.
	 */
	public static final Color COL_SourceGray = new Color(0x80, 0x80, 0x80);

	public static final Color COL_SourceOrange = new Color(0xff, 0x63, 0x31);
	
	public static final Color COL_SourceGreen  = new Color(0x00, 0xff, 0);
	
	public static final Color COL_SourceYellow = new Color(255,255,0);

	/**
	 * Style 1 is Font.BOLD and 0 is Font.PLAIN, so getFont returns 13-point bold Dialog for a
	 * selected item and 12-point plain Dialog otherwise.
	 */
	public static java.awt.Font selectFont = new java.awt.Font("Dialog", 1, 13);
	public static java.awt.Font nonSelectFont = new java.awt.Font("Dialog", 0, 12);

	/**
	 * Returns whatever selectFont or nonSelectFont holds at the moment of the call; both fields
	 * are public and not final, so a reassignment elsewhere changes every later result here.
	 */
	public static java.awt.Font getFont( boolean sel )
	{
		if( sel == true )
		{
			return( selectFont );
		}
		else
		{
			return( nonSelectFont );
		}
	}

	/**
	 * Each icon URL comes from ClassLoader.getSystemResource, which searches through the system
	 * class loader, so the images must be reachable on the application class path under
	 * sysmanager/images/. When a file is absent that call returns null, and the ImageIcon URL
	 * constructor dereferences its argument, so one missing image makes initialization of the
	 * whole class fail.
	 */
	public static javax.swing.ImageIcon splashImage2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "splash_2009.jpg" ).toString() ) );

	/**
	 * ImageIcon preloads its image with a MediaTracker, so each of these initializers waits for
	 * its image to be read and decoded; the first call into Util therefore takes as long as
	 * loading every image listed here.
	 */
	public static javax.swing.ImageIcon frameIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "mm.gif" ).toString() ) );

	public static javax.swing.ImageIcon mainIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_menu-v800.jpg" ).toString() ) );

	public static javax.swing.ImageIcon versionIcon2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "version3.jpg" ).toString() ) );

	public static javax.swing.ImageIcon fmIcon = new ImageIcon(	ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_fm.gif" ).toString() ) );

	public static javax.swing.ImageIcon doIcon = new ImageIcon(	ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_sw.gif" ).toString() ) );

	public static javax.swing.ImageIcon dsIcon = new ImageIcon(	ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_dm.gif" ).toString() ) );

	public static javax.swing.ImageIcon main_aspectIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_a.gif" ).toString() ) );

	public static javax.swing.ImageIcon main_offLineIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_offline.gif" ).toString() ) );

	public static javax.swing.ImageIcon main_spIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_sp.gif" ).toString() ) );

	public static javax.swing.ImageIcon main_recallIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_recall.gif" ).toString() ) );

	public static javax.swing.ImageIcon main_clipIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_clip.gif" ).toString() ) );

	public static javax.swing.ImageIcon main_RouterIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "main_router.gif" ).toString() ) );

	/**
	 * The four folder icons are private; callers reach them only through getDeviceFolderIcon and
	 * getDeviceOpenFolderIcon, which pick blue or red by a boolean.
	 */
	private static javax.swing.ImageIcon redFolderIcon =
		new ImageIcon(ClassLoader.getSystemResource(
			new StringBuffer(imageRoot).append( "folder-red.gif" ).toString()));

	private static javax.swing.ImageIcon blueFolderIcon =
		new ImageIcon(ClassLoader.getSystemResource(
			new StringBuffer(imageRoot).append( "folder-blue.gif" ).toString()));

	private static javax.swing.ImageIcon redFolderOpenIcon =
		new ImageIcon(ClassLoader.getSystemResource(
			new StringBuffer(imageRoot).append( "folder-red-open.gif" ).toString()));

	private static javax.swing.ImageIcon blueFolderOpenIcon =
		new ImageIcon(ClassLoader.getSystemResource(
			new StringBuffer(imageRoot).append( "folder-blue-open.gif" ).toString()));

	public static javax.swing.ImageIcon folderEditIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "folder-yellow.gif" ).toString() ) );

	public static javax.swing.ImageIcon netWorkIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "devices.gif" ).toString() ) );

	public static javax.swing.ImageIcon sysManIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pc_2.gif" ).toString() ) );

	public static javax.swing.ImageIcon serverIcon = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "server.gif" ).toString() ) );

	public static javax.swing.ImageIcon existFileIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "file1.gif" ).toString() ) );

	public static javax.swing.ImageIcon nonExistFileIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "file2.gif" ).toString() ) );

	public static javax.swing.ImageIcon sfaFileIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "sfafile.gif" ).toString() ) );

	public static javax.swing.ImageIcon checkOnIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "check-2.gif" ).toString() ) );

	public static javax.swing.ImageIcon checkOnIcon_red = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "check-R.gif" ).toString() ) );

	public static javax.swing.ImageIcon checkOffIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "check-1.gif" ).toString() ) );

	public static javax.swing.ImageIcon plusIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "puls_2.gif" ).toString() ) );

	public static javax.swing.ImageIcon minusIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "minus.gif" ).toString() ) );

	/**
	 * Each plain/blue pair from here to rmDirIcon2 is chosen by a flag: getMakeDirIcon,
	 * getDeleteDirIcon and getRenameDirIcon return the second field of the pair for true and the
	 * first for false.
	 */
	public static javax.swing.ImageIcon mkDirIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "mkdir.gif" ).toString() ) );

	public static javax.swing.ImageIcon mkDirIcon2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "mkdir_blue.gif" ).toString() ) );

	public static javax.swing.ImageIcon delDirIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "del_dir.gif" ).toString() ) );

	public static javax.swing.ImageIcon delDirIcon2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "del_dir_blue.gif" ).toString() ) );

	public static javax.swing.ImageIcon rmDirIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "rm_dir.gif" ).toString() ) );

	public static javax.swing.ImageIcon rmDirIcon2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "rm_dir_blue.gif" ).toString() ) );

	public static javax.swing.ImageIcon userIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "benus.gif" ).toString() ) );

	public static javax.swing.ImageIcon scanIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "scan-1.gif" ).toString() ) );

	public static javax.swing.ImageIcon scaningIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "scan.gif" ).toString() ) );

	public static javax.swing.ImageIcon scanOffIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "scan-1b.gif" ).toString() ) );

	public static javax.swing.ImageIcon enterIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "enter.gif" ).toString() ) );

	// Devices Icons
	public static javax.swing.ImageIcon panelIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "panel_2.gif" ).toString() ) );

	/**
	 * panelIcon, mvsIcon, mveIcon, pfvspIcon and dataPortIcon are what getDeviceIcon returns for
	 * its listed type codes, and mavIcon replaces all of them whenever its flag is set.
	 */
	public static javax.swing.ImageIcon mvsIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "mvs_2.gif" ).toString() ) );

	public static javax.swing.ImageIcon mveIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "mve_2.gif" ).toString() ) );

	public static javax.swing.ImageIcon pfvspIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pfv-sp.gif" ).toString() ) );

	public static javax.swing.ImageIcon pfvspIconL = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pfv-sp-4.gif" ).toString() ) );

	public static javax.swing.ImageIcon mavIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "mav.gif" ).toString() ) );

	public static javax.swing.ImageIcon boardIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "board.gif" ).toString() ) );

	public static javax.swing.ImageIcon dataPortIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "dataport.gif" ).toString() ) );

	public static javax.swing.ImageIcon listtingIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "listting.gif" ).toString() ) );

	public static javax.swing.ImageIcon getIcon = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "get_new.gif" ).toString() ) );

	public static javax.swing.ImageIcon getIcon2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "get_new2.gif" ).toString() ) );

	public static javax.swing.ImageIcon putIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "put_new.gif" ).toString() ) );

	public static javax.swing.ImageIcon putIcon2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "put_new2.gif" ).toString() ) );

	public static javax.swing.ImageIcon refreshIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fm_refresh.gif" ).toString() ) );

	public static javax.swing.ImageIcon delFileIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "file_del.gif" ).toString() ) );

	public static javax.swing.ImageIcon getMvsIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "get-pc-sa.gif" ).toString() ) );

	public static javax.swing.ImageIcon gettingMvsIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "get-pc-sb.gif" ).toString() ) );

	public static javax.swing.ImageIcon getMveIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "get-pc-ea.gif" ).toString() ) );

	public static javax.swing.ImageIcon gettingMveIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "get-pc-eb.gif" ).toString() ) );

	public static javax.swing.ImageIcon getServerIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "server-get.gif" ).toString() ) );

	public static javax.swing.ImageIcon gettingServerIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "server-getting.gif" ).toString() ) );

	public static javax.swing.ImageIcon getFinishServerIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "server-getfinish.gif" ).toString() ) );

	public static javax.swing.ImageIcon getPCIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pc-get.gif" ).toString() ) );

	public static javax.swing.ImageIcon gettingPCIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pc-getting.gif" ).toString() ) );

	public static javax.swing.ImageIcon getFinishPCIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pc-getfinish.gif" ).toString() ) );

	public static javax.swing.ImageIcon putServerIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "server-put.gif" ).toString() ) );

	public static javax.swing.ImageIcon puttingServerIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "server-putting.gif" ).toString() ) );

	public static javax.swing.ImageIcon putFinishServerIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "server-putfinish.gif" ).toString() ) );

	public static javax.swing.ImageIcon putPCIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pc-put.gif" ).toString() ) );

	public static javax.swing.ImageIcon puttingPCIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pc-putting.gif" ).toString() ) );

	public static javax.swing.ImageIcon putFinishPCIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "pc-puttfinish.gif" ).toString() ) );

	public static javax.swing.ImageIcon island1Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "iland-1.gif" ).toString() ) );

	public static javax.swing.ImageIcon island2Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "iland-2.gif" ).toString() ) );

	public static javax.swing.ImageIcon island3Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "iland-3.gif" ).toString() ) );

	// for MenuItems
	public static javax.swing.ImageIcon	scanMenuIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "scan_icon2.gif" ).toString() ) );

	public static javax.swing.ImageIcon	disMenuIcon	= new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "discovery2.gif" ).toString() ) );

	public static javax.swing.ImageIcon	saveMenuIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "save2.gif" ).toString() ) );

	public static javax.swing.ImageIcon	ipAddMenuIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "ip_add2.gif" ).toString() ) );

	public static javax.swing.ImageIcon	TrapAddMenuIcon	= new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "trap_add.gif" ).toString() ) );

	public static javax.swing.ImageIcon	treeAddMenuIcon	= new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "tree-add.gif" ).toString() ) );

	public static javax.swing.ImageIcon	treeDelMenuIcon	= new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "tree-del.gif" ).toString() ) );

	public static javax.swing.ImageIcon	exitMenuIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "exit.gif" ).toString() ) );

	public static javax.swing.ImageIcon	ss_new_MenuIcon = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "wind_new.gif" ).toString() ) );

	public static javax.swing.ImageIcon btn_orangeIcon = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "btn-orange.jpg" ).toString() ) );

	public static javax.swing.ImageIcon btn_lightgreyIcon = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "btn-lightgrey.jpg" ).toString() ) );

	public static javax.swing.ImageIcon btn_darkgreyIcon = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "btn-darkgrey.jpg" ).toString() ) );

	public static javax.swing.ImageIcon hksp525_Icon = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "hksp525.gif" ).toString() ) );

	public static javax.swing.ImageIcon hksp1125_Icon = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "hksp1125.gif" ).toString() ) );

	public static javax.swing.ImageIcon downcon_Icon = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "downcon.jpg" ).toString() ) );

	public static javax.swing.ImageIcon upcon_Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "upcon.jpg" ).toString() ) );

	public static javax.swing.ImageIcon hksp008h_Icon = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "hksp008h.gif" ).toString() ) );

	public static javax.swing.ImageIcon hksp313_Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "hksp313.gif" ).toString() ) );

	public static javax.swing.ImageIcon ccr_Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "ccr.jpg" ).toString() ) );

	public static javax.swing.ImageIcon f_sync_Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "F_Sync.jpg" ).toString() ) );

	/**
	 * pfvsp_on_button and pfvsp_off_button load check-2.gif and check-1.gif again, the same files
	 * as checkOnIcon and checkOffIcon; each field gets its own ImageIcon, so changing the image of
	 * one, for example with setImage, leaves the other as it was.
	 */
	public static javax.swing.ImageIcon pfvsp_on_button = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "check-2.gif" ).toString() ) );

	public static javax.swing.ImageIcon pfvsp_off_button = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "check-1.gif" ).toString() ) );

   	public static javax.swing.ImageIcon pfvsp_online_on_button = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "online_on.gif" ).toString() ) );

	public static javax.swing.ImageIcon pfvsp_online_off_button = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "online_off.gif" ).toString() ) );

	public static javax.swing.ImageIcon	pfvsp_online_on_blink_button = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "online.gif" ).toString() ) );

	public static javax.swing.ImageIcon hksp105_Icon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "hksp105.gif" ).toString() ) );

	public static javax.swing.ImageIcon hksp105L_Icon =new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "hksp-105.jpg" ).toString() ) );

	public static javax.swing.ImageIcon ico_off01 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "off_01.gif" ).toString() ) );

	public static javax.swing.ImageIcon ico_off02 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "off_02.gif" ).toString() ) );

	public static javax.swing.ImageIcon ico_off03 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "off_03.gif" ).toString() ) );

	public static javax.swing.ImageIcon open_gui = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "open_gui.gif" ).toString() ) );

	public static javax.swing.ImageIcon islandErrorIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "iland-4.gif" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMKS8010 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x2p.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoCCP9000 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x2p_9k.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoCCP9000A = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x2p_9ka.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMKS8010A = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x1.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMVS8000 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x18s.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoFan6s = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x6s.jpg" ).toString() ) );
	
	public static javax.swing.ImageIcon DeviceInfoFanLR2s = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_xLR2s.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoFanLR6s = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_xLR6s.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMVE8000 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x4e.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMVE9000 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x2e.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoBKDS9470 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "9470.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMKS6470 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "6470.jpg" ).toString() ) );

	public static javax.swing.ImageIcon ICONAutoScanON = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "green-2.gif" ).toString() ) );

	/**
	 * Reads the same file as pfvsp_online_off_button but is a distinct ImageIcon object, so the
	 * two fields can be reassigned or altered independently.
	 */
	public static javax.swing.ImageIcon ICONAutoScanOFF = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "online_off.gif" ).toString() ) );

	public static javax.swing.ImageIcon ICONAutoScaning = new ImageIcon( ClassLoader.getSystemResource(	new StringBuffer( imageRoot ).append( "yellow-2.gif" ).toString() ) );

	/**
	 * DeviceInfoMFS2000P, DeviceInfoMFS2000SW and DeviceInfoMKS2470 reuse the files of
	 * DeviceInfoMKS8010, DeviceInfoMVS8000 and DeviceInfoMVE8000; each still loads its own copy,
	 * so replacing one of those files changes two fields at once.
	 */
	public static javax.swing.ImageIcon DeviceInfoMFS2000P = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x2p.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMFS2000SW = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x18s.jpg" ).toString() ) );

	public static javax.swing.ImageIcon DeviceInfoMKS2470 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "fan_x4e.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconRecall = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "recall.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconReverse = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "reverse.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconBlack = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "84x63_black.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconHDBlack = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "112x63_black.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconSDStillBlack = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "still_sd.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconHDStillBlack = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "still_hd.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconSDClipBlack = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "clip_sd.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconHDClipBlack = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "clip_hd.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconSDQuestion = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "sd_question.jpg" ).toString() ) );

	public static javax.swing.ImageIcon IconVideo = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "video.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconVideoKey = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "videokey.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconVK_Tally = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "vk_tally.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconConvKey = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "conv_key.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconDisable = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "bt_disable.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconTabOn = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "bt_tab_on.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconTabOff = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "bt_tab_off.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconLockedPanel = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "panel_lock.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconCheckRed = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "check-red.gif" ).toString() ) );

	public static javax.swing.ImageIcon hddIcon = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "harddisk.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconTallyOff = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "tally_off.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconTallyOn = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "tally_on.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconArrowOnAirNext = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "arrow_onair_next.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconArrowOnAir = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "arrow_on_air.gif" ).toString() ) );

	public static javax.swing.ImageIcon IconArrowNext = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "arrow_next.gif" ).toString() ) );

    public static javax.swing.ImageIcon IconTabOn2 = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "bt_tab_on2.gif" ).toString() ) );

    public static javax.swing.ImageIcon IconRecallEdit = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "recall_edit.gif" ).toString() ) );

    public static javax.swing.ImageIcon IconRecallOnAir = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "recall_on_air.gif" ).toString() ) );

    public static javax.swing.ImageIcon IconRecallManual = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "recall_manual.gif" ).toString() ) );

    public static javax.swing.ImageIcon IconRecallDirect = new ImageIcon( ClassLoader.getSystemResource( new StringBuffer( imageRoot ).append( "recall_direct.gif" ).toString() ) );

    /**
     * From here several icons are PNG files; ImageIcon reads PNG, GIF and JPEG alike, so mixing
     * formats in this list needs no other code.
     */
    public static javax.swing.ImageIcon IconRecallEnable = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_recall_enable.png" ).toString() ) );

    public static javax.swing.ImageIcon IconRecallDisable = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_recall_disable.png" ).toString() ) );

    public static javax.swing.ImageIcon IconWideEnable = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_wide_enable.png" ).toString() ) );

    public static javax.swing.ImageIcon IconWideDisable = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_wide_disable.png" ).toString() ) );

    public static javax.swing.ImageIcon IconWideLight = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_wide_light.png" ).toString() ) );

    public static javax.swing.ImageIcon IconFolderEnable = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_folder_enable.png" ).toString() ) );

    public static javax.swing.ImageIcon IconFolderDisable = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_folder_disable.png" ).toString() ) );

    public static javax.swing.ImageIcon IconFolderLight = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_folder_light.png" ).toString() ) );

    public static javax.swing.ImageIcon IconReConnect = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "bt_yellow.gif" ).toString() ) );

    public static javax.swing.ImageIcon IconStopWhite = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_stop_white.png" ).toString() ) );

    public static javax.swing.ImageIcon IconStopGlay = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_stop_glay.png" ).toString() ) );

    public static javax.swing.ImageIcon IconPlayWhite = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_play_white.png" ).toString() ) );

    public static javax.swing.ImageIcon IconPlayGlay = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_play_glay.png" ).toString() ) );

    public static javax.swing.ImageIcon IconPlayOrange = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_play_orange.png" ).toString() ) );

    public static javax.swing.ImageIcon IconRewindWhite = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_rewind_white.png" ).toString() ) );

    public static javax.swing.ImageIcon IconRewindGlay = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( imageRoot ).append( "btn_rewind_glay.png" ).toString() ) );
	
	  /**
	   * Second prefix, for the keyboard images below; like imageRoot it must stay above the fields
	   * that read it, because the static initializers run from top to bottom.
	   */
	  private static java.lang.String KeyImageRoot = new String("sysmanager/images/keyboard/");

	  /**
	   * One icon per key, each field named after its file; Icon_0 to Icon_9 and Icon_A to Icon_Z
	   * follow the digits and letters directly, so code that picks an icon by key character has to
	   * map to these field names itself.
	   */
	  public static javax.swing.ImageIcon  Icon_0  = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("0.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_1 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("1.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_2 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("2.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_3 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("3.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_4 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("4.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_5 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("5.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_6 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("6.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_7 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("7.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_8 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("8.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_9 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("9.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_A = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("A.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_B = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("B.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_C = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("C.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_D = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("D.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_E = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("E.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_F = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("F.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_G = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("G.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_H = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("H.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_I = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("I.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_J = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("J.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_K = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("K.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_L = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("L.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_M = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("M.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_N = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("N.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_O = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("O.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_P = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("P.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Q = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Q.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_R = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("R.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_S = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("S.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_T = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("T.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_U = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("U.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_V = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("V.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_W = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("W.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_X = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("X.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Y = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Y.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Z = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Z.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_minus = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("-.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_plus = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("+.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_kakkoL = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Kakko-L.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_kakkoR = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Kakko-R.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Tilde = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Tilde.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Pipe = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Pipe.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Colon = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Colon.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Comma = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append( "Comma.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_DQuotation = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("DQuotation.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Priodo = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Priodo.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Question = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append( "Question.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_BS = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("BS.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Clear = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append( "Clear.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Close = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Close.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Del = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Del.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Enter = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Enter.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Right = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Right.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Left = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Left.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Space = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Space.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_Shift = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("Shift.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_CapLock = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append( "CL.png").toString() ) );
	  /**
	   * Icon_Shift2 and Icon_CapLock2 load separate files from Icon_Shift and Icon_CapLock, so a
	   * caller can swap between the two images of the same key by choosing the field.
	   */
	  public static javax.swing.ImageIcon   Icon_Shift2 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append( "Shift-2.png").toString() ) );
	  public static javax.swing.ImageIcon   Icon_CapLock2 = new ImageIcon( ClassLoader.getSystemResource(new StringBuffer( KeyImageRoot ).append("CL-2.png").toString() ) );
	
	/**
	 * サブフレームを画面中央に置く場合の左上座標点を指定サイズを元に取ってくる。
	 * @param java.awt.Dimension dim	サブフレームのサイズ
	 * @return java.awt.Point 開くサブフレームの左上座標点
	 */
	public static Point getPreferredPoint(Dimension dim)
	{
		// Centers dim on the full screen size from the default Toolkit: each axis takes half the
		// leftover space and truncates it to int. Example: a 1920x1080 screen and an 800x600 frame
		// give ((1920-800)/2, (1080-600)/2) = (560, 240). dim must be non-null.
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		int x = (int)((d.getWidth() - dim.getWidth()) / 2.0);
		int y = (int)((d.getHeight() - dim.getHeight()) / 2.0);

		// A frame wider or taller than the screen would get a negative coordinate; clamping to 0
		// pins its left or top edge to the screen edge instead, so a 2000-wide frame on a 1920
		// screen gets x = 0 rather than -40, and its right side then runs past the screen.
		if (x < 0){ x = 0; }
		if (y < 0){ y = 0; }
		Point p = new Point(x, y);
		return p;
	}

	/**
	 * サブフレームを親フレームの中央に置く場合の左上座標点を指定サイズを元に取ってくる。
	 * @param javax.swing.JFrame frame	親フレーム
	 * @param java.awt.Dimension dim	サブフレームのサイズ
	 * @return java.awt.Point 開くサブフレームの左上座標点
	 */
	public static Point getPreferredPoint(JFrame frame, Dimension dim)
	{
		// Centers relative to the parent frame's current location and size rather than the screen.
		// All arithmetic is int, so an odd leftover pixel is dropped: a parent at (100, 50) sized
		// 1000x800 with a 401x300 child gives x = 100 + 599/2 = 399 and y = 50 + 500/2 = 300.
		// frame and dim must be non-null.
		Point location = frame.getLocation();
		Dimension parent = frame.getSize();
		int x = location.x + (parent.width - dim.width) / 2;
		int y = location.y + (parent.height - dim.height) / 2;

		// Clamping is against 0, the screen origin, not the parent's location, and there is no
		// upper bound; a parent placed at negative coordinates, as on a monitor left of the
		// primary one, has its child pulled to x = 0 on the primary screen.
		if (x < 0){ x = 0; }
		if (y < 0){ y = 0; }
		Point p = new Point(x, y);
		return p;
	}

	/**
	 * サブフレームを開く場合の左上座標点を指定サイズと画面内の位置割合を元に取ってくる。
	 * @param java.awt.Dimension dim	サブフレームのサイズ
	 * @param int h	横座標割合
	 * @param int v	縦座標割合
	 * @return java.awt.Point 開くサブフレームの左上座標点
	 */
	public static Point getPreferredPoint(Dimension dim, int h, int v)
	{
		// h and v are percentages of the leftover space, not of the screen: 0 puts the frame at
		// the left or top edge, 50 centers it and 100 puts it flush against the right or bottom.
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		// Example: screen width 1920, frame width 800 and h = 25 give (1920-800)*25/100.0 = 280.
		// Unlike the two-argument form nothing is clamped, so a frame larger than the screen gets
		// a negative coordinate, and h or v above 100 pushes it past the far edge.
		Point p = new Point((int)((d.getWidth() - dim.getWidth()) * h / 100.0), (int)((d.getHeight() - dim.getHeight()) * v / 100.0));
		return p;
	}

	/**
	 * サブフレームを開く場合の左上座標点を指定サイズと親フレーム内の位置割合を元に取ってくる。
	 * @param javax.swing.JFrame frame	親フレーム
	 * @param java.awt.Dimension dim	サブフレームのサイズ
	 * @param int h	横座標割合
	 * @param int v	縦座標割合
	 * @return java.awt.Point 開くサブフレームの左上座標点
	 */
	public static Point getPreferredPoint(JFrame frame, Dimension dim, int h, int v)
	{
		// Applies the same percentage rule inside the parent frame and offsets the result by the
		// parent's location, so the point is in screen coordinates.
		Point location = frame.getLocation();
		Dimension parent = frame.getSize();
		// The product is formed before the division by 100, all in int, so truncation happens
		// once: x location 100, a 1000-wide parent, a 400-wide child and h = 30 give 100 +
		// 600*30/100 = 280. Results are not clamped, so they can be negative.
		int x = location.x + (parent.width - dim.width) * h / 100;
		int y = location.y + (parent.height - dim.height) * v / 100;

		Point p = new Point(x, y);
		return p;
	}

	/**
	 * 各装置のアイコンを装置タイプを元に取ってくる
	 * @param int type	装置タイプ
	 * @param boolean mavFlag		trueならMAVアイコンを返す
	 * @return javax.swing.ImageIcon
	 */
	public static javax.swing.ImageIcon getDeviceIcon(int type, boolean mavFlag)
	{
		// The mavFlag check comes first, so a true flag returns mavIcon for any type, even one the
		// switch doesn't list.
		if( mavFlag )
		{
			return( mavIcon );
		}
		// Only the type codes 1, 2, 3, 4 and 10 have icons; for example type 2 with mavFlag false
		// gives mvsIcon and type 10 gives dataPortIcon.
		switch (type)
		{
			case 1 :
			{
				return( panelIcon );
			}
			case 2 :
			{
				return( mvsIcon );
			}
			case 3 :
			{
				return( mveIcon );
			}
			case 4 :
			{
				return( pfvspIcon );
			}
			case 10 :
			{
				return( dataPortIcon );
			}
			default :
			{
				// Any other code, such as 0 or 5, yields null, so the caller receives no icon and
				// has to handle that case itself.
				return( null );
			}
		}
	}

	/**
	 * 赤or藍色のフォルダアイコンを返す
	 * @param boolean color_flag true...blue false...red
	 */
	public static javax.swing.ImageIcon getDeviceFolderIcon(boolean color_flag)
	{
		// true selects the blue closed folder, false the red one; getDeviceOpenFolderIcon uses the
		// same mapping for the open variants, so a caller passing the same flag to both gets a
		// matching closed and open pair.
		if(color_flag) return blueFolderIcon;
		else return redFolderIcon;
	}

	/**
	 * 赤or藍色のオープンフォルダアイコンを返す
	 * @param boolean color_flag true...blue false...red
	 */
	public static javax.swing.ImageIcon getDeviceOpenFolderIcon(boolean color_flag)
	{
		if(color_flag) return blueFolderOpenIcon;
		else return redFolderOpenIcon;
	}


	/**
	 * 作成アイコンを取ってくる
	 * @param boolean flag		選択or非選択フラグ
	 * @return javax.swing.ImageIcon
	 */
	public static javax.swing.ImageIcon getMakeDirIcon(boolean flag)
	{
		// true returns mkDirIcon2, loaded from the blue file, and false the plain mkDirIcon;
		// getDeleteDirIcon and getRenameDirIcon keep the same true-means-blue rule.
		if( flag )
		{
			return( mkDirIcon2 );
		}
		else
		{
			return( mkDirIcon );
		}
	}

	/**
	 * 削除アイコンを取ってくる
	 * @param boolean flag		選択or非選択フラグ
	 * @return javax.swing.ImageIcon
	 */
	public static javax.swing.ImageIcon getDeleteDirIcon(boolean flag)
	{
		// Same rule as getMakeDirIcon: true gives the blue delete icon, false the plain one.
		if( flag )
		{
			return( delDirIcon2 );
		}
		else
		{
			return( delDirIcon );
		}
	}

	/**
	 * ディレクトリ名変更アイコンを取ってくる
	 * @param boolean flag		選択or非選択フラグ
	 * @return javax.swing.ImageIcon
	 */
	public static javax.swing.ImageIcon getRenameDirIcon(boolean flag)
	{
		// Same rule again, over the rmDir pair: true gives rmDirIcon2, false rmDirIcon.
		if( flag )
		{
			return( rmDirIcon2 );
		}
		else
		{
			return( rmDirIcon );
		}
	}

	/**
	 * ファイル存在ステートでアイコンを変更させて取ってくる
	 * @param boolean flag		ファイル存在
	 * @return javax.swing.ImageIcon
	 */
	public static javax.swing.ImageIcon getExistFileIcon(boolean flag)
	{
		// true, meaning the file exists, gives existFileIcon; false gives nonExistFileIcon.
		if( flag )
		{
			return( existFileIcon );
		}
		else
		{
			return( nonExistFileIcon );
		}
	}

	/**
	 * ファイル存在ステートでチェックボックスアイコンを変更させて取ってくる
	 * @param boolean flag		ファイル存在
	 * @return javax.swing.ImageIcon
	 */
	public static javax.swing.ImageIcon getExistCheckBox(boolean flag)
	{
		// Uses the same flag as getExistFileIcon, so the check mark and the file icon of one entry
		// stay in step when both are fed the same existence value.
		if( flag )
		{
			return( checkOnIcon );
		}
		else
		{
			return( checkOffIcon );
		}
	}

	/*
	 *		ユーザーズガイドを表示させるという関数です。
	 * @param javax.swing.JFrame parent		親フレーム
	 * @param int no		表示したいユーザーズガイド
	 */
	public static void show_UsersGuide(JFrame parent , int no)
	{
		// The guide file is picked from the default locale and the number no, then opened through
		// the system. Locale.equals compares language, country and variant, so only exactly ja_JP
		// takes the Japanese table; plain ja, or ja_JP with a variant, falls to the English one.
		java.util.Locale locale = java.util.Locale.getDefault();
		// Starts null so that a number outside 1 to 12, which matches no case in either switch,
		// reaches the error branch below instead of the launch.
		java.io.File file = null;
		if( locale.equals(java.util.Locale.JAPAN) )
		{
			// Japanese
			switch(no)
			{
			case 1 : file = sysmanager.common.Define.UserGuide01JP; break;
			case 2 : file = sysmanager.common.Define.UserGuide02JP; break;
			// The case numbers don't follow the Define field names: 3 and 4 select the two
			// UserGuide2 files, and 11 selects UserGuide03 while 12 selects UserGuide9.
			case 3 : file = sysmanager.common.Define.UserGuide2JP; break;
						case 4 : file = sysmanager.common.Define.UserGuide2JP130; break;
			case 5 : file = sysmanager.common.Define.UserGuide3JP; break;
			case 6 : file = sysmanager.common.Define.UserGuide4JP; break;
			case 7 : file = sysmanager.common.Define.UserGuide5JP; break;
			case 8 : file = sysmanager.common.Define.UserGuide6JP; break;
			case 9 : file = sysmanager.common.Define.UserGuide7JP; break;
  					case 10 :file = sysmanager.common.Define.UserGuide8JP; break;
  					case 11 : file = sysmanager.common.Define.UserGuide03JP; break;
  					case 12 : file = sysmanager.common.Define.UserGuide9JP; break;
			}
		}
		else
		{
			// English
			switch(no)
			{
			// The English table uses the same number-to-file order as the Japanese one, so a new
			// guide needs a case added to both switches, or one locale would report an error for
			// that number.
			case 1 : file = sysmanager.common.Define.UserGuide01EN; break;
			case 2 : file = sysmanager.common.Define.UserGuide02EN; break;
			case 3 : file = sysmanager.common.Define.UserGuide2EN; break;
						case 4 : file = sysmanager.common.Define.UserGuide2EN130; break;
			case 5 : file = sysmanager.common.Define.UserGuide3EN; break;
			case 6 : file = sysmanager.common.Define.UserGuide4EN; break;
			case 7 : file = sysmanager.common.Define.UserGuide5EN; break;
			case 8 : file = sysmanager.common.Define.UserGuide6EN; break;
			case 9 : file = sysmanager.common.Define.UserGuide7EN; break;
  					case 10 :file = sysmanager.common.Define.UserGuide8EN; break;
  					case 11 : file = sysmanager.common.Define.UserGuide03EN; break;
  					case 12 : file = sysmanager.common.Define.UserGuide9EN; break;
			}
		}

		// Both a null file and a listed file that is missing on disk go to the error message; the
		// launch is tried only for a file that exists at the moment of the check.
		if(file != null && file.exists()){
			try{
				// rundll32 with url.dll,FileProtocolHandler is a Windows command that opens the
				// path with the program associated with its file type. exec starts that process
				// and returns at once without waiting for the viewer, and the returned Process is
				// not kept.
				Runtime.getRuntime().exec(new StringBuffer("rundll32 url.dll,FileProtocolHandler ").append(file.getAbsolutePath()).toString());
			}
			catch(IOException e){
				// An IOException, for example when rundll32 can't be started on a system that
				// lacks it, shows the same install-error message that a missing file does.
				Message2.Msg(parent, "Install Error !", file.getAbsolutePath(), Message2.MSG_SYS0007);
			}
		}
		else{
			// file is null here when no matched no case, so the conditional avoids calling
			// getAbsolutePath on null and passes an empty string instead.
			Message2.Msg(parent, "Install Error !", file != null ? file.getAbsolutePath() : "", Message2.MSG_SYS0007);
		}
	}

	/**
	 * First octet of the PFV-SP unit addresses, 10 on site. SpDocument sets it from
	 * SysmgClient.ini [System] GatewayFirstOctet; getGatewayPort takes it for 10.
	 */
	public static String gatewayFirstOctet = "10";

	/**
	 * the unit address of a gateway port: getGatewayAddress with gatewayFirstOctet; null for an
	 * unknown port
	 */
	public static String getUnitAddress(int port)
	{
		String adr = getGatewayAddress(port);
		// A null from an unknown port, such as 10001, passes straight through without substring
		// being called.
		return( adr == null ? null : gatewayFirstOctet + adr.substring(2) );
	}

	/**
	 * get IP Address
	 * @param int port		routerのポート
	 * @return String routerのIPアドレス
	 */
	public static String getGatewayAddress(int port)
	{
		if (port == 10000)
		{
			return("10.129.1.1");
		}
		if (port == 10002)
		{
			return("10.129.1.2");
		}
		if (port == 10004)
		{
			return("10.129.1.3");
		}
		if (port == 10006)
		{
			return("10.129.1.4");
		}
		if (port == 10008)
		{
			return("10.130.1.1");
		}
		if (port == 10010)
		{
			return("10.130.1.2");
		}
		if (port == 10012)
		{
			return("10.130.1.3");
		}
		if (port == 10014)
		{
			return("10.130.1.4");
		}
		if (port == 10016)
		{
			return("10.131.1.1");
		}
		if (port == 10018)
		{
			return("10.131.1.2");
		}
		if (port == 10020)
		{
			return("10.131.1.3");
		}
		if (port == 10022)
		{
			return("10.131.1.4");
		}
		if (port == 10024)
		{
			return("10.132.1.1");
		}
		if (port == 10026)
		{
			return("10.132.1.2");
		}
		if (port == 10028)
		{
			return("10.132.1.3");
		}
		if (port == 10030)
		{
			return("10.132.1.4");
		}
		// Ports 10100-10115, 10200-10215, 10300-10315 and 10400-10415 map to 10.129.4, 10.130.4,
		// 10.131.4 and 10.132.4, with the last octet equal to the port minus its block start plus
		// 1; for example 10213 gives 10.130.4.14.
		if (port == 10100)
		{
			return("10.129.4.1");
		}
		if (port == 10101)
		{
			return("10.129.4.2");
		}
		if (port == 10102)
		{
			return("10.129.4.3");
		}
		if (port == 10103)
		{
			return("10.129.4.4");
		}
		if (port == 10104)
		{
			return("10.129.4.5");
		}
		if (port == 10105)
		{
			return("10.129.4.6");
		}
		if (port == 10106)
		{
			return("10.129.4.7");
		}
		if (port == 10107)
		{
			return("10.129.4.8");
		}
		if (port == 10108)
		{
			return("10.129.4.9");
		}
		if (port == 10109)
		{
			return("10.129.4.10");
		}
		if (port == 10110)
		{
			return("10.129.4.11");
		}
		if (port == 10111)
		{
			return("10.129.4.12");
		}
		if (port == 10112)
		{
			return("10.129.4.13");
		}
		if (port == 10113)
		{
			return("10.129.4.14");
		}
		if (port == 10114)
		{
			return("10.129.4.15");
		}
		if (port == 10115)
		{
			return("10.129.4.16");
		}
		if (port == 10200)
		{
			return("10.130.4.1");
		}
		if (port == 10201)
		{
			return("10.130.4.2");
		}
		if (port == 10202)
		{
			return("10.130.4.3");
		}
		if (port == 10203)
		{
			return("10.130.4.4");
		}
		if (port == 10204)
		{
			return("10.130.4.5");
		}
		if (port == 10205)
		{
			return("10.130.4.6");
		}
		if (port == 10206)
		{
			return("10.130.4.7");
		}
		if (port == 10207)
		{
			return("10.130.4.8");
		}
		if (port == 10208)
		{
			return("10.130.4.9");
		}
		if (port == 10209)
		{
			return("10.130.4.10");
		}
		if (port == 10210)
		{
			return("10.130.4.11");
		}
		if (port == 10211)
		{
			return("10.130.4.12");
		}
		if (port == 10212)
		{
			return("10.130.4.13");
		}
		if (port == 10213)
		{
			return("10.130.4.14");
		}
		if (port == 10214)
		{
			return("10.130.4.15");
		}
		if (port == 10215)
		{
			return("10.130.4.16");
		}
		if (port == 10300)
		{
			return("10.131.4.1");
		}
		if (port == 10301)
		{
			return("10.131.4.2");
		}
		if (port == 10302)
		{
			return("10.131.4.3");
		}
		if (port == 10303)
		{
			return("10.131.4.4");
		}
		if (port == 10304)
		{
			return("10.131.4.5");
		}
		if (port == 10305)
		{
			return("10.131.4.6");
		}
		if (port == 10306)
		{
			return("10.131.4.7");
		}
		if (port == 10307)
		{
			return("10.131.4.8");
		}
		if (port == 10308)
		{
			return("10.131.4.9");
		}
		if (port == 10309)
		{
			return("10.131.4.10");
		}
		if (port == 10310)
		{
			return("10.131.4.11");
		}
		if (port == 10311)
		{
			return("10.131.4.12");
		}
		if (port == 10312)
		{
			return("10.131.4.13");
		}
		if (port == 10313)
		{
			return("10.131.4.14");
		}
		if (port == 10314)
		{
			return("10.131.4.15");
		}
		if (port == 10315)
		{
			return("10.131.4.16");
		}
		if (port == 10400)
		{
			return("10.132.4.1");
		}
		if (port == 10401)
		{
			return("10.132.4.2");
		}
		if (port == 10402)
		{
			return("10.132.4.3");
		}
		if (port == 10403)
		{
			return("10.132.4.4");
		}
		if (port == 10404)
		{
			return("10.132.4.5");
		}
		if (port == 10405)
		{
			return("10.132.4.6");
		}
		if (port == 10406)
		{
			return("10.132.4.7");
		}
		if (port == 10407)
		{
			return("10.132.4.8");
		}
		if (port == 10408)
		{
			return("10.132.4.9");
		}
		if (port == 10409)
		{
			return("10.132.4.10");
		}
		if (port == 10410)
		{
			return("10.132.4.11");
		}
		if (port == 10411)
		{
			return("10.132.4.12");
		}
		if (port == 10412)
		{
			return("10.132.4.13");
		}
		if (port == 10413)
		{
			return("10.132.4.14");
		}
		if (port == 10414)
		{
			return("10.132.4.15");
		}
		if (port == 10415)
		{
			return("10.132.4.16");
		}
		// Any port outside the listed values returns null, including 10031, 10032 or 10116, which
		// lie just past the ranges.
		return( null );
	}

	/**
	 * get Gateway Port Number
	 * @param String adr	routerのIPアドレス
	 * @return int routerのポート、該当なしは-1
	 */
	public static int getGatewayPort(String adr)
	{
		// adr.equals is called on the argument, so a null address throws NullPointerException
		// instead of returning -1. Matching is exact string equality: leading zeros, surrounding
		// spaces or a different case in the text give -1. Each entry must mirror
		// getGatewayAddress, so adding or changing a pair means editing both methods together.
		// A unit address with gatewayFirstOctet reads as its 10.x one.
		if(adr.startsWith(gatewayFirstOctet + "."))
		{
			adr = "10" + adr.substring(gatewayFirstOctet.length());
		}
		if(adr.equals("10.129.1.1"))
		{
			return( 10000 );
		}
		if(adr.equals("10.129.1.2"))
		{
			return( 10002 );
		}
		if(adr.equals("10.129.1.3"))
		{
			return( 10004 );
		}
		if(adr.equals("10.129.1.4"))
		{
			return( 10006 );
		}
		if(adr.equals("10.130.1.1"))
		{
			return( 10008 );
		}
		if(adr.equals("10.130.1.2"))
		{
			return( 10010 );
		}
		if(adr.equals("10.130.1.3"))
		{
			return( 10012 );
		}
		if(adr.equals("10.130.1.4"))
		{
			return( 10014 );
		}
		if(adr.equals("10.131.1.1"))
		{
			return( 10016 );
		}
		if(adr.equals("10.131.1.2"))
		{
			return( 10018 );
		}
		if(adr.equals("10.131.1.3"))
		{
			return( 10020 );
		}
		if(adr.equals("10.131.1.4"))
		{
			return( 10022 );
		}
		if(adr.equals("10.132.1.1"))
		{
			return( 10024 );
		}
		if(adr.equals("10.132.1.2"))
		{
			return( 10026 );
		}
		if(adr.equals("10.132.1.3"))
		{
			return( 10028 );
		}
		if(adr.equals("10.132.1.4"))
		{
			return( 10030 );
		}
		if(adr.equals("10.129.4.1"))
		{
			return( 10100 );
		}
		if(adr.equals("10.129.4.2"))
		{
			return( 10101 );
		}
		if(adr.equals("10.129.4.3"))
		{
			return( 10102 );
		}
		if(adr.equals("10.129.4.4"))
		{
			return( 10103 );
		}
		if(adr.equals("10.129.4.5"))
		{
			return( 10104 );
		}
		if(adr.equals("10.129.4.6"))
		{
			return( 10105 );
		}
		if(adr.equals("10.129.4.7"))
		{
			return( 10106 );
		}
		if(adr.equals("10.129.4.8"))
		{
			return( 10107 );
		}
		if(adr.equals("10.129.4.9"))
		{
			return( 10108 );
		}
		if(adr.equals("10.129.4.10"))
		{
			return( 10109 );
		}
		if(adr.equals("10.129.4.11"))
		{
			return( 10110 );
		}
		if(adr.equals("10.129.4.12"))
		{
			return( 10111 );
		}
		if(adr.equals("10.129.4.13"))
		{
			return( 10112 );
		}
		if(adr.equals("10.129.4.14"))
		{
			return( 10113 );
		}
		if(adr.equals("10.129.4.15"))
		{
			return( 10114 );
		}
		if(adr.equals("10.129.4.16"))
		{
			return( 10115 );
		}
		if(adr.equals("10.130.4.1"))
		{
			return( 10200 );
		}
		if(adr.equals("10.130.4.2"))
		{
			return( 10201 );
		}
		if(adr.equals("10.130.4.3"))
		{
			return( 10202 );
		}
		if(adr.equals("10.130.4.4"))
		{
			return( 10203 );
		}
		if(adr.equals("10.130.4.5"))
		{
			return( 10204 );
		}
		if(adr.equals("10.130.4.6"))
		{
			return( 10205 );
		}
		if(adr.equals("10.130.4.7"))
		{
			return( 10206 );
		}
		if(adr.equals("10.130.4.8"))
		{
			return( 10207 );
		}
		if(adr.equals("10.130.4.9"))
		{
			return( 10208 );
		}
		if(adr.equals("10.130.4.10"))
		{
			return( 10209 );
		}
		if(adr.equals("10.130.4.11"))
		{
			return( 10210 );
		}
		if(adr.equals("10.130.4.12"))
		{
			return( 10211 );
		}
		if(adr.equals("10.130.4.13"))
		{
			return( 10212 );
		}
		if(adr.equals("10.130.4.14"))
		{
			return( 10213 );
		}
		if(adr.equals("10.130.4.15"))
		{
			return( 10214 );
		}
		if(adr.equals("10.130.4.16"))
		{
			return( 10215 );
		}
		if(adr.equals("10.131.4.1"))
		{
			return( 10300 );
		}
		if(adr.equals("10.131.4.2"))
		{
			return( 10301 );
		}
		if(adr.equals("10.131.4.3"))
		{
			return( 10302 );
		}
		if(adr.equals("10.131.4.4"))
		{
			return( 10303 );
		}
		if(adr.equals("10.131.4.5"))
		{
			return( 10304 );
		}
		if(adr.equals("10.131.4.6"))
		{
			return( 10305 );
		}
		if(adr.equals("10.131.4.7"))
		{
			return( 10306 );
		}
		if(adr.equals("10.131.4.8"))
		{
			return( 10307 );
		}
		if(adr.equals("10.131.4.9"))
		{
			return( 10308 );
		}
		if(adr.equals("10.131.4.10"))
		{
			return( 10309 );
		}
		if(adr.equals("10.131.4.11"))
		{
			return( 10310 );
		}
		if(adr.equals("10.131.4.12"))
		{
			return( 10311 );
		}
		if(adr.equals("10.131.4.13"))
		{
			return( 10312 );
		}
		if(adr.equals("10.131.4.14"))
		{
			return( 10313 );
		}
		if(adr.equals("10.131.4.15"))
		{
			return( 10314 );
		}
		if(adr.equals("10.131.4.16"))
		{
			return( 10315 );
		}
		if(adr.equals("10.132.4.1"))
		{
			return( 10400 );
		}
		if(adr.equals("10.132.4.2"))
		{
			return( 10401 );
		}
		if(adr.equals("10.132.4.3"))
		{
			return( 10402 );
		}
		if(adr.equals("10.132.4.4"))
		{
			return( 10403 );
		}
		if(adr.equals("10.132.4.5"))
		{
			return( 10404 );
		}
		if(adr.equals("10.132.4.6"))
		{
			return( 10405 );
		}
		if(adr.equals("10.132.4.7"))
		{
			return( 10406 );
		}
		if(adr.equals("10.132.4.8"))
		{
			return( 10407 );
		}
		if(adr.equals("10.132.4.9"))
		{
			return( 10408 );
		}
		if(adr.equals("10.132.4.10"))
		{
			return( 10409 );
		}
		if(adr.equals("10.132.4.11"))
		{
			return( 10410 );
		}
		if(adr.equals("10.132.4.12"))
		{
			return( 10411 );
		}
		if(adr.equals("10.132.4.13"))
		{
			return( 10412 );
		}
		if(adr.equals("10.132.4.14"))
		{
			return( 10413 );
		}
		if(adr.equals("10.132.4.15"))
		{
			return( 10414 );
		}
		if(adr.equals("10.132.4.16"))
		{
			return( 10415 );
		}
		// -1 marks no match; every valid result is 10000 or more, so a caller can test for a
		// negative value.
		return( -1 );
	}

	/**
	 * Windows ドキュメントの保存されているディレクトリ取得する。
	 * OSバージョンが5.1以下なら"My Documents"、それ以外は"Documents"を使い、
	 * どちらも無い場合はホームディレクトリを返す。
	 * @return String 文字列
	 */
	public static String getHomeDir()
	{
		// os.version is used without a null check, so an absent property throws on replaceFirst. A
		// version string with no leading digits leaves replaceFirst's input unchanged, and
		// Double.valueOf then throws NumberFormatException.
		String tmp = System.getProperties().getProperty( "os.version" );
		// Only the leading number of os.version is parsed, so "5.15.0-91-generic" reads 5.15. A
		// value of "5.1" parses to exactly 5.1, so the <= test below includes it.
		double os_ver = Double.valueOf( tmp.replaceFirst("^(\\d+(\\.\\d+)?).*$", "$1") ).doubleValue();
		File user_dir = null;
		// Examples: "5.0" and "5.1" take the My Documents branch, while "6.1" or "10.0" take
		// Documents. Both candidates are user.home plus the platform separator plus the folder
		// name.
		if(os_ver <= 5.1)
		{
			user_dir = new File(new StringBuffer(System.getProperties().getProperty("user.home")).append(java.io.File.separator).append("My Documents").toString() );
		}
		else
		{
			user_dir = new File(new StringBuffer(System.getProperties().getProperty("user.home")).append(java.io.File.separator).append("Documents").toString() );
		}
		// isDirectory is false both when the path is absent and when it names a regular file, so
		// either case falls back to user.home itself, which is returned without checking that it
		// exists.
		if(! user_dir.isDirectory() )
		{
			user_dir = new File(System.getProperties().getProperty("user.home") );
		}
		// getAbsolutePath resolves a relative user.home against the current working directory, so
		// callers always get an absolute path string.
		return(  user_dir.getAbsolutePath() );
	}
}
