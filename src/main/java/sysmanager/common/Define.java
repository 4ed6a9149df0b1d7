/*
 * Shared constants for the system manager, plus static helpers that build frame memory file names
 * and split them apart again. For registers 1 to 9999, every name builder fills eight characters
 * with prefix and number: an underscore and three padded digits up to 999, and four digits from
 * 1000. getNameToFMRegName relies on that fixed width to cut the user name back out, and
 * isFMRegName decides which names are cut that way. The lookup arrays are indexed by the int
 * constants declared next to them.
 */
package sysmanager.common;

import java.io.File;
import java.text.DecimalFormat;

public class Define {
	/**
	 * 0000/8000 Display System Manager Version
	 */
	public static final String RELEASE_VERSION = "8.05";    
	public static final String RELEASE_DATE = "2009.10.22";
	/**
	 * 0000/8002 Display System Manager Version
	 */
	public static final String RELEASE_VERSION_8002 = "8.05";    
	public static final String RELEASE_DATE_8002 = "2009.10.22";
	//サーバレス対応
	public static final String MODEL_NOT_MFS_PANEL[] = { "MKS8010", "MKS8010A", "MKS8010B", "CCP9000", "CCP9000A" };
	//ファイル名に使用不可能な文字を定義
	public static final String DISABLE_FM_CHAR = " \\/:,;*?!<>.|";
	/**
	 * Compared with DISABLE_FM_CHAR, this folder set forbids the double quote but allows '!';
	 * every other character, including the space and the dot, is in both sets.
	 */
	public static final String DISABLE_FM_FOLDER_CHAR = " \\/:,\";*?<>.|";
	//ファイル名に使用不可能なWindowsの予約ファイル名を定義
	public static final String DISABLE_FOLDER_NAME[] = { "CON", "PRN", "AUX", "CLOCK$", "NUL", "FLASH1", "FLASH2", "PWON_LD",
	                                                     "COM0", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9",
	                                                     "LPT0", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9"  };
	//フレームメモリ登録最大数の定義 8002ＨＤ対応
	public static final int MAX_FM_REGISTER =		// フレームメモリレジスタ数
		5667;
	/**
	 * The HD formats allow far fewer frame memories than SD, and MAX_FM_REGISTER is larger than
	 * every per-format count; at 5667 it still fits the four-digit register form that the name
	 * builders use from 1000 upward.
	 */
	public static final int MAX_NUMBER_SD_NTSC =	// NTSC のフレームメモリ数
		5662;
	public static final int MAX_NUMBER_SD_PAL =		// PAL のフレームメモリ数
		4806;
	public static final int MAX_NUMBER_HD_720 =		// フレームメモリ数(フォーマット 720p)
		2322;
	public static final int MAX_NUMBER_HD =			// フレームメモリ数(フォーマット 1080i)
		1030;
	//コントローラグループの最大接続クライアント数
	public static final int MAX_CLIENT_NUM = 10;
	public static final int MAX_DATALAN_COMMAND_NUM = 10;      //ｶﾝﾏ区切りのｺﾏﾝﾄﾞ数
	//Trapファイル名の定義
	public static final String TrapPath = new StringBuffer( "snmp" ).append( File.separator ).append( "proV1TrapDest.dat" ).toString();
	//PFV8001Eの識別用文字列
	public static final String PIE = new String("EDITOR");
	//ServerScanningのtimeout値
	public static final int ServerScanTimeout = 5 * 60 * 1000;
	//ClientScanningのtimeout値
	public static final int ClientScanTimeout = 6 * 60 * 1000;
	//ヘルプ表示用
	public static final int HELP_MVS8000_1 = 1;				//MVS8000 mvs-1
	/**
	 * The help ids are distinct integers covering 1 to 12, but they are not declared in numeric
	 * order: the third MVS page is 11 and the video clip page is 12, so declaration order cannot
	 * stand in for the value.
	 */
	public static final int HELP_MVS8000_2 = 2;				//MVS8000 mvs-2
	public static final int HELP_MVS8000_3 = 11;			//MVS8000 mvs-3
	public static final int HELP_MAIN = 3;					//Main 1
	public static final int HELP_MAIN2 = 4;					//Main 2
	public static final int HELP_DEVICEMONITOR = 5;			//DeviceMonitor
	public static final int HELP_FILEMANAGER = 6;			//FileManager
	public static final int HELP_SWITCHERSETUP = 7;			//SwitcherSetup
	public static final int HELP_OFFLINESETUP = 8;			//OffLineSetup
	public static final int HELP_PFVSPSETUP = 9;			//PFV-SPSetup
	public static final int HELP_FRAMEMEMORY = 10;			//FrameMemory
	public static final int HELP_VIDEOCLIP = 12;			//Video Clip FM（FM連動フォーマット該当）
	//ﾕｰｻﾞｰｶﾞｲﾄﾞﾌｧｲﾙ
	public static final File UserGuide01JP = new File( "00-mvs-1-j.pdf" );         //mvs8000(１／３)ﾊﾟｯｼｸﾞ
	/**
	 * Each guide is a relative File, so it resolves against the process working directory when
	 * opened; the JP and EN constants pair up through their -j and -e file name endings.
	 */
	public static final File UserGuide02JP = new File( "00-mvs-2-j.pdf" );         //mvs8000(２／３)ﾊﾟｯｼｸﾞ
	public static final File UserGuide03JP = new File( "00-mvs-3-j.pdf" );         //mvs8000(３／３)ﾊﾟｯｼｸﾞ
	public static final File UserGuide2JP = new File( "02-main-j.pdf" );           //Main Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide3JP = new File( "03-dev-moni-j.pdf" );       //Device Monitor Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide4JP = new File( "04-file-mg-j.pdf" );        //File Management Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide5JP = new File( "05-swer-on-j.pdf" );        //Switcher Setup(Online)Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide6JP = new File( "06-swer-off-j.pdf" );       //Switcher Setup(Offline)Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide7JP = new File( "07-pfv-setup-j.pdf" );      //PFV-SP Setup Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide01EN = new File( "00-mvs-1-e.pdf" );         //mvs-1(１／３)ﾊﾟｯｼｸﾞ
	public static final File UserGuide02EN = new File( "00-mvs-2-e.pdf" );         //mvs-2(２／３)ﾊﾟｯｼｸﾞ
	public static final File UserGuide03EN = new File( "00-mvs-3-e.pdf" );         //mvs-3(３／３)ﾊﾟｯｼｸﾞ
	public static final File UserGuide2EN = new File( "02-main-e.pdf" );           //Main Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide3EN = new File( "03-dev-moni-e.pdf" );       //Device Monitor Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide4EN = new File( "04-file-mg-e.pdf" );        //File Management Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide5EN = new File( "05-swer-on-e.pdf" );        //Switcher Setup(Online)Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide6EN = new File( "06-swer-off-e.pdf" );       //Switcher Setup(Offline)Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide7EN = new File( "07-pfv-setup-e.pdf" );      //PFV-Setup Windowﾊﾟｯｼｸﾞ
	/**
	 * These two point into an HTML folder, joined with File.separator so the path uses the
	 * platform's separator.
	 */
	public static final File UserGuide2JP130 = new File( new StringBuffer( "HTML" ).append( File.separator ).append( "index-j.htm" ).toString() );			//サーバーレス対応
	public static final File UserGuide2EN130 = new File( new StringBuffer( "HTML" ).append( File.separator ).append( "index-e.htm" ).toString() );			//サーバーレス対応
	public static final File UserGuide8JP = new File( "08-fm-recall-j.pdf" );      //FM Recall Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide8EN = new File( "08-fm-recall-e.pdf" );      //FM Recall Windowﾊﾟｯｼｸﾞ
	public static final File UserGuide9JP = new File( "09-video-clip-j.pdf" );    //Video Clip FMﾊﾟｯｼｸﾞ（FM連動フォーマット該当）
	public static final File UserGuide9EN = new File( "09-video-clip-e.pdf" );    //Video Clip FMﾊﾟｯｼｸﾞ（FM連動フォーマット該当）

	//ファイルタイプ
	public static final int TYPE_SD_NTSC = 0;
	public static final int TYPE_SD_PAL = 1;
	public static final int TYPE_HD_720 = 2;
	public static final int TYPE_HD = 3;
	public static final int TYPE_MAX = 4;
	public static final int TYPE_ERROR = -1;
	/**
	 * TYPE_SD_NTSC through TYPE_HD are 0 to 3 and TYPE_MAX is their count, 4; TYPE_HD_1080P is 5,
	 * outside that range, and TYPE_ERROR is -1.
	 */
	public static final int TYPE_HD_1080P = 5;
	//ユーザーレベル
	public static final int ADMINISTRATOR = 0;
	public static final int OPERATOR =1;
	public static final int OPERATOR_R = 2;
	//デバイス種別
	public static final int PANEL = 1;
	/**
	 * The device kind values index DEVICENAME: MVS = 2 gives "Switcher", MVE = 3 gives "DME",
	 * FM_DATA = 10 gives "FM Data Port", and index 0 is "NONE".
	 */
	public static final int MVS = 2;
	public static final int MVE = 3;
	public static final int PFV_SP = 4;
	public static final int DCU = 5;
	public static final int ROUTER = 6;
	public static final int UPANEL = 7;
	public static final int SYSMANAGER = 8;
	public static final int MAV = 9;
	public static final int FM_DATA = 10;
	//システムモード
	public static final String STSTEM_MODE[] =
	{"Normal", "Server Less", "8001SA", "8002SA"};
	/**
	 * These values index STSTEM_MODE, so SysMode_ServerLess = 1 maps to "Server Less".
	 */
	public static final int SysMode_Normal = 0;
	public static final int SysMode_ServerLess = 1;
	public static final int SysMode_8001SA = 2;
	public static final int SysMode_8002SA = 3;
	//デバイス名称
	public static final String DEVICENAME[] =
	{ "NONE", "Panel", "Switcher", "DME", "PFV-SP", "DCU", "ROUTER", "U-panel", "SysManager", "MAV", "FM Data Port" };
	//アイランド
	public static final String DEFAULT_ISLANDNAME = new String("Island.");
	//ネットワーク
	public static final int DEVICE_IP1 = 10;
	public static final int DEVICE_IP2 = 129;
	/**
	 * Each row pairs a device kind constant with a number; DEVICE_KIND_SERVERLESS repeats the same
	 * five rows in the same order.
	 */
	public static final int DEVICE_KIND[][] = {                             //ネットワークアドレスと
		{ PANEL, 4,},                                                       //サブネットビット
		{ MVS, 2, },
		{ FM_DATA, 2 },
		{ MVE, 4 },
		{ PFV_SP, 16 },
	};
	//10.129.1.1
	public static final int DEVICE_KIND_SERVERLESS[][] = {
		{ PANEL, 4,},
		{ MVS, 2, },                                                        //マシンコントローラーグループ用
		{ FM_DATA, 2 },
		{ MVE, 4 },
		{ PFV_SP, 16 },
	};

	/**
	 * This name has no extension, and ExtentFileFilter accepts it by exact match; it is the
	 * filter's only case for a name without a dot.
	 */
	public static final String MAV_SETUP_FILE = new String("_SRAM_STUP2");            // SRAM_STUP2ファイル名

	// サーバレス対応
	public static boolean isMFSPanel(String aModelName) {
		// Returns false for a null model; any other model counts as an MFS panel unless it appears
		// in MODEL_NOT_MFS_PANEL, and that comparison ignores case, so a lowercase spelling of a
		// listed model also returns false.
		boolean ret = false;
		if (aModelName == null){
			ret = false;
		} else {
			ret = true;
			for (int i = 0; i < Define.MODEL_NOT_MFS_PANEL.length; i++) {
				if (Define.MODEL_NOT_MFS_PANEL[i].equalsIgnoreCase(aModelName) == true) {
					ret = false;
					break;
				}
			}
		}

		return ret;
	}

	// FrameMemory Name
	private static DecimalFormat form000 = new DecimalFormat("000");
	/**
	 * form000 pads to three digits, so register 7 becomes "007"; form0000 is reached only from
	 * 1000, where values up to 9999 already have four digits. Both instances are static and shared
	 * by every builder.
	 */
	private static DecimalFormat form0000 = new DecimalFormat("0000");

	/*
	 * レジスタ番号と名前から拡張子付きのFrameMemoryFileNameを作る
	 */
	public static String makeFMName(int aReg, String aFileName, boolean aIsExtend) {
		// Joins prefix, register, underscore and user name, then appends .SF2 when aIsExtend is
		// set and .SFM otherwise. Register 12 with "LOGO" and no extend gives "FMEM_012_LOGO.SFM",
		// and register 1500 with extend gives "FMEM1500_LOGO.SF2". A register of 0 or below
		// matches neither branch, so the result is just the extension.
		String fmName = new String();
		if (aReg > 0 && aReg <= 999) {
			fmName = new StringBuffer("FMEM_").append(form000.format(aReg)).append("_").append(aFileName).toString();
		} else if (aReg >= 1000) {
			fmName = new StringBuffer("FMEM").append(form0000.format(aReg)).append("_").append(aFileName).toString();
		}
		if (aIsExtend) {
			fmName = new StringBuffer(fmName).append(".SF2").toString();
		} else {
			fmName = new StringBuffer(fmName).append(".SFM").toString();
		}

		return fmName;
	}
	/**
	 * Same prefix rules as makeFMName but with the .SF4 and .SFA extensions, so register 12 with
	 * "LOGO" and aIsExtend false gives "FMEM_012_LOGO.SFA".
	 */
	public static String makeFMNameSFA(int aReg, String aFileName, boolean aIsExtend) {
		String fmName = new String();
		if (aReg > 0 && aReg <= 999) {
			fmName = new StringBuffer("FMEM_").append(form000.format(aReg)).append("_").append(aFileName).toString();
		} else if (aReg >= 1000) {
			fmName = new StringBuffer("FMEM").append(form0000.format(aReg)).append("_").append(aFileName).toString();
		}
		if (aIsExtend) {
			fmName = new StringBuffer(fmName).append(".SF4").toString();
		} else {
			fmName = new StringBuffer(fmName).append(".SFA").toString();
		}

		return fmName;
	}

	/*
	 * レジスタ番号と名前から拡張子付きのクリップ用FrameMemoryFileNameを作る
	 */
	public static String makeExtFMName(int aReg, String aFileName, boolean aIsExtend) {
		// Same layout and extensions as makeFMName but with the FMEX prefix, so register 3 with
		// "CLIP" gives "FMEX_003_CLIP.SFM".
		String fmName = new String();
		if (aReg > 0 && aReg <= 999) {
			fmName = new StringBuffer("FMEX_").append(form000.format(aReg)).append("_").append(aFileName).toString();
		} else if (aReg >= 1000) {
			fmName = new StringBuffer("FMEX").append(form0000.format(aReg)).append("_").append(aFileName).toString();
		}
		if (aIsExtend) {
			fmName = new StringBuffer(fmName).append(".SF2").toString();
		} else {
			fmName = new StringBuffer(fmName).append(".SFM").toString();
		}

		return fmName;
	}
	/**
	 * FMEX form of makeFMNameSFA: register 1200 with "CLIP" and aIsExtend true gives
	 * "FMEX1200_CLIP.SF4".
	 */
	public static String makeExtFMNameSFA(int aReg, String aFileName, boolean aIsExtend) {
		String fmName = new String();
		if (aReg > 0 && aReg <= 999) {
			fmName = new StringBuffer("FMEX_").append(form000.format(aReg)).append("_").append(aFileName).toString();
		} else if (aReg >= 1000) {
			fmName = new StringBuffer("FMEX").append(form0000.format(aReg)).append("_").append(aFileName).toString();
		}
		if (aIsExtend) {
			fmName = new StringBuffer(fmName).append(".SF4").toString();
		} else {
			fmName = new StringBuffer(fmName).append(".SFA").toString();
		}

		return fmName;
	}

	/**
	 * Builds only the register part, with no user name. aIsAncillary is checked first and forces
	 * .SF4 whatever aIsExtend says; otherwise it picks .SF2 or .SFM as makeFMName does. Register 5
	 * gives "FMEM_005.SF4" when ancillary and "FMEM_005.SFM" when neither flag is set.
	 */
	public static String makeFMRegName(int aReg, boolean aIsExtend, boolean aIsAncillary) {
		String fmName = new String();
		if (aReg > 0 && aReg <= 999) {
			fmName = new StringBuffer("FMEM_").append(form000.format(aReg)).toString();
		} else if (aReg >= 1000) {
			fmName = new StringBuffer("FMEM").append(form0000.format(aReg)).toString();
		}
		if (aIsAncillary) {
			fmName = new StringBuffer(fmName).append(".SF4").toString();
		} else {
		if (aIsExtend) {
			fmName = new StringBuffer(fmName).append(".SF2").toString();
		} else {
			fmName = new StringBuffer(fmName).append(".SFM").toString();
		}
		}
		return fmName;
	}

	/**
	 * Same rules as makeFMRegName with the FMEX prefix, so register 2000 with aIsExtend set and
	 * aIsAncillary clear gives "FMEX2000.SF2".
	 */
	public static String makeExtBoardFMRegName(int aReg, boolean aIsExtend, boolean aIsAncillary) {
		String fmName = new String();
		if (aReg > 0 && aReg <= 999) {
			fmName = new StringBuffer("FMEX_").append(form000.format(aReg)).toString();
		} else if (aReg >= 1000) {
			fmName = new StringBuffer("FMEX").append(form0000.format(aReg)).toString();
		}
		if (aIsAncillary) {
			fmName = new StringBuffer(fmName).append(".SF4").toString();
		} else {
			if (aIsExtend) {
				fmName = new StringBuffer(fmName).append(".SF2").toString();
			} else {
				fmName = new StringBuffer(fmName).append(".SFM").toString();
			}
		}

		return fmName;
	}

	/**
	 * Only the prefix and the length are checked, not the digits or the extension. The shortest
	 * name makeFMName can build, "FMEM_001_.SFM" with an empty user name, has 13 characters and
	 * passes, while a register-only name such as "FMEM_001.SFM" has 12 and does not.
	 */
	public static boolean isFMRegName(String aName) {
		boolean isReg = false;
		if ((aName.startsWith("FMEM") || aName.startsWith("FMEX")) && (aName.length() > 12)) {
			isReg = true;
		} else {
			isReg = false;
		}
		return isReg;
	}

	/**
	 * For register names the user name starts at index 9, right after the eight-character prefix
	 * and the underscore, and runs to the last ".SF". So "FMEM_012_LOGO.SFM" and
	 * "FMEM1500_LOGO.SF2" both give "LOGO". Any other name loses everything from its last dot, so
	 * "clip.txt" gives "clip".
	 */
	public static String getNameToFMRegName(String aRegName) {
		String fmName = null;
		if (isFMRegName(aRegName)) {
			fmName = aRegName.substring(9, aRegName.lastIndexOf(".SF"));
		} else {
			fmName = aRegName.substring(0, aRegName.lastIndexOf('.'));
		}
		return fmName;
	}

}//end of Define
