/*
 * A Swing window that lists one switcher's frame-memory outputs and its video clips and
 * thumbnails. It also drives recall, play, stop, rewind, loop and pair mode on those outputs by
 * sending gateway commands. Picking a switcher in the combo connects to that switcher's panel. The
 * "connected" reply subscribes to the output tallies, and replyGatewayCommand then keeps the
 * output lists, buttons and folder buttons in step with what the panel reports. Reading thumbnails
 * is a chain: Read requests the clip table and folder status, a two-second timer polls until
 * enough replies have counted, files are fetched in batches of ten, and getThumbnailsFromServer
 * writes bitmaps under the client clip directory. GPI and key-on settings are loaded from and
 * saved to the DEF document under one key, and lock flags are kept per switcher in this client
 * only.
 */
package sysmanager.client.clip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.clientcommon.Message2;
import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.common.BmpReader;
import sysmanager.common.Define;
import sysmanager.common.DiskFullException;
import sysmanager.common.FileUtil;
import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.StringTokenizer2;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;
import sysmanager.common.pargeTally;

@SuppressWarnings("serial")
public class ClipMainFrame
    extends    BaseFrame
    implements RMIEventListener
{
  /**
   * Minimum frame width used when the connected switcher is not marked HD in mapHD. Both the
   * resize listener and resizeFrame raise any narrower width to this value, or to 1010 for HD
   * switchers.
   */
  private static final int   MIN_FRAME_WIDTH_SD       = 900;    //GUIサイズ。SD用
  private static final String TitleString             = new String("Video Clip");
  public  static final String DEFAULT_USERHOME        = System.getProperties().getProperty("user.home");

  /**
   * DEF document section that holds this window's settings: the last selected switcher and the GPI
   * and key-on rows. getGatewayKey also returns a copy of this key.
   */
  private static final String defKey                  = new String("VideoClip");

  /**
   * form03 and form04 zero-pad register numbers when getThumbnailsFromServer rebuilds server file
   * names. For example, register 7 becomes FMEM_007.SFT and register 1234 becomes FMEM1234.SFT.
   */
  private DecimalFormat       form03                  = new DecimalFormat("000");
  private DecimalFormat       form04                  = new DecimalFormat("0000");
  private DecimalFormat       form05                  = new DecimalFormat("00000");
  /**
   * Number of output lists. List n covers FM outputs 2n+1 and 2n+2, so list 1 holds FM3 and FM4.
   * Only the first listCountOnShow lists are placed in the window.
   */
  private final int           LIST_COUNT              = 4;

  /** Frame Memoryの選択を指定するタリー */
  private final static String tallyFMSelect           = new String("Frame Mem@Recall@Recall Thumbnail@FM");
  /** スチルのペアモード設定を指定するタリー */
  private final static String tallyStillPairMode      = new String("Frame Mem@Recall@Recall Thumbnail@Pair");
  /** クリップのペアモード設定を指定するタリー */
  private final static String tallyPairMode           = new String("Frame Mem@Clip@Pair@FM");
  /** クリップの再生ポイントを設定するタリー */
  private final static String tallyRecall             = new String("Frame Mem@Clip@Recall@FM");
  /** タリー生成用dummy */
  final static String         tallyStillRecall        = new String("Frame Mem@Recall@Recall Thumbnail@FM");
  /** 動画の再生/一時停止/停止状況を取得するためのタリー */
  private final static String tallyPlay               = new String("Frame Mem@Clip@Play@FM");
  /** クリップのループ状況を取得するためのタリー */
  private final static String tallyLoop               = new String("Frame Mem@Clip@Loop@FM");
  /** Time Rangeの制御用タリー */
  private final static String tallyOutTime            = new String("Frame Mem@Clip@Out Time@FM");
  /** Clip Internal TableのWriteに同期をとるためのタリー */
  private final static String tallyClipTable          = new String("Frame Mem@Clip@Internal Table");
  /**
   * The same clip table tally with a 16@ prefix. replyGatewayCommand counts a reply in either form
   * as one clip table entry.
   */
  private final static String tallyClipTable2         = new String("16@Frame Mem@Clip@Internal Table");
  /** フロントパネルのGPIタリー */
  private final static String tallyPanelGPI           = new String("Panel@Panel GPI IN Status");
  /** フォルダ名クライアントバッファのアップデート用 */
  private final static String tallyFolderNameSense    = new String("16@Frame Mem@Status@Folder Name Sense");
  /** フォルダ内のフレームメモリーファイル数取得用*/
  private final static String tallyFolderStatus       = new String("16@Frame Mem@Status@Folder Status@");

  /* Frame Memory table */
  private FMTable             fmTable                 = new FMTable();

  /* Video Clip data */
  private ClipDocument        clipdoc                 = null;
  /* Header Menu commponet */
  private JMenuItem           MenuFileClose           = new JMenuItem("  Close"
                                                                    , Util.exitMenuIcon);
  /**
   * The Trigger menu opens the GPI-In and Key On Play dialogs. Their choices are stored as DEF
   * elements and are consulted when GPI or key-on tallies arrive.
   */
  private JMenu               MenuGpi                 = new JMenu("Trigger");
  private JMenuItem           MenuGpiGpiIn            = new JMenuItem("  Panel GPI-In");
  private JMenuItem           MenuGpiKeyOn            = new JMenuItem("  Key On Play");
  private JMenu               MenuHelp                = new JMenu("Help");
  private JMenuItem           MenuHelpGuide           = new JMenuItem("  User's Guide");
  /* Header component */
  private final boolean       VMODE_VIDEO_ONLY        = false;
  private final boolean       VMODE_VIDEO_KEY         = true;
  /**
   * Selected means pair mode for the selected output list. The checkbox decides which clip list
   * (pair or single) sits in scrollFile and which list Recall takes its clip name from.
   */
  private JCheckBox           buttonVideo             = new JCheckBox("Video & Key"
                                                                      ,Util.IconTabOff
                                                                      ,VMODE_VIDEO_KEY);
  /**
   * Lists only switchers of device kind 2 that support the clip internal table. Each item wraps
   * one switcher and derives the address of its panel.
   */
  private JComboBox           comboSwitcher           = new JComboBox();
  /* Body Component */
  private JPanel              baseOutPut1             = new JPanel(new GridLayout());
  private JPanel              baseOutPut2             = new JPanel(new GridLayout());
  /**
   * Holds the panels of the output lists that are currently shown. remakeOutputPanel empties and
   * refills it whenever a switcher with a detected panel is chosen.
   */
  private JPanel              outputPanel             = new JPanel(new GridLayout());
  private JPanel              buttonPanel             = new JPanel(new GridBagLayout());
  private JPanel              panelFolder             = new JPanel(new BorderLayout());
  private JLabel              labelFolder             = new JLabel("Folder of Switcher");
  private JLabel              labelFolderName         = new JLabel();
  private JPanel              panelButton             = new JPanel(new FlowLayout(FlowLayout.LEFT)); /* フォルダボタンGUI用 */
  /**
   * Output lists are indexed by list id. Tally handlers find a list as output/2 and its row as
   * output%2, where output is the 0-based FM number.
   */
  private JPanel[]            panelOutputs            = new JPanel[LIST_COUNT];
  ClipList[]                  listOutputs             = new ClipList[LIST_COUNT];
  private ClipList            listPairFile            = null;           /* ペア動画パスGUI用 */
  private ClipList            listSingleFile          = null;           /* シングル動画パスGUI用 */
  /**
   * The viewport's view is swapped between listPairFile and listSingleFile. JViewport.add replaces
   * the current view, so only one clip list is visible at a time.
   */
  private JScrollPane         scrollFile              = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                                                                      , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  private IconButton          buttonRead              = new IconButton(this
                                                                      , new String[]{"Read","Thumbnail"}
                                                                      , Util.IconWideEnable
                                                                      , Util.IconWideDisable);
  private IconButton          buttonRecall            = new IconButton(this
                                                                      , new String[]{"Recall"}
                                                                      , Util.IconWideEnable
                                                                      , Util.IconWideDisable);
  private IconButton          buttonRewind            = new IconButton(this
                                                                      , new String[]{"Rewind", ""}
                                                                      , Util.IconRewindWhite
                                                                      , Util.IconRewindGlay);
  /**
   * The third icon is drawn while setPress(true) is in effect. setButtonState and the play tally
   * set it when the selected row has status 2.
   */
  private IconButton          buttonPlay              = new IconButton(this
                                                                      , new String[]{"Play", ""}
                                                                      , Util.IconPlayWhite
                                                                      , Util.IconPlayGlay
                                                                      , Util.IconPlayOrange);
  private IconButton          buttonStop              = new IconButton(this
                                                                      , new String[]{"Stop", ""}
                                                                      , Util.IconStopWhite
                                                                      , Util.IconStopGlay);
  /**
   * The loop light is driven by the loop tally reply, not by the click itself.
   * buttonLoop_actionPerformed reads the light to decide which value to send.
   */
  private IconButton          buttonLoop              = new IconButton(this
                                                                      , new String[]{"Loop"}
                                                                      , Util.IconWideEnable
                                                                      , Util.IconWideDisable
                                                                      , Util.IconWideLight);
  /**
   * Lock exists only in this client. It disables recall, play, stop, rewind and loop for the
   * selected row, and the flags are saved per switcher in lockMap when the switcher changes.
   */
  private IconButton          buttonLock              = new IconButton(this
                                                                      , new String[]{"Lock"}
                                                                      , Util.IconWideEnable
                                                                      , Util.IconWideDisable
                                                                      , Util.IconWideLight);
  /* Footer component */
  private IconFolderButton[]  btn                     = new IconFolderButton[12];

  /* GetCommand用タイマー */
  private Timer               GetPutWaitingTimer      = null;
  /* コンポーネントイベント用フラグ */
  private boolean	      disableComodeVideoEvent = true;
  private boolean	      disableComodeModeEvent  = true;

  /**
   * Static, so every ClipMainFrame shares it. It holds the last pair mode this class sent and is
   * used to put the checkbox back when a pair-mode change is refused.
   */
  static boolean              indexSelectedOldVideo   = false;
  static int		      indexSelectedOldSwitcher = 0;

  /** Panelに接続しているフラグ */
  private boolean             isConnectPanel          = false;

  private String              OutputSelect            = null;

  /** スイッチャ選択で経元となるパネルに接続した時に値を保存 */
  private String              connectedDevice         = null;

  /** 選択されているOutputリスト */
  private ClipList            selectedList            = null;
  /**
   * Position of selectedList in listOutputs. Commands compute FM outputs as selectedListId*2+row
   * and getFMString uses it for pair-mode commands, so it must match selectedList.
   */
  private int                 selectedListId          = 0;
  /**
   * Number of lists shown for the current switcher: 3 on MFS panels and 4 otherwise. Loops over
   * visible lists, lock saving and lock restoring stop at this count.
   */
  int                         listCountOnShow         = 4;

  /** Still画像のペアモード */
  private boolean             stillPairMode           = false;

  /**
   * Guards buttonRead_actionPerformed against starting a second read while one is being started.
   * It is released on every early return, at the end of the method and by cancel.
   */
  private boolean             isMenuFileRefresh_actionPerformed  = false;

  /**
   * True while the folder-name tally rebuilds the folder buttons. Together with
   * bSelectedFolderChange it tells buttonFolder_actionPerformed whether to reload the clip list
   * during that rebuild.
   */
  private boolean             bDevFolderChange        = false;
  private boolean             bSelectedFolderChange   = false;
  /**
   * Set once initGUI has filled the combo. Until then comboSwitcher_actionPerformed returns
   * without doing anything.
   */
  private boolean             comboSwitcherInitFinishied = false;

  /**
   * Maps register names to register numbers from the last frame-memory table.
   * getThumbnailsFromServer uses it to give thumbnails of folder switchers their register names.
   */
  private Map                 map                     = null;
  /**
   * Maps a switcher's IP string to a Boolean HD flag. The flag starts false for each listed
   * switcher and is set by getThumbnailsFromServer from a thumbnail's width.
   */
  private TreeMap             mapHD                   = new TreeMap();




  /**constructor
   * @param clientDocument
   * @param clipDocument
   */
  public ClipMainFrame( ClientDocument clientDocument, ClipDocument clipDocument ) {
    // The frame starts at the SD minimum width and 750 pixels high.
    super( TitleString, clientDocument, new Dimension(MIN_FRAME_WIDTH_SD,750));

    doc.getLogWriter().write(this, "initialize started!", 0);

    clipdoc = clipDocument;

    // Closing is routed through close_actionPerformed by the window listener, so the frame is
    // never disposed without disconnecting from the panel.
    setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    setIconImage(Util.main_clipIcon.getImage());
    //一時ディレクトリを空にする
    FileUtil.clearDirectory(new File(SysManagerFileUtil.CLIP_CLIENT_HOME));

    //出力先リストの生成
    for(int i=0; i<LIST_COUNT; i++) {
      // The output lists are built before createGUI because createGUI adds them to their panels
      // and attaches listeners.
      panelOutputs[i] = new JPanel();
      listOutputs[i]  = new ClipList(doc, clipdoc, 0);
      listOutputs[i].setFocusable(false);
    }

    // Two clip lists share the file area, one for single clips and one for pairs. onUpdateFileList
    // refills both, and the checkbox decides which one is shown.
    listSingleFile  = new ClipList(doc, clipdoc, 2);
    listSingleFile.setPairMode(false, false);

    listPairFile    = new ClipList(doc, clipdoc, 2);
    listPairFile.setPairMode(true, false);

    createMenuBer();
    //フォルダ名
    for(int i=0; i<btn.length; i++) {
      // There are twelve folder buttons in total. Button 0 always shows the default folder, and
      // buttons 1 to 11 are relabeled with the sorted folder names when folder names arrive.
      btn[i] = new IconFolderButton(this, new String[]{""}, Util.IconFolderEnable, Util.IconFolderDisable, Util.IconFolderLight);
    }
    btn[0].setTexts( new String[]{clipdoc.DEFAULT_FOLDER} );
    btn[0].setText(clipdoc.DEFAULT_FOLDER);

    // createGUI must run first. initGUI may select a switcher right away, which rebuilds the
    // output panel and folder buttons that createGUI has placed.
    createGUI();
    initGUI();

  }

  /**
   * Returns a new string equal to defKey on each call.
   */
  public Object getGatewayKey() {
    return new String(defKey);
  }

  /**
   * メニューのセットアップ
   */
  private void createMenuBer() {
    //メソッドログ表示
    doc.getLogWriter().write(this, "createMenuBer", 1);
    //メニューバーの作成
    jMenuBar.add(jMenuFile);
    // jMenuBar and jMenuFile come from the base frame. The menus appear in the order File,
    // Trigger, Help.
    jMenuBar.add(MenuGpi);
    jMenuBar.add(MenuHelp);
    //メニューの設定
    //[FILE(F)]メニューの設定
    jMenuFile.setMnemonic( 'F' );
    MenuGpi.setMnemonic( 'T' );
    MenuHelp.setMnemonic( 'H' );

    jMenuFile.add(MenuFileClose);
    MenuGpi.add(MenuGpiGpiIn);
    MenuGpi.addSeparator();
    MenuGpi.add(MenuGpiKeyOn);
    MenuHelp.add(MenuHelpGuide);
    //[Window CLOSE]メニューの設定
    MenuFileClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close_actionPerformed();
      }
    });
    MenuGpiGpiIn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        MenuGpiGpiIn_actionPerformed();
      }
    });
    MenuGpiKeyOn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        MenuGpiKeyOn_actionPerformed();
      }
    });
    MenuHelpGuide.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        MenuHelpGuide_actionPerformed();
      }
    });

    // ウィンドウを閉じるイベントの定義
    addWindowListener(new WindowAdapter() {
      // Because the default close operation is DO_NOTHING_ON_CLOSE, the title-bar close button
      // takes the same path as File > Close.
      public void windowClosing(WindowEvent e) {
        close_actionPerformed();
      }
    });

  }

  /**
   * GUIオブジェクトの作成・配置
   * フレーム内のGUIオブジェクトを設定する。　<br>
   */
  private void createGUI() {
    //メソッドログ表示
    doc.getLogWriter().write(this, "createGUI", 1);

    // basePanel rows are: 0 switcher bar, 1 output lists, 2 transport buttons, 3 folders and clip
    // list. Only row 3 has weighty 1, so it alone takes extra height.
    basePanel.setLayout(new GridBagLayout());

    //headComponent
    JPanel panelCombo     = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel panelFolderFile= new JPanel(new BorderLayout());

    buttonVideo.setRequestFocusEnabled(false);
    panelCombo.setBorder(BorderFactory.createLoweredBevelBorder());
    panelCombo.add(buttonVideo);
    panelCombo.add(new JLabel("Switcher"));
    panelCombo.add(comboSwitcher);
    buttonVideo.setSelectedIcon(Util.IconTabOn2);
    basePanel.add(panelCombo, new GridBagConstraints(0,0,1,1,1.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL
                                    ,new Insets(0,0,0,0),0,0));
    //----------------[Frame Memory Output]----------------------------
    JPanel panelOutput = new JPanel(new GridBagLayout());

    // output panels
    panelOutput.add(new JLabel("Frame Memory Output"),new GridBagConstraints(0,0,1,1,0.0,0.0
                                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                                    ,new Insets(0,5,0,0),0,0));

    // Each output list sits in its own panel, so remakeOutputPanel can add just the panels of the
    // lists to be shown.
    for (int i = 0; i < LIST_COUNT; i++) {
      panelOutputs[i].add(listOutputs[i]);
    }
    outputPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    outputPanel.setPreferredSize(new Dimension(100,150));
    outputPanel.setMinimumSize  (new Dimension(100,150));
    panelOutput.add(outputPanel,new GridBagConstraints(0,1,1,1,1.0,1.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.BOTH
                                    ,new Insets(0,0,0,0),0,0));
    basePanel.add(panelOutput,new GridBagConstraints(0,1,1,1,1.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL
                                    ,new Insets(5,0,5,0),0,0));
    //---------[button]---------------------------------------
    buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    buttonPanel.add(buttonRead,   new GridBagConstraints(0,0,1,1,0.0,1.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,0,0,0),0,0));
    buttonPanel.add(buttonRecall, new GridBagConstraints(1,0,1,1,0.0,1.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,0,0,0),0,0));
    // A 50-pixel left inset starts each new group: read and recall, then rewind, play and stop,
    // then loop and lock.
    buttonPanel.add(buttonRewind, new GridBagConstraints(2,0,1,1,0.0,1.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,50,0,0),0,0));
    buttonPanel.add(buttonPlay,   new GridBagConstraints(3,0,1,1,0.0,1.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,0,0,0),0,0));
    buttonPanel.add(buttonStop,   new GridBagConstraints(4,0,1,1,0.0,1.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,0,0,0),0,0));
    buttonPanel.add(buttonLoop,   new GridBagConstraints(5,0,1,1,0.0,1.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,50,0,0),0,0));
    buttonPanel.add(buttonLock,   new GridBagConstraints(6,0,1,1,0.0,1.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,0,0,0),0,0));
    // This empty panel has weightx 1 and takes the spare width, so the buttons stay packed to the
    // left.
    buttonPanel.add(new JPanel(), new GridBagConstraints(7,0,1,1,1.0,1.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL
                                    ,new Insets(0,0,0,0),0,0));
    basePanel.add(buttonPanel,    new GridBagConstraints(0,2,1,1,0.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL
                                    ,new Insets(0,0,0,0),0,0));
    //---------[folder panel]---------------------------------------
    JPanel panelFolderInfo    = new JPanel(new GridBagLayout());
    // Fixed width for the "Folder of Switcher" label. The selected folder name in brackets follows
    // it in labelFolderName.
    labelFolder.setPreferredSize(new Dimension(110,20));
    panelFolderInfo.add(labelFolder,new GridBagConstraints(0,0,1,1,0.0,0.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL
                                    ,new Insets(0,5,0,0),0,0));
    panelFolderInfo.add(labelFolderName,new GridBagConstraints(1,0,1,1,1.0,0.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL
                                    ,new Insets(0,0,0,0),0,0));

    //フォルダ名を表示するパネル
    JScrollPane  scrollFolder = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Both scroll bars are off, so the folder button row shows only what fits in the viewport.
    scrollFolder.setViewportView(panelButton);
    scrollFolder.setBorder(BorderFactory.createLoweredBevelBorder());
    scrollFolder.setPreferredSize(new Dimension(600,52));    //スクロールペインのサイズ

    panelFolder.add(panelFolderInfo,BorderLayout.NORTH);
    panelFolder.add(scrollFolder  ,BorderLayout.CENTER);

    JPanel panel4     = new JPanel(new GridBagLayout());

    scrollFile.setBorder(BorderFactory.createLoweredBevelBorder());

    panel4.add(new JLabel("Clips in Switcher")   ,new GridBagConstraints(0,0,1,1,0.0,0.0
                                    ,GridBagConstraints.WEST,GridBagConstraints.NONE
                                    ,new Insets(0,5,0,0),0,0));
    panel4.add(scrollFile, new GridBagConstraints(0,1,1,1,1.0,1.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.BOTH
                                    ,new Insets(0,0,0,0),0,0));

    panelFolderFile.add(panelFolder,BorderLayout.NORTH);
    panelFolderFile.add(panel4     ,BorderLayout.CENTER);

    basePanel.add(panelFolderFile,new GridBagConstraints(0,3,1,1,1.0,1.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.BOTH
                                    ,new Insets(0,5,0,5),0,0));

    //---------[listener group]---------------------------------------
    for(int i=0; i<LIST_COUNT; i++) {
      // Pressing any output list makes it the selected list. The handler then updates the buttons
      // and pair mode for that list's row.
      listOutputs[i].addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          listOutput_mousePressed(e);
        }
      });
    }

    //event for clipping list(pair file list)    Pair Video Clips
    listPairFile.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listFile_mouseClicked(e);
      }
    });
    // Only the final event of a selection change is handled, so intermediate events while the
    // selection is adjusting are skipped.
    listPairFile.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting()){
          listFile_valueChanged(e);
        }
      }
    });
    //event for clipping list(single file list)    Single Video Clips
    listSingleFile.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        listFile_mouseClicked(e);
      }
    });
    listSingleFile.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting()){
          listFile_valueChanged(e);
        }
      }
    });

    //----------------------swing object event --------------------
    // These listeners act only while the button is enabled (a locked output disables them).
    buttonRead.addMouseListener(new ReadButtonMouseListener(this));
    buttonRecall.addMouseListener(new RecallButtonMouseListener(this));
    buttonRewind.addMouseListener(new RewindButtonMouseListener(this));
    buttonPlay.addMouseListener(new PlayButtonMouseListener(this));
    buttonStop.addMouseListener(new StopButtonMouseListener(this));
    buttonLoop.addMouseListener(new LoopButtonMouseListener(this));
    buttonLock.addMouseListener(new LockButtonMouseListener(this));
    for(int i=0; i<btn.length; i++) {
      // Every folder button, including button 0 for the default folder, loads its folder through
      // buttonFolder_actionPerformed.
      btn[i].addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          buttonFolder_actionPerformed((IconFolderButton)e.getSource());
        }
      });
    }
  }

  /**
   * GUI初期化に必要な設定をすべて行う
   */
  private void initGUI() {
    //メソッドログ表示
    doc.getLogWriter().write(this, "initGUI", 1);

    //リサイズの設定
    basePanel.addComponentListener(new ComponentListener() {
      // Enforces a minimum width: 1010 when connectedDevice is marked HD in mapHD, otherwise
      // MIN_FRAME_WIDTH_SD. For example, an SD switcher resized to 800 wide is set back to 900
      // with its height kept. All four lists are refreshed on every resize, whether shown or not.
      public void componentResized(ComponentEvent e) {
        Component c = ClipMainFrame.this;
        int h = c.getHeight();
        int w = c.getWidth();
        boolean isResize = false;

        boolean isHD     = false;
        if(connectedDevice != null) {
          Object obj = mapHD.get(connectedDevice);
          if(obj != null) {
            isHD = ((Boolean)obj).booleanValue();
          }
        }
        if(isHD) {
          // HD時の最小幅
          if(w < 1010) {
            w = 1010;
            isResize = true;
          }
        }
        else {
          if(w < MIN_FRAME_WIDTH_SD) {
            w = MIN_FRAME_WIDTH_SD;
            isResize = true;
          }
        }
        for(int i=0; i<LIST_COUNT; i++) {
          listOutputs[i].fireContentsChanged();
        }
        if(isResize) {
          setSize(w,h);
        }
      }

      public void componentMoved(ComponentEvent e) {
      }

      public void componentShown(ComponentEvent e) {
      }

      public void componentHidden(ComponentEvent e) {
      }

    });

    // select stays -1 when no switcher qualifies. It becomes 0 on the first match and then the
    // saved switcher's index if that switcher is still listed.
    int select = -1;
    SWComboObject obj = null;
    //SWコンボの作成
    ArrayList list = doc.getDetectedDeviceArray();
    if (list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        IpAddressObject ip = (IpAddressObject) list.get(i);
        // Each switcher that qualifies is added to the combo, starts with an SD flag in mapHD, and
        // is marked in clipdoc as not yet initialized.
        if (ip.getDeviceKind() == 2 &&
                                ip.isClipInternalTableSuppoted()) {
          select = 0;

          comboSwitcher.addItem(new SWComboObject(ip));

          mapHD.put(ip.getIpString(), new Boolean(false));
          clipdoc.setVideoClipisInited(ip.getIpString(), false);
        }
      }
      // close_actionPerformed writes SelectSwitcher, so the switcher used last time is selected
      // again when that IP is still detected.
      String sw = (String)doc.getDEFDocument().getElement(defKey,"SelectSwitcher");
      for(int i=0; i<comboSwitcher.getItemCount(); i++) {
        obj = (SWComboObject)comboSwitcher.getItemAt(i);
        IpAddressObject ip = obj.getObject();
        if(ip.getIpString().equals(sw)) {
          select = i;
          break;
        }
      }
    }
    // Must be set before the direct call to comboSwitcher_actionPerformed below, which otherwise
    // returns at once.
    comboSwitcherInitFinishied = true; //初期化完了

    // With no switcher, all buttons and the combo are disabled. With exactly one, only the combo
    // is disabled because there is nothing to switch to.
    if(comboSwitcher.getItemCount() == 0) {
      setEnabledButton(false);
      comboSwitcher.setEnabled(false);
    }
    else if(comboSwitcher.getItemCount() == 1) {
      comboSwitcher.setEnabled(false);
    }
    // The item listener is added only after this programmatic selection. The initial switcher is
    // therefore handled once, by the direct call, and not a second time through the listener.
    if(select != -1) {
      // obj is the item shown in the combo, the one connected to.
      obj = (SWComboObject)comboSwitcher.getItemAt(select);
      comboSwitcher.setSelectedIndex(select);
      comboSwitcher_actionPerformed(obj);
    }

    //イベントリスナーの設定
    comboSwitcher.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED)
          comboSwitcher_actionPerformed((SWComboObject)comboSwitcher.getSelectedItem());
      }
    });
    buttonVideo.addActionListener( new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e) {
        comboVideo_actionPerformed();
      }
    });
    // obj is the selected item whenever a switcher was selected above, and null when the combo is
    // empty, so this initializes clipdoc's tables for the chosen switcher only.
    if( obj != null ){
      IpAddressObject ip = obj.getObject();
      clipdoc.InitVideoClip(ip.getIpString());
      clipdoc.InitFolderTable(ip.getIpString());
      clipdoc.InitfolderStatusTally(ip.getIpString());
      clipdoc.InitFolderNameMap(ip.getIpString());
    }
    //GPI initialize
    for(int i=0; i<GPIOutputs.length; i++) {
      // GPI and key-on rows are loaded at start so tallies can trigger actions before either
      // dialog is opened. Missing entries default to an empty output, "No Action" and "Disable".
      GPIOutputs[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("GPI Output").append(i+1).toString(),"");
      GPIActions[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("GPI Action").append(i+1).toString(),"No Action");
      FM_Triggers[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("FM Trigger").append(i+1).toString(),"Disable");
      FM_Keys[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("FM Key").append(i+1).toString(),"");
    }
  }

  /** Output list mouse event */
  public void listOutput_mousePressed(MouseEvent e){
    doc.getLogWriter().write(this, "listOutput_mousePressed", 2);
    //選択されているリストの判定
    ClipList oldSelectedList = selectedList;
    // The pressed list becomes selectedList. Its id then drives the output numbers that every
    // button computes.
    selectedList = (ClipList)e.getSource();
    selectedListId = getOutputListId(selectedList);
    //その他ののリストのフォーカスは外す
    if (oldSelectedList != null) {
      if (selectedList!=oldSelectedList) {
        oldSelectedList.clearSelection();
      }
    }
    //ステータスバーの設定
    setStatusBar();
    // With no switcher selected, the buttons and pair state are left as they are.
    if(comboSwitcher.getSelectedIndex() == -1) return;
    int index = selectedList.getSelectedIndex();

    //各ボタンの設定
    setButtonState(index);

    //リストの切り替え
    boolean oldPair = buttonVideo.isSelected();
    boolean pair = selectedList.getPairMode();
    if(pair != oldPair) {
      buttonVideo.setSelected(selectedList.getPairMode());  //VIDEO
      listPairFile.clearSelection();
      listSingleFile.clearSelection();
      if( pair )
        ((JViewport)scrollFile.getViewport()).add(listPairFile);
      else
        ((JViewport)scrollFile.getViewport()).add( listSingleFile );
    }
  }

  /** File list mouse event */
  public void listFile_mouseClicked(MouseEvent e){
    // Only logs the click; selection changes are handled in listFile_valueChanged.
    doc.getLogWriter().write(this, "listFile_mouseClicked", 2);
  }

  /** List selection event */
  public void listFile_valueChanged(ListSelectionEvent e){
    doc.getLogWriter().write(this, "listOutput_valueChanged", 2);
    // ステータスバーにファイル数を表示
    setFileNum();
  }

  /**
   * Maps a switcher IP to its saved lock flags, two Booleans per shown list in output order (list
   * 0 row 0, list 0 row 1, list 1 row 0, and so on). setLocks reads entry i*2+row back.
   */
  TreeMap lockMap = new TreeMap();
  /** SWコンボボックスイベント */
  public void comboSwitcher_actionPerformed( SWComboObject obj ) {
    doc.getLogWriter().write(this, new StringBuffer("comboSwitcher_actionPerformed:").append(obj.toString()).toString(), 1);
    // Both checks make the call a no-op while initGUI fills the combo and whenever nothing is
    // selected.
    if(!comboSwitcherInitFinishied) return;
    if(comboSwitcher.getSelectedItem() == null) return;
    //前回選択されたDevideに接続するめのがあれば切断
    try {
      // Only a live panel connection is dropped. A failure here is logged and the switch continues
      // anyway.
      if(isConnectPanel) doc.disconnectGatewayCommand(this);
    } catch(Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }
    //ロックの状態を保存
    if(connectedDevice != null && !connectedDevice.equals("")) {
      ArrayList lockList = new ArrayList();

      for(int i=0; i<listCountOnShow; i++) {
        ClipList tmpList = listOutputs[i];
        lockList.add(new Boolean(tmpList.getOutputLock(0)));
        lockList.add(new Boolean(tmpList.getOutputLock(1)));
      }
      lockMap.put(connectedDevice, lockList);
    }

    IpAddressObject swr = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
    // The panel is looked up at the address derived from the switcher's IP. A null result means
    // that panel is not among the detected devices.
    IpAddressObject pnl = getPanelIpToSwr(((SWComboObject)comboSwitcher.getSelectedItem()).getPanelAdr());
    // The folder area is shown only for non-MFS panels whose switcher supports folders. The parent
    // is revalidated and repainted so the layout reflows.
    if(!isMFS() && swr.isFolderSupported()) {
      panelFolder.show();
    }
    else {
      panelFolder.hide();
    }
    panelFolder.getParent().validate();
    panelFolder.getParent().repaint();

    //接続先のパネルが見つからない場合
    if(pnl == null) {
      IpAddressObject ip = obj.getObject();
      connectedDevice = ip.getIpString();

      resetpanelButton(ip.getIpString());
      ClipMainFrame.indexSelectedOldSwitcher = comboSwitcher.getSelectedIndex();
      isConnectPanel = false;
      //ファイルリストをクリア
      onUpdateFileList();           //クリップリストの更新

      setStatusBar_ErrorMode("Can not connect to the panel. ( please check Data LAN )");
      // No output list is shown for this switcher, so the output buttons have nothing to act on.
      setEnabledButton(false);
      return;
    }

    IpAddressObject ip = obj.getObject();
    connectedDevice = ip.getIpString();
    setEnabledButton(true);

    // remakeOutputPanel puts every shown list into single mode. Pair mode changes again only when
    // a pair-mode tally reports it.
    remakeOutputPanel(isMFS());
    resetpanelButton(ip.getIpString());
    //ファイルリストをクリア
    onUpdateFileList();           //クリップリストの更新
    ClipMainFrame.indexSelectedOldSwitcher = comboSwitcher.getSelectedIndex();

    // isConnectPanel stays false until the "connected" reply arrives in replyGatewayCommand. The
    // status bar shows "Connecting..." until then, and reads check this flag.
    isConnectPanel = false;
    try {
      doc.connectGatewayCommand(this, obj.getPanelAdr());
    } catch(Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }
    setStatusBar(new StringBuffer("Connecting...[").append(obj.getObject().getHostName()).append("]").toString());
  }

  /** 出力先リストの番号を取得する */
  private int getOutputListId(ClipList list) {
    int listId = 0;
    for (int i = 0; i < LIST_COUNT; i++) {
      if ( list == listOutputs[i]) {
        listId = i;
      }
    }
    return listId;
  }

  /** 表示しているOutputにより固有の文字列を取得する */
  private String getFMString(int index) {
    // Maps a list id to the output-pair suffix of pair-mode commands. 0 gives "1&2#" and 3 gives
    // "7&8#"; any other id falls back to "1&2#".
    String fmString = "1&2#";
    if (index==0) {
      fmString = "1&2#";
    }
    else if (index==1) {
      fmString = "3&4#";
    }
    else if (index==2) {
      fmString = "5&6#";
    }
    else if (index==3) {
      fmString = "7&8#";
    }
    return fmString;
  }

  /** フレームメモリ文字列よりリスト番号に変換 */
  private int getListIndex(String fmStr) {
    // Inverse of getFMString for the fourth tally segment. For example, "FM5&6" gives list 2, and
    // unrecognized text gives list 0.
    int listIndex = 0;
    if(fmStr.equals("FM1&2")) listIndex = 0;
    else if(fmStr.equals("FM3&4")) listIndex = 1;
    else if(fmStr.equals("FM5&6")) listIndex = 2;
    else if(fmStr.equals("FM7&8")) listIndex = 3;

    return listIndex;
  }

  /**< ペアモードボタンの状態を変更する。<br>*/
  public void comboVideo_actionPerformed() {
    doc.getLogWriter().write(this, "comboVideo_actionPerformed", 1);
    if (disableComodeVideoEvent) {
      SWComboObject obj = (SWComboObject)comboSwitcher.getSelectedItem();
      if(obj == null) return;
      IpAddressObject ip = obj.getObject();
      // When isWriteEnable reports true for the switcher, the change is refused, the checkbox goes
      // back to the last pair mode sent, and an error box is shown.
      if( doc.isWriteEnable(ip.getIpNumbers()) ) {
	buttonVideo.setSelected(indexSelectedOldVideo);
	Message2.Msg(this, "Error", Message2.MSG_SYS0028);
	return;
      }
      //動作中か判定
      if (!selectedList.getPairMode()) {
        //指定の出力先は動作中か
        for (int i = 0; i < 2; i++) {
          if ( selectedList.getOutputStatus(i) == 2 ) {
              //リストの選択・再描画
            buttonVideo.setSelected(selectedList.getPairMode());  //VIDEO
              //エラーダイアログを表示
            Message2.Msg(this, "Warning", Message2.MSG_VC0002);
            return;
          }
        }
      }
      else {
        //サブ側の状態をメイン側に合わせる
        selectedList.setOutputStatus(1
                                    ,selectedList.getOutputStatus(0));
        //指定の出力先は動作中か
        if ( selectedList.getOutputStatus(0) == 2 ) {
            //リストの選択・再描画
          buttonVideo.setSelected(selectedList.getPairMode());  //VIDEO
            //エラーダイアログを表示
          Message2.Msg(this, "Warning", Message2.MSG_VC0002);
          return;
        }

      }
      // Sends the checkbox's new state for the whole selected list. For list 1, turning pair on
      // sends "put Frame Mem@Clip@Pair@FM3&4#true".
      boolean pair = buttonVideo.isSelected();
      try {
        //コマンド
        String fmStr = getFMString(selectedListId);
        String cmd = new String();

        cmd = new StringBuffer("put ").append(tallyPairMode).append(fmStr).toString();
        if(!pair) cmd = new StringBuffer(cmd).append("false").toString();
        else      cmd = new StringBuffer(cmd).append("true").toString();

        doc.sendGatewayCommand(this, cmd);
      } catch (Exception e) {
        if (DEBUG) e.printStackTrace();
        doc.getErrorWriter().write(e);
      }
      ClipMainFrame.indexSelectedOldVideo = pair;

      // The checkbox stays disabled until a pair-mode reply re-enables it, so a second change
      // can't be sent before the panel answers.
      buttonVideo.setEnabled( false );

    }
    disableComodeVideoEvent = true;
  }

  /**
   * Eight entries each: GPI output and action per GPI input, and key-on trigger and key per FM
   * output. initGUI loads them, and the two menu handlers refresh them.
   */
  private String[] GPIOutputs = new String[8];
  private String[] GPIActions = new String[8];
  private String[] FM_Triggers = new String[8];
  private String[] FM_Keys = new String[8];

  /**
   * Reloads the rows from the DEF document before opening, so the dialog shows the saved values.
   * OK stores all eight rows in memory and in the DEF document; Cancel changes nothing.
   */
  public void MenuGpiGpiIn_actionPerformed() {
    for(int i=0; i<8; i++) {
      GPIOutputs[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("GPI Output").append(i+1).toString(),"");
      GPIActions[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("GPI Action").append(i+1).toString(),"No Action");
    }
    // GpiSetupDialog is modal, so show returns only after OK or Cancel disposes it and getResult
    // can be read.
    GpiSetupDialog dlg = new GpiSetupDialog(this, this, GPIOutputs, GPIActions,isMFS());
    dlg.show();
    if(dlg.getResult()) {
      for(int i=0; i<8; i++) {
        GPIOutputs[i] = dlg.getOutput(i);
        GPIActions[i] = dlg.getAction(i);
        doc.getDEFDocument().addElement(defKey,new StringBuffer("GPI Output").append(i+1).toString(),dlg.getOutput(i));
        doc.getDEFDocument().addElement(defKey,new StringBuffer("GPI Action").append(i+1).toString(),dlg.getAction(i));
      }
    }
  }

  public void MenuGpiKeyOn_actionPerformed() {
    for(int i=0; i<8; i++) {
      FM_Triggers[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("FM Trigger").append(i+1).toString(),"Disable");
      FM_Keys[i] = (String)doc.getDEFDocument().getElement(defKey,new StringBuffer("FM Key").append(i+1).toString(),"");
    }
    // Same pattern as the GPI menu. The dialog is modal and fills from the values just reloaded.
    KeyOnTallyDialog dlg = new KeyOnTallyDialog(this, this, FM_Triggers, FM_Keys, isMFS());
    dlg.show();
    if(dlg.getResult()) {
      // On MFS the dialog shows FM-1 to FM-6 only; the other two keep their settings.
      for(int i=0; i<(isMFS() ? 6 : 8); i++) {
        FM_Triggers[i] = dlg.getTrigger(i);
        FM_Keys[i]     = dlg.getKey(i);
        // The recall action flag is cleared once for every saved row. The key-on branch of
        // replyGatewayCommand consults this flag before playing.
        SysManagerFileUtil.setRecallActionFlag(false);
        doc.getDEFDocument().addElement(defKey,new StringBuffer("FM Trigger").append(i+1).toString(),dlg.getTrigger(i));
        doc.getDEFDocument().addElement(defKey,new StringBuffer("FM Key").append(i+1).toString(),dlg.getKey(i));
      }
    }
  }

  public void MenuHelpGuide_actionPerformed() {
    doc.getLogWriter().write(this, "MenuHelpGuide_actionPerformed", 1);
    Util.show_UsersGuide(this, 12);
  }

  /** Click event of the close button */
  final void close_actionPerformed(){
    doc.getLogWriter().write(this, "close_actionPerformed", 1);
    // Disconnects unconditionally, saves the selected switcher for the next initGUI, clears the
    // client clip directory, then either notifies closeListener or disposes the frame itself.
    try {
      doc.disconnectGatewayCommand(this);
    } catch(Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }
    if(comboSwitcher.getSelectedIndex() != -1) {
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      doc.getDEFDocument().addElement(defKey, "SelectSwitcher", ip.getIpString());
    }
    FileUtil.clearDirectory(new File(SysManagerFileUtil.CLIP_CLIENT_HOME));
    System.gc();
    if (closeListener != null) closeListener.actionPerformed(null);
    else                      this.dispose();

  }

  /** Leaving the application closes the window the same way as File > Close. */
  public void close() {
    close_actionPerformed();
  }

  /** Read Thumbnailボタンの動作 **/
  public void buttonRead_actionPerformed() {
    doc.getLogWriter().write(this, "buttonRead_actionPerformed", 1);
    // すでに読み込み中の場合リターン
    if (isMenuFileRefresh_actionPerformed) return;
    isMenuFileRefresh_actionPerformed = true;

    //file manager動作中は動作しない
    try {
      // A running file-manager operation aborts the read and releases the guard. If the check
      // itself throws, the error is logged and the read goes ahead.
      if (doc.getSysManagerInterface().isFileManagerMoving()) {
        isMenuFileRefresh_actionPerformed = false;
        return;
      }
    } catch(Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }
    if(comboSwitcher.getSelectedItem() == null) {
      isMenuFileRefresh_actionPerformed = false;
      return;
    }
    IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
    // Folder switchers with a connected panel first request all 45 folder status banks, 0 to 44.
    // Each reply fills one bank in clipdoc, and polling waits until checkFolderStatusComplete
    // holds.
    if(isConnectPanel && ip.isFolderSupported()) {
      try{
        clipdoc.resetTallyList(connectedDevice);
        String cmds[] = new String[45];
        for(int i=0; i<45; i++) {
          cmds[i] = new String( new StringBuffer("read ").append(tallyFolderStatus).append(i).toString());
        }
        doc.sendGatewayCommands(this, cmds);
      } catch (Exception e) {
        if (DEBUG) e.printStackTrace();
        doc.getErrorWriter().write(e);
      }
    }

    // The count of clip table replies restarts at zero. The clip table branch of
    // replyGatewayCommand increments it, and the poll compares it with the slot maximum.
    clipdoc.setVideoClipReadNum(ip.getIpString(), 0);

    try {
      // Local thumbnails are cleared only for MFS panels or switchers without folders, so folder
      // switchers keep theirs between reads. The server's thumbnail and TMP directories are always
      // cleared.
      if(isMFS() || !ip.isFolderSupported()) {
        FileUtil.clearDirectory(new File(new StringBuffer(SysManagerFileUtil.CLIP_CLIENT_HOME).append(File.separator).append(ip.getIpString()).toString()));

      }
      doc.getSysManagerInterface().clearDirectory(new StringBuffer(SysManagerFileUtil.FILE_HOME).append(":").append(SysManagerFileUtil.THUMBNAILS_PATH).toString());
      doc.getSysManagerInterface().clearDirectory(new StringBuffer(SysManagerFileUtil.FILE_HOME).append(":").append("TMP").toString());

      // Sends one put per clip table slot, 0 to getMaxVideoClip-1. Each reply to these is counted
      // in the clip table branch of replyGatewayCommand.
      String cmds[] = new String[clipdoc.getMaxVideoClip(ip.getIpString())];
      for(int i=0; i<clipdoc.getMaxVideoClip(ip.getIpString()); i++) {
        cmds[i] = new String( new StringBuffer("put ").append(tallyClipTable).append("#").append(i).toString());
      }
      doc.sendGatewayCommandsRealTime(this, cmds);

    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }

    // Clears the client-devices flag for the duration of the read. getCommands_actionPerformed
    // sets it true again just before files are fetched.
    doc.setClientDevices(false);
    setStatusBar();               //ステータスバーの再構築

    // The switcher travels as element 0 of this list, which is where getCommands_actionPerformed
    // reads it from.
    ArrayList commands = new ArrayList();
    commands.add(ip);
    getCommand(commands, true, 4);
    // The guard covers only the start of the read. Later steps run from the poll and the transfer
    // callbacks.
    isMenuFileRefresh_actionPerformed = false;
  }

  /** Recallボタンの動作 **/
  public void buttonRecall_actionPerformed() {
    doc.getLogWriter().write(this, "buttonRecall_actionPerformed", 1);
    // Returns without sending anything for user level 2.
    if(doc.getUserLevel() == 2) return;
    //ステータスバーの再構築
    setStatusBar();
    if(comboSwitcher.getSelectedIndex() != -1) {
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      if( doc.isWriteEnable(ip.getIpNumbers()) ) {
	Message2.Msg(this, "Error", Message2.MSG_SYS0028);
	return;
      }
    }

    //選択されたファイルを取得
    String srcName = new String();
    // The clip name comes from whichever clip list the checkbox selects: the pair list in pair
    // mode, the single list otherwise.
    if( buttonVideo.isSelected() ) {
      srcName = listPairFile.getClipName();
    }
    else {
      srcName = listSingleFile.getClipName();
    }

    //コマンド実行
    try {
      String cmds[] = null;

      //Single Clip
      if (!selectedList.getPairMode()) {
        // Single mode targets one output. For example, list 2 row 1 gives 2*2+1+1 = FM6. A name
        // ending in .sub loses that suffix and is sent with S instead of M, as in "put Frame
        // Mem@Clip@Recall@FM6#0,Sname".
        int index = selectedListId*2 + selectedList.getSelectedIndex() +1;
        if (srcName.lastIndexOf(".sub") == -1) {
          cmds = new String[]{ new StringBuffer("put ").append(tallyRecall).append(index).append("#0,M").append(srcName).toString() };
        }
        else {
          srcName = srcName.substring(0,srcName.lastIndexOf(".sub"));
          cmds = new String[]{new StringBuffer("put ").append(tallyRecall).append(index).append("#0,S").append(srcName).toString()};
        }
      }
      //pair Clip
      else {
        // Pair mode recalls the same name on both outputs of the list. For list 0 it sends FM1
        // with "#1,M" and FM2 with "#1,S".
        int mst = selectedListId *2+1;
        int sub = mst+1;

        cmds = new String[2];
        cmds[0] = new StringBuffer("put ").append(tallyRecall).append(mst).append("#1,M").append(srcName).toString();
        cmds[1] = new StringBuffer("put ").append(tallyRecall).append(sub).append("#1,S").append(srcName).toString();
      }
      doc.sendGatewayCommands(this, cmds);
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }

  }

  /** Rewindボタンの動作 */
  public void buttonRewind_actionPerformed() {
    doc.getLogWriter().write(this, "buttonRewind_actionPerformed", 1);
    if(comboSwitcher.getSelectedIndex() != -1) {
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      if( doc.isWriteEnable(ip.getIpNumbers()) ) {
	Message2.Msg(this, "Error", Message2.MSG_SYS0028);
	return;
      }
    }
    //選択されている出力先
    int index = selectedList.getSelectedIndex();

    // A locked row sends nothing. The output passed on is 0-based, so list 1 row 0 gives 2, which
    // is sent as FM3.
    if (!selectedList.getOutputLock(index)) {
      buttonRewind_actionPerformed(selectedList.getPairMode() , selectedListId*2+index);
    }
  }

  /** ペアモードかどうかで、Rewindボタン押下の挙動を変える。 */
  private void buttonRewind_actionPerformed(boolean pair, int output) {
    try {
      // Rewind writes 0 to the out-time tally, for example "put Frame Mem@Clip@Out Time@FM3#1,0"
      // for output 2 in pair mode. The play light is switched off at once instead of waiting for a
      // tally.
      String cmds[] = {new StringBuffer("put ").append(tallyOutTime).toString()};
      //PairMode
      if( pair )
        cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#1,0").toString();
      //SingleMode
      else
        cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#0,0").toString();

      doc.sendGatewayCommandsRealTime(this, cmds);
      buttonPlay.setPress(false);
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }

  }

  /** Playボタンの動作 */
  public void buttonPlay_actionPerformed() {
    doc.getLogWriter().write(this, "buttonPlay_actionPerformed", 1);
    if(comboSwitcher.getSelectedIndex() != -1) {
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      if( doc.isWriteEnable(ip.getIpNumbers()) ) {
	Message2.Msg(this, "Error", Message2.MSG_SYS0028);
	return;
      }
    }
    //選択されている出力先
    int index = selectedList.getSelectedIndex();

    if (!selectedList.getOutputLock(index)) {
      buttonPlay_actionPerformed(selectedList.getPairMode() , selectedListId*2+index);
    }
  }

  private void buttonPlay_actionPerformed(boolean pair, int output){
    try {
      // Play and stop share the play tally and differ only in the last value: 1 plays and 0 stops.
      // The value before the comma is 1 in pair mode and 0 otherwise.
      String cmds[] = {new StringBuffer("put ").append(tallyPlay).toString()};
      //PairMode
      if( pair )
        cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#1,1").toString();
      //SingleMode
      else
        cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#0,1").toString();

      doc.sendGatewayCommandsRealTime(this, cmds);
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }

  }

  /** Stopボタンの動作 */
  public void buttonStop_actionPerformed() {
    doc.getLogWriter().write(this, "buttonStop_actionPerformed", 1);
    if(comboSwitcher.getSelectedIndex() != -1) {
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      if( doc.isWriteEnable(ip.getIpNumbers()) ) {
	Message2.Msg(this, "Error", Message2.MSG_SYS0028);
	return;
      }
    }
    //選択されている出力先
    int index = selectedList.getSelectedIndex();

    if (!selectedList.getOutputLock(index)) {
      buttonStop_actionPerformed(selectedList.getPairMode() , selectedListId*2+index);
    }
  }

  private void buttonStop_actionPerformed(boolean pair, int output){
    try {
      // Same command as play with last value 0. The play light changes only when the play tally
      // reports status 0.
      String cmds[] = {new StringBuffer("put ").append(tallyPlay).toString()};
      //PairMode
      if( pair )
        cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#1,0").toString();
      //SingleMode
      else
        cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#0,0").toString();

      doc.sendGatewayCommandsRealTime(this, cmds);
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }

  }

  /** Loopボタンの動作 */
  public void buttonLoop_actionPerformed() {
    doc.getLogWriter().write(this, "buttonLoop_actionPerformed", 1);
    if(comboSwitcher.getSelectedIndex() != -1) {
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      if( doc.isWriteEnable(ip.getIpNumbers()) ) {
	Message2.Msg(this, "Error", Message2.MSG_SYS0028);
	return;
      }
    }
    //選択されている出力先
    int index = selectedList.getSelectedIndex();
    // Loop is a toggle judged by the button's lit state: a lit button sends 0 and an unlit one
    // sends 1. The light itself changes only when the loop tally reply arrives.
    int output = selectedListId*2+index;

    //コマンド生成
    try {
      String cmds[] = {new StringBuffer("put ").append(tallyLoop).toString()};
      //PairMode
      if( selectedList.getPairMode() ){
        if( buttonLoop.isPressed() ){
          cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#1,0").toString();
        }
        else{
          cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#1,1").toString();
        }
      }
      //SingleMode
      else{
        if( buttonLoop.isPressed() ){
          cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#0,0").toString();
        }
        else{
          cmds[0] = new StringBuffer(cmds[0]).append(output+1).append("#0,1").toString();
        }
      }

      doc.sendGatewayCommandsRealTime(this, cmds);
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }
  }

  /** Lockボタン押下時にロック状態を切り替える */
  public void buttonLock_actionPerformed() {
    doc.getLogWriter().write(this, "buttonLock_actionPerformed", 1);
    //選択されている出力先
    int index = selectedList.getSelectedIndex();

    //ロック状態を切り替えて保存
    boolean lock = selectedList.getOutputLock(index);
    // Lock can't change while the row has status 2. Toggling it enables or disables recall, play,
    // stop, rewind and loop together, then restores the play and loop lights from the row's state.
    if (selectedList.getOutputStatus(index) != 2) {
      selectedList.setOutputLock(index, !lock);
      lock = selectedList.getOutputLock(index);
      buttonLock.setPress(lock);
      buttonRecall.setEnable(!lock);
      buttonPlay.setEnable(!lock);
      buttonStop.setEnable(!lock);
      buttonRewind.setEnable(!lock);
      buttonLoop.setEnable(!lock);

      int st = selectedList.getOutputStatus(index);
      if (st == 2) buttonPlay.setPress(true);
      else buttonPlay.setPress(false);
      if (selectedList.getOutputLoop(index)) buttonLoop.setPress(true);
    }
  }

  /** フォルダボタン操作 */
  public void buttonFolder_actionPerformed( IconFolderButton SelectedFolderbutton ){

    // Only the chosen folder button stays lit. clipdoc records the folder's name and the folder
    // number looked up from it, which setFileNum and later reads use.
    for(int i=0; i<btn.length; i++) btn[i].setPress(false);
    
    SelectedFolderbutton.setPress(true);
    clipdoc.setVideoClipPressedFolderName(SelectedFolderbutton.getText());

    String ipStr = new String( ((SWComboObject)comboSwitcher.getSelectedItem()).getObject().getIpString() );
    clipdoc.selectedFolderId = clipdoc.getFolderNoByFolderName(ipStr, clipdoc.getVideoClipPressedFolderName());
    labelFolderName.setText(new StringBuffer("[").append(clipdoc.getVideoClipPressedFolderName()).append("]").toString());

    boolean pair = buttonVideo.isSelected();

    String path = new StringBuffer(SysManagerFileUtil.CLIP_CLIENT_HOME).append(File.separator).append(ipStr).toString();
    clipdoc.checkFileInFolderExist(ipStr, clipdoc.selectedFolderId, path);
    // Counts the clips of the selected folder for the current pair mode after
    // checkFileInFolderExist has run against the switcher's local clip directory.
    int fileCount = clipdoc.getCountInFolder(ipStr, clipdoc.selectedFolderId, pair);
    // More than five thumbnails shows a progress dialog while a worker thread rebuilds the list. A
    // pair counts twice, so three pairs already qualify while five single clips do not.
    if((pair == false && fileCount > 5) || (pair == true && fileCount*2 > 5)) {
      final ProgressDialog dlg = new ProgressDialog( ClipMainFrame.this, "Loading Thumbnails", "waiting...", "");
      // The worker starts the thread that shows the dialog, rebuilds the file list, then closes
      // the dialog itself.
      final Thread th = new Thread() {
        public void run() {
          dlg.setVisible(true);
        }
      };
      // When called from the folder-name tally (bDevFolderChange true), the list is rebuilt only
      // if the selected folder had to fall back to the default. A user click always rebuilds.
      if(bDevFolderChange) {
        if(bSelectedFolderChange) {
          new Thread() {
            public void run() {
              th.start();
              onUpdateFileList(); // ファイルリスト作成
              dlg.close();
            }
          }.start();
        }
      }
      else {
        new Thread() {
          public void run() {
            th.start();
            onUpdateFileList(); // ファイルリスト作成
            dlg.close();
          }
        }.start();
      }
      SelectedFolderbutton.isPress = false;
      SelectedFolderbutton.repaint();
    }
    else {
      if(bDevFolderChange) {
        if(bSelectedFolderChange) {
          onUpdateFileList(); // ファイルリスト作成
        }
      }
      else {
        onUpdateFileList(); // ファイルリスト作成
      }
    }
  }

  /**
   * Poll counters for getCommands_actionPerformed, reset whenever a read starts. More than 5 polls
   * waiting on the clip table, or more than 10 waiting on folder status or the panel connection,
   * end the read.
   */
  private int  countClipInternalTableRetry = 0;
  private int  countGetFolderStatusTlyRetry = 0;

  /** Begin Cut Info. read */
  public void getCommands( final ArrayList commands ) {
    // Marks the document as reading thumbnails before polling begins. cancel and the failure paths
    // of onUpdateGetCommand clear the mark again.
    doc.setReadingThumbnail(true); //Thumbnail読み込み中フラグを立てる
   //ダイアログ表示
    commandDialog(false,false);

    ActionListener taskPerformer = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        getCommands_actionPerformed(commands);
      }
    };
    countClipInternalTableRetry = 0;
    countGetFolderStatusTlyRetry = 0;
    // Polls every 2000 ms, with the first poll at once. With the retry limits this allows about 10
    // seconds for the clip table and 20 for folder status.
    GetPutWaitingTimer = new javax.swing.Timer(2000, taskPerformer);
    GetPutWaitingTimer.setInitialDelay(0);
    GetPutWaitingTimer.start();
  }

  /** Start get Cut recall. */
  public void getCommands_actionPerformed( ArrayList commands) {

    //Thumbnailの読み込み状態をTimer処理でチェックする。
    if(isServerScaning()) return;
    // If another client is reading thumbnails, this poll only reports it and the timer keeps
    // polling. If the check throws, the error is logged and this poll is skipped.
    try {
      if(doc.getSysManagerInterface().isReadingThumbnail(doc)) {
        super.setTextArea("Another pc is reading thumbnail from switcher.");
        return;
      }
    }
    catch(Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
      return;
    }
    IpAddressObject ipObj = (IpAddressObject)commands.get(0);
    // Folder switchers additionally wait for every folder status bank, and for the folder names
    // (a complete Folder Name Sense pass), before the clip table is checked.
    if(isConnectPanel && (!ipObj.isFolderSupported() || (clipdoc.checkFolderStatusComplete(ipObj.getIpString()) && clipdoc.isFNSTallyFinished()))) {
        IpAddressObject ip = (IpAddressObject)commands.get(0);
        // Keeps waiting until the read count reaches getMaxVideoClip-1. With 100 slots, 99 counted
        // replies are enough.
        if(clipdoc.getVideoClipReadNum(ip.getIpString()) < clipdoc.getMaxVideoClip(ip.getIpString())-1) {

          countClipInternalTableRetry++;
          super.setTextArea("reading Clip Internal Table info.");
          // The sixth poll that still finds too few replies cancels the read, shows whatever
          // arrived and reports "Not Found !".
          if(countClipInternalTableRetry > 5) {
            cancel();
            buttonRead.isPress = false;
            buttonRead.repaint();
            onUpdateFileList();
            for(int i=0; i<listCountOnShow; i++) {
              listOutputs[i].updateIcon();
            }
            setStatusBar("Not Found !", Color.YELLOW);
          }
          return;
        }
        //タイマー停止
        if(GetPutWaitingTimer != null) {
          // The timer is stopped before any further work, so no later poll repeats the fetch.
          GetPutWaitingTimer.stop();
          GetPutWaitingTimer = null;
        }
        if(isCancel()) {
          buttonRead.isPress = false;
          buttonRead.repaint();
          return;
        }
        // Collects the thumbnail FM names of the slots with a nonzero frame count. An empty result
        // ends the read and marks the folder, or the default folder on switchers without folders,
        // as read.
        ArrayList cliplist = new ArrayList();
        for(int i=0; i<clipdoc.getMaxVideoClip(ip.getIpString()); i++) {
          if(clipdoc.getVideoClipInfoNum(ip.getIpString(), i) > 0) {
            cliplist.add(clipdoc.getVideoClipInfoThumbnailFMName(ip.getIpString(), i));
          }
        }
        if(cliplist.size() <= 0) {
          cancel();
          buttonRead.isPress = false;
          buttonRead.repaint();
          clipdoc.setSelFolderFileList(ip.getIpString());
          if(ip.isFolderSupported()) {
            clipdoc.setNoFileFolderMapGettedFlag(ip.getIpString());
          }
          else {
            clipdoc.setDefaultFolderGetted(ip.getIpString());
          }
          onUpdateFileList();
          for(int i=0; i<listCountOnShow; i++) {
            listOutputs[i].updateIcon();
          }
          return;
        }
        try{
          // Sets the client-devices flag again and starts the FM timer just before the fetch is
          // issued.
          doc.setClientDevices(true);
          doc.startFMTimer();
          // Folder switchers fetch only the file DEV_0000.SFC here. Other switchers fetch the
          // collected clips directly.
          if(ip.isFolderSupported()) {
            String[] fileName = new String[1];
            fileName[0] = "DEV_0000.SFC";
            doc.getCommand(ip, fileName, ip.getIpString(), this);
          }
          else {
            doc.getClipFromSwitcher(ip, cliplist.toArray(), this);
          }
        } catch (Exception e) {
          if (DEBUG) e.printStackTrace();
          doc.getErrorWriter().write(e);
        }
    }
    else {
      // The first poll that finds the panel or folder data not ready waits silently. From the
      // second on, the status text says folder status is being read, and the eleventh such poll
      // gives up with a connection error.
      if(countGetFolderStatusTlyRetry > 0) super.setTextArea("reading Folder Status info.");
      countGetFolderStatusTlyRetry++;
      if(countGetFolderStatusTlyRetry > 10) {
        cancel();
        buttonRead.isPress = false;
        buttonRead.repaint();
        onUpdateFileList();
        for(int i=0; i<listCountOnShow; i++) {
          listOutputs[i].updateIcon();
        }
        setStatusBar_ErrorMode("Can not connect to the panel ( please check Data LAN ) !");
        if(GetPutWaitingTimer != null) {
          GetPutWaitingTimer.stop();
          GetPutWaitingTimer = null;
        }
        return;
      }
    }

  }

  /** Ends a read that cannot go on: stops the poll, clears the flags and closes the dialog. */
  private void endRead(String msg) {
    // Called when onUpdateGetCommand gets no device and when the frame-memory table is missing.
    cancel();
    closeDialog();
    buttonRead.isPress = false;
    buttonRead.repaint();
    setStatusBar_ErrorMode(msg);
  }

  /**< キャンセル処理。<br>*/
  public void cancel() {
    // The timer is stopped and dropped before the base-class cancel, so no further poll runs after
    // the read is cancelled.
    if(GetPutWaitingTimer != null) {
      GetPutWaitingTimer.stop();
      GetPutWaitingTimer = null;
    }
    this.isMenuFileRefresh_actionPerformed = false;
    doc.setReadingThumbnail(false); //Thumbnail読み込み中フラグをクリア
    super.cancel();
  }

  //----------------------------------------------

  private void setSubStatusBar() {
  }


  /** 選択されたSWに合わせて出力先リストを作り直す
   * @param flg 未使用
   */
  private void remakeOutputPanel( boolean flg ) {
    // Needs both a selected switcher and its detected panel. Otherwise the current lists stay as
    // they are.
    if(comboSwitcher.getSelectedItem() == null)
      return;
    IpAddressObject swr = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
    IpAddressObject pnl = getPanelIpToSwr(((SWComboObject)comboSwitcher.getSelectedItem()).getPanelAdr()); // ComboからのPANEL IP
    if(pnl == null)
      return;
    int listCount = LIST_COUNT;
    if(isMFS()) {
      listCountOnShow = 3;
    }
    else{
      listCountOnShow = LIST_COUNT;
    }
    //panelOutputの中身を初期化
    outputPanel.removeAll();
    // Selection resets to list 0, so after a switch the buttons act on listOutputs[0].
    selectedList = listOutputs[0];
    selectedListId = 0;
    //リストの設定
    for (int i = 0; i < listCountOnShow; i++) {
      outputPanel.add(panelOutputs[i]);
      // Every shown list is rebuilt in single mode, and the checkbox is unchecked to match.
      listOutputs[i].setPairMode(false, false);
      onUpdateOutputList(i);
      buttonVideo.setSelected(false);
    }
    // Locks are restored after the lists are rebuilt and before setButtonState, which reads them.
    setLocks();
    //ボタンの設定
    int index = selectedList.getSelectedIndex();
    setButtonState(index);
  }

  private void setLocks() {
    // Restores the locks that comboSwitcher_actionPerformed saved for connectedDevice. A switcher
    // with nothing saved starts with every shown output unlocked.
    if(connectedDevice != null && !connectedDevice.equals("")) {
      Object obj = lockMap.get(connectedDevice);
      if(obj != null) {
        ArrayList lockList = (ArrayList)obj;

        for(int i=0; i<listCountOnShow; i++) {
          ClipList tmpList = listOutputs[i];
          tmpList.setOutputLock(0, ((Boolean)lockList.get(i*2  )).booleanValue());
          tmpList.setOutputLock(1, ((Boolean)lockList.get(i*2+1)).booleanValue());
        }
      }
      else {
        for(int i=0; i<listCountOnShow; i++) {
          ClipList tmpList = listOutputs[i];
          tmpList.setOutputLock(0, false);
          tmpList.setOutputLock(1, false);
        }
      }
    }
  }

  /**< 出力先リストの項目を設定する。<br> */
  private void onUpdateOutputList( int listIndex ) {
    // Ignores ids outside the shown lists. The list is rebuilt for the current switcher's clip
    // directory: single mode gets two rows for outputs 2n+1 and 2n+2, pair mode one row carrying
    // both (FM3 and FM4 for list 1).
    if (listIndex <listCountOnShow &&
        listIndex >= 0 ) {
      //リスト更新
      ClipList tmpList = listOutputs[listIndex];
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      String path = new StringBuffer(SysManagerFileUtil.CLIP_CLIENT_HOME).append(File.separator).append(ip.getIpString()).toString();
      tmpList.deleteAllItems();
      tmpList.setVisibleRowCount(1);
      tmpList.setCountItem(2);

      tmpList.setIpAddress(ip.getIpString());

      boolean pair = tmpList.getPairMode();
      if (pair) {
        tmpList.addItem(path,listIndex*2+1,null,null,
                        listIndex*2+2,null,null);
      }
      else {
        tmpList.addItem(path,listIndex*2+1,null,null,
                        -1,null,null);
        tmpList.addItem(path,listIndex*2+2,null,null,
                        -1,null,null);
      }
      try {
        tmpList.updateAdded();
      } catch (Exception e) {
        // If updateAdded throws, the checkbox is enabled again and the error is logged.
        buttonVideo.setEnabled( true );
        doc.getErrorWriter().write(e);
      }
      try {
        // Only the selected list gets its first row selected.
        if (selectedListId == listIndex) {
          tmpList.setSelectedIndex(0);  //カーソルの設定
        }
      }
      catch (Exception e) {
        doc.getErrorWriter().write(e);
      }
    }
  }

  /** 各ボタンの状態を設定する */
  private void setButtonState(int index) {

    // All per-row buttons follow the row's lock. The play light is updated only for an unlocked
    // row, so a locked row keeps whatever light was showing.
    buttonRecall.setEnable( !selectedList.getOutputLock(index) );
    buttonPlay.setEnable( !selectedList.getOutputLock(index) );
    buttonStop.setEnable( !selectedList.getOutputLock(index) );
    buttonRewind.setEnable( !selectedList.getOutputLock(index) );
    buttonLoop.setEnable( !selectedList.getOutputLock(index) );
    buttonLoop.setPress(selectedList.getOutputLoop(index));
    buttonLock.setPress(selectedList.getOutputLock(index));

    int st = selectedList.getOutputStatus(index);
    if (!selectedList.getOutputLock(index)) {
      buttonPlay.setPress((st == 2)?true:false);
    }
  }

  /**< メモリ内にあるファイル名からリストを作成し、画面をアップデートする。<br>*/
  final void onUpdateFileList() {
    doc.getLogWriter().write(this, "onUpdateFileList", 2);
    // 存在するファイルのみを検索、ファイルリストを作成する.
    Object obj = comboSwitcher.getSelectedItem();
    // Does nothing without a selected switcher. The visible clip list follows the checkbox, both
    // lists are refilled, and the frame width is checked against the HD flag.
    if(obj != null && obj instanceof SWComboObject) {
      IpAddressObject ip = ((SWComboObject)obj).getObject();
      try {
        boolean pair = buttonVideo.isSelected();
        if(pair)
          ((JViewport)scrollFile.getViewport()).add(listPairFile    );
        else
          ((JViewport)scrollFile.getViewport()).add(listSingleFile  );

        listPairFile.onUpdateFileList(this, ip );
        listSingleFile.onUpdateFileList(this, ip );
        resizeFrame();
      }
      catch(Exception e) {
        if (DEBUG) e.printStackTrace();
        doc.getErrorWriter().write(e);
      }
    }
  }

  /** Enables the buttons; the combo stays usable while there is another switcher to choose. */
  private void setEnabledButton(boolean f) {
    // setEnableButton sets the combo to f, and the next line then replaces that with the
    // item-count test.
    setEnableButton(f);
    comboSwitcher.setEnabled(comboSwitcher.getItemCount() > 1);
    // Video & Key is enabled again by the "connected" tally.
    if(!f) buttonVideo.setEnabled(false);
  }

  /** 選択されたSWのパネルがMFSかどうかを判別する */
  private boolean isMFS() {
    // Returns false when no switcher is selected or its panel isn't detected. Otherwise the
    // panel's host name decides.
    Object obj = comboSwitcher.getSelectedItem();
    if(obj == null)
      return false;
    IpAddressObject pnl = getPanelIpToSwr(((SWComboObject)obj).getPanelAdr());
    if(pnl == null)
      return false;
    return Define.isMFSPanel(pnl.getHostName());
  }

  /** 検出済みデバイスから指定アドレスのPANELを返す
   * @param ip String アドレス
   */
  private IpAddressObject getPanelIpToSwr(String ip) {
    // Linear search of the detected devices by exact IP string; returns null when none matches.
    ArrayList list = doc.getDetectedDeviceArray();
    for(int i=0; i<list.size(); i++) {
      IpAddressObject obj = (IpAddressObject)list.get(i);
      if(obj.getIpString().equals(ip))
        return obj;
    }
    return null;
  }


  /** パネルAPLから受信したタリーの処理 */
  public void replyGatewayCommand( String tally ) {
    doc.getLogWriter().write(this, new StringBuffer("replyGatewayCommand:").append(tally).toString(), 2);

    String[] tallys = null;
    //汎用パーサでパースするタリーだったら
    if(!tally.startsWith("connected")) {
      StringTokenizer2 tk = new StringTokenizer2(tally.substring(0,tally.indexOf("#")),'@');
      tallys = (String[])tk.getParameta();
    }

    // paras holds the values parsed by pargeTally. Each branch below reads them by position.
    pargeTally tl = new pargeTally(tally);
    String[] paras = tl.getParameta();
    int t1; // tally Laye No.
    int t; // parameta No
    int c; // commond No.
    boolean pair;
    ClipList tmpList;

    // Marks the panel connected, re-enables the checkbox and sends 47 commands: status report and
    // GPI reporting, four pair-mode subscriptions, still pair mode, recall, play and loop for FM1
    // to FM8 (24), and 16 key-on subscriptions. The array size must equal these counts.
    if( tally.startsWith("connected") ) {
      setStatusBar();
      buttonVideo.setEnabled(true);
      isConnectPanel = true;
      try{
        int cnt = 0;
        String cmds[] = new String[47];
        cmds[cnt++] = new String("put Info@Status Report#true");
        cmds[cnt++] = new String( new StringBuffer("put ").append(tallyPanelGPI).append("#true").toString());

        cmds[cnt++] = new String( new StringBuffer("add ").append(tallyPairMode).append("1&2").toString());
        cmds[cnt++] = new String( new StringBuffer("add ").append(tallyPairMode).append("3&4").toString());
        cmds[cnt++] = new String( new StringBuffer("add ").append(tallyPairMode).append("5&6").toString());
        cmds[cnt++] = new String( new StringBuffer("add ").append(tallyPairMode).append("7&8").toString());

        cmds[cnt++] = new String( new StringBuffer("add ").append(tallyStillPairMode).toString());

        for(int i=0; i<8; i++) {
          cmds[cnt++] = new String( new StringBuffer("add ").append(tallyStillRecall).append(i+1).toString());
          cmds[cnt++] = new String( new StringBuffer("add ").append(tallyPlay       ).append(i+1).toString());
          cmds[cnt++] = new String( new StringBuffer("add ").append(tallyLoop       ).append(i+1).toString());
        }
        SysManagerFileUtil.setRecallActionFlag(false);

        cmds[cnt++] = new String( "add P/P@Key1@Transition@KeyON");
        cmds[cnt++] = new String( "add P/P@Key2@Transition@KeyON");
        cmds[cnt++] = new String( "add P/P@Key3@Transition@KeyON");
        cmds[cnt++] = new String( "add P/P@Key4@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-1@Key1@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-1@Key2@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-1@Key3@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-1@Key4@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-2@Key1@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-2@Key2@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-2@Key3@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-2@Key4@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-3@Key1@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-3@Key2@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-3@Key3@Transition@KeyON");
        cmds[cnt++] = new String( "add M/E-3@Key4@Transition@KeyON");
        doc.sendGatewayCommands(this, cmds);

        //defaultでfoldersenseの動作を開始
        IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
        // Folder switchers also subscribe to Folder Name Sense. Its replies build the folder
        // buttons in the branch further down.
        if(ip.isFolderSupported()) {
          String []foldercmds = new String[1];
          foldercmds[0] = new String( "add 16@Frame Mem@Status@Folder Name Sense");
          doc.sendGatewayCommands(this, foldercmds);
        }
      } catch (Exception e) {
        if (DEBUG) e.printStackTrace();
        doc.getErrorWriter().write(e);
      }
    }
    else if(tally.startsWith(tallyStillPairMode)) {
      // Still pair mode only changes how recall thumbnail replies are applied below. Values other
      // than true and false leave it unchanged.
      if(paras[0].equalsIgnoreCase("true")) {
        stillPairMode = true;
      }
      else if(paras[0].equalsIgnoreCase("false")) {
        stillPairMode = false;
      }
    }
    else if(tally.startsWith(tallyPairMode)) {
      // The list is named in the fourth segment. Nothing is rebuilt unless the mode differs, but
      // the checkbox is re-enabled in every case, which lifts the block set by
      // comboVideo_actionPerformed.
      int tmpListId = getListIndex(tallys[3]);
      pair = paras[0].equalsIgnoreCase("true");
      tmpList = listOutputs[tmpListId];
      boolean oldPair = tmpList.getPairMode();
      if( pair != oldPair ) {
  	tmpList.setPairMode(pair, true);
	onUpdateOutputList(tmpListId);
	// For the selected list, the recall state of all eight outputs is read again. The checkbox,
	// buttons and visible clip list then follow the new mode.
	if(tmpList == selectedList) {
          String cmds[] = new String[8];
          for(int i=0; i<8; i++) {
            cmds[i] = new String( new StringBuffer("read ").append(tallyStillRecall).append(i+1).toString());
          }
          try {
            doc.sendGatewayCommands(this, cmds);
          } catch (Exception e) {
            if (DEBUG) e.printStackTrace();
            doc.getErrorWriter().write(e);
          }
	  buttonVideo.setSelected(pair);  //VIDEO
	  setButtonState(selectedList.getSelectedIndex());
	  listPairFile.clearSelection();
	  listSingleFile.clearSelection();
	  if( pair )
	    ((JViewport)scrollFile.getViewport()).add(listPairFile  );
	  else
	    ((JViewport)scrollFile.getViewport()).add(listSingleFile);
	}
      }
      buttonVideo.setEnabled(true);
    }
    else if(tally.startsWith(tallyStillRecall)) {
      // Only four-part paths are handled. "FM6" gives output 5, which is list 2 row 1.
      if(tallys.length == 4) {

        int output = Integer.parseInt(tallys[3].substring(2, tallys[3].length()))-1;
        int tmpListId = output/2;
        int index     = output%2;
        tmpList = listOutputs[tmpListId];
        IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
        boolean clipPairMode = tmpList.getPairMode();

          // A value starting with M or S is a still, and S names get ".sub" appended. In a pair
          // list the row-1 reply writes the second half of row 0 (last argument false), because a
          // pair list has one row; status 6 is set.
          if (paras[0].charAt(0)=='M'||
              paras[0].charAt(0)=='S' ) {

            String name = paras[0].substring(1).trim();

            if (!stillPairMode) {
              if (paras[0].charAt(0)=='S') {
                name = new StringBuffer(name).append(".sub").toString();
              }

	      if( !clipPairMode ) {
		tmpList.setStillName(index,name, true);
		tmpList.setOutputStatus(index, 6);
	      }
	      else {
		if(index == 0)
		  tmpList.setStillName(0,name, true);
		else
		  tmpList.setStillName(0,name, false);
		tmpList.setOutputStatus(0, 6);
	      }

            }
            else {

              if (paras[0].charAt(0)=='S') {
                name = new StringBuffer(name).append(".sub").toString();
              }
              // With still pair mode on, a main reply also reads the next output's recall so the
              // sub follows. For example, the reply for FM1 sends a read for FM2.
              if (index ==0) {
                //main
                String cmd = new String( new StringBuffer("read ").append(tallyStillRecall).append(output+2).toString());
                try {
                  doc.sendGatewayCommand(this, cmd);
                } catch (Exception e) {
                  if (DEBUG) e.printStackTrace();
                  doc.getErrorWriter().write(e);
                }
                if( !clipPairMode ) {
                  tmpList.setStillName(0, name, true);
                  tmpList.setOutputStatus(0, 6);
                }
                else {
                  tmpList.setStillName(0, name, true);
                  tmpList.setOutputStatus(0, 6);
                }
              }
              else {
              //sub
		if( !clipPairMode ) {
		  tmpList.setStillName(1, name, true);
		  tmpList.setOutputStatus(1, 6);
		}
		else {
		  tmpList.setStillName(0, name, false);
		  tmpList.setOutputStatus(0, 6);
		}
              }
            }

          }
          else if( paras[0].equals( "Black" ) ||
                      paras[0].equals( "Through" )) {
            // Black or Through blanks the name and sets status 0. In still pair mode the main
            // reply again triggers a read of the sub output.
            if (!stillPairMode) {
	      if( !clipPairMode ) {
		tmpList.setClipName(index," ", null, true);
		tmpList.setOutputStatus(index, 0);
	      }
	      else {
		if(index == 0)
		  tmpList.setClipName(0," ", null, true);
		else
		  tmpList.setClipName(0," ", null, false);
		tmpList.setOutputStatus(0, 0);
	      }
            }
            else {
              //main
              if (index ==0) {
                String cmd = new String( new StringBuffer("read ").append(tallyStillRecall).append(output+2).toString());
                try {
                  doc.sendGatewayCommand(this, cmd);
                } catch (Exception e) {
                  if (DEBUG) e.printStackTrace();
                  doc.getErrorWriter().write(e);
                }
	      if( !clipPairMode ) {
		tmpList.setClipName(0," ", null, true);
		tmpList.setOutputStatus(0, 0);
	      }
	      else {
		tmpList.setClipName(0," ", null, true);
		tmpList.setOutputStatus(0, 0);
	      }
              }
              else {
              //sub
		if( !clipPairMode ) {
		  tmpList.setClipName(1," ", null, true);
		  tmpList.setOutputStatus(1, 0);
		}
		else {
		  tmpList.setClipName(0," ", null, false);
		  tmpList.setOutputStatus(0, 0);
		}
              }

            }
          }
          else {
              // 先頭文字 205 はメイン、211 はサブのクリップを示す
              int he = 205;
              int mo = 211;
              // hemo is the code of the first character. The name drops that character and the
              // last four characters.
              int hemo = paras[0].charAt(0);
              String name = paras[0].substring(1, paras[0].length()-4);

            if (hemo == he || hemo == mo) {
                //get thumbName from clipdoc
                String thumbMain = null;
                String thumbSub = null;
                // Finds the clip slot whose stored name is M or S plus this name, with the prefix
                // matching hemo, and takes its main and pair thumbnail names. With no match both
                // stay null.
                for (int i = 0; i < clipdoc.getMaxVideoClip(ip.getIpString()); i++) {
                  String clipName = clipdoc.getVideoClipInfoName(ip.getIpString(), i);
                  if (clipName == null || clipName.equals(""))
                    continue;

                    String ms = clipName.substring(0, 1);
                    String fm = clipName.substring(1);
                    if( (fm.equals(name)
                                && ((hemo == he && ms.equals("M"))
                                || (hemo == mo && ms.equals("S")))
                                       )
                                  ) {
                        thumbMain = clipdoc.getVideoClipInfoThumbnailName(ip.
                                        getIpString(), i);
                        thumbSub = clipdoc.getVideoClipInfoPairThumbnailsName(ip.
                                      getIpString(), i);
                        break;
                  }
            }

        // A sub clip is shown under its .sub name with the pair thumbnail.
        if (hemo == mo) {
          name += ".sub";
          thumbMain = thumbSub;
        }
              // Status 6 is set only on an output at status 0, so a playing or stopped status
              // survives a recall reply.
              if( !tmpList.getPairMode() ){
                tmpList.setClipName(index, name, thumbMain, true);
                if( tmpList.getOutputStatus(index) == 0)
                  tmpList.setOutputStatus(index, 6);
              }
              else{
                if(index == 0)
                  tmpList.setClipName(0, name, thumbMain, true);
                else
                  tmpList.setClipName(0, name, thumbSub, false);
                if( tmpList.getOutputStatus(index) == 0)
                  tmpList.setOutputStatus(index, 6);
              }
            }
        }
      }
    }
    else if(tally.startsWith(tallyLoop)) {
      // Stores the loop flag (paras[1] equal to "1") for the output. The Loop light changes only
      // when that output is the selected row.
      t = 3;
      c = 1;
      int output = Integer.parseInt(tallys[t].substring(2, tallys[t].length()))-1;
      int tmpListId = output/2;
      int index     = output%2;
      tmpList = listOutputs[tmpListId];
      tmpList.setOutputLoop(index,paras[c].equals("1"));
      if(tmpList == selectedList && index == tmpList.getSelectedIndex())
	buttonLoop.setPress(tmpList.getOutputLoop(index));
    }
    else if(tally.startsWith(tallyPlay)) {
      t1 = 3;
      c = 1;
      int output = Integer.parseInt(tallys[t1].substring(2, tallys[t1].length()))-1;
      int tmpListId = output/2;
      int index     = output%2;
      tmpList = listOutputs[tmpListId];
      // 0 gives status 1 and 1 gives status 2, and the Play light follows only for the selected
      // row. Other values leave the status alone.
      if (paras[c].equals("0")) {
        tmpList.setOutputStatus(index,1);
	if(tmpList == selectedList && index == tmpList.getSelectedIndex())
          buttonPlay.setPress(false);
      }
      else if (paras[c].equals("1")) {
        tmpList.setOutputStatus(index,2);
	if(tmpList == selectedList && index == tmpList.getSelectedIndex())
          buttonPlay.setPress(true);
      }
    }
    else if(tally.startsWith(tallyOutTime)) {
      t = 3;
      c = 1;
      int output = Integer.parseInt(tallys[t].substring(2, tallys[t].length()))-1;
      int tmpListId = output/2;
      int index     = output%2;
      tmpList = listOutputs[tmpListId];
      // Out-time values 0, 1 and 2 give statuses 3, 4 and 5.
      if (paras[c].equals("0")) {
        tmpList.setOutputStatus(index,3);
      }
      else if (paras[c].equals("1")) {
        tmpList.setOutputStatus(index,4);
      }
      else if (paras[c].equals("2")) {
        tmpList.setOutputStatus(index,5);
      }
    }
    else if(tally.startsWith(tallyClipTable)||tally.startsWith(tallyClipTable2)) {
      // Each reply increments the read count the poll waits on and updates the clip total. Slot
      // paras[0] stores its prefix plus name, frame count paras[3] and pair flag paras[4] == "1";
      // slots at or beyond getMaxVideoClip are counted but not stored.
      IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
      clipdoc.setVideoClipReadNum(ip.getIpString(),clipdoc.getVideoClipReadNum(ip.getIpString())+1);
      clipdoc.setVideoClipClipTotal(ip.getIpString(),Integer.parseInt(paras[1]) );
      int id = Integer.parseInt(paras[0]);
      String ms = new String();
      String name = new String();
      if(paras[2].length() > 0) {
        ms = paras[2].substring(0,1);
        name = paras[2].substring(1).trim();
      }

      int frame = Integer.parseInt(paras[3]);
      pair = paras[4].equals("1");

      if(id < clipdoc.getMaxVideoClip(ip.getIpString())) {
        clipdoc.setVideoClipInfoName(ip.getIpString(), id, new StringBuffer(ms).append(name).toString());
        clipdoc.setVideoClipInfoNum(ip.getIpString(),  id, frame);
        clipdoc.setVideoClipInfoPair(ip.getIpString(), id, pair);
      }
    }
    else if(tally.indexOf("@Transition@KeyON")>0) {
      // Only true replies act. The first two path parts give M/E and key, so "M/E-2@Key3@..."
      // gives M/E-2 and Key3, and the first FM output whose saved trigger and key match is played.
      if(paras[0].equalsIgnoreCase("true")) {
        String[] cmds = tl.getCommond();
        String me  = cmds[0];
        String key = cmds[1];
        for(int i=0; i<8; i++) {
          // On MFS only FM1 to FM6 count. Rows never set up are skipped.
          if(isMFS() && i > 5) break;
          if(FM_Triggers[i] == null || FM_Keys[i] == null) continue;
          if(me. equals(FM_Triggers[i]) && key.equals(FM_Keys[i])) {
            t = i/2;
            pair = listOutputs[t].getPairMode();
            // In a pair list only the even (main) output plays. If isWriteEnable reports true, the
            // loop stops without playing.
            if(pair == false || (pair && i%2 == 0)) {
              IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
              if( doc.isWriteEnable(ip.getIpNumbers()) ) break;
              // A set recall action flag for this M/E and key is cleared instead of playing.
              boolean flag = SysManagerFileUtil.getRecallActionFlag(me, key);
              if( flag == false )
                buttonPlay_actionPerformed(pair, i);
              else
                SysManagerFileUtil.setRecallActionFlag(me, key, false);
              break;
            }
          }
        }
      }
    }
    else if(tally.startsWith(tallyPanelGPI)) {
      // Replies of true or false are ignored. Any other value is a GPI number that must be 0 to 7
      // and must have a saved output and action.
      if(paras[0].equalsIgnoreCase("true") || paras[0].equalsIgnoreCase("false")) return;
      int gpi = Integer.parseInt(paras[0]);
      // GPIs 0-7 only; a GPI never set up has an empty output.
      if(gpi < 0 || gpi >= GPIOutputs.length) return;
      if(GPIOutputs[gpi] == null || GPIOutputs[gpi].length() == 0 || GPIActions[gpi] == null) return;
      // The output comes from the last character of the saved output, so "FM-3" gives output 2 in
      // list 1. The action then runs through the same command builders as the buttons.
      int out = Integer.parseInt(GPIOutputs[gpi].substring(GPIOutputs[gpi].length()-1))-1;
      t = out/2;
      tmpList = listOutputs[t];
      pair = tmpList.getPairMode();
      if(pair == false || (pair && out%2 == 0)) {
        IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
        if( doc.isWriteEnable(ip.getIpNumbers()) ) return;
        if     (GPIActions[gpi].equalsIgnoreCase("Play"))
          buttonPlay_actionPerformed(pair, out);
        else if(GPIActions[gpi].equalsIgnoreCase("Stop"))
          buttonStop_actionPerformed(pair, out);
        else if(GPIActions[gpi].equalsIgnoreCase("Rewind"))
          buttonRewind_actionPerformed(pair, out);
      }
    } else if(tally.startsWith(tallyFolderNameSense)) {
      // Each folder-name reply is merged into clipdoc. Once isFNSTallyFinished holds, the buttons
      // are rebuilt with button 0 first and the other names sorted into buttons 1 onward.
      clipdoc.setFolderNameMap(connectedDevice, paras);
      if(clipdoc.isFNSTallyFinished()) {
        bDevFolderChange = true;
        bSelectedFolderChange = false;
        IpAddressObject swr = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
        panelButton.removeAll();
        panelButton.add(btn[0]);
        ArrayList folderlist = clipdoc.getFolderNameList(swr.getIpString());
        folderlist.remove(clipdoc.DEFAULT_FOLDER);
        if(folderlist != null && folderlist.size() > 0) {
          Object[] flds = folderlist.toArray();
          Arrays.sort(flds);
          for(int i=0; i<flds.length; i++) {
            String fld = (String)flds[i];
            btn[i+1].setText(fld);
            btn[i+1].setTexts(new String[]{fld});
            panelButton.add(btn[i+1]);
          }
        }

        // If the previously selected folder number has no name any more, the default folder is
        // chosen, and bSelectedFolderChange lets buttonFolder_actionPerformed reload the list.
        String selFldName = clipdoc.getFolderNameByFolderNo(swr.getIpString(), clipdoc.selectedFolderId);
        if(selFldName.length() <= 0) {
          selFldName = clipdoc.DEFAULT_FOLDER;
          bSelectedFolderChange = true;
        }
        for(int i=0; i<12; i++) {
          if(btn[i].getText().equals(selFldName)) {
            buttonFolder_actionPerformed(btn[i]);
            break;
          }
        }
        // Cleared after the rebuild so later clicks always reload the list.
        bDevFolderChange = false;
        panelButton.repaint();
        panelButton.validate();
        panelButton.getParent().repaint();
        panelButton.getParent().validate();
      }
    } else if(tally.startsWith(tallyFolderStatus)) {
      // Folder status replies end with a bank number in the fifth segment. For example,
      // "...@Folder Status@12#..." stores paras[0] as bank 12.
      StringTokenizer2 tk = new StringTokenizer2(tally.substring(0,tally.indexOf("#")),'@');
      String[] cmds = (String[])tk.getParameta();
      if(cmds.length == 5) {
        int bank = Integer.parseInt(cmds[4]);
        clipdoc.setTallyList(connectedDevice, bank, paras[0]);
      }
    }
  }

  /**
   * Rescan End after onUpdateGetCommand and Read FMTable .
   * @param msg 転送結果のメッセージ
   * @param ip Device IP Address
   */
  public void onUpdateGetCommand( final String msg, final IpAddressObject ip ) {
    // An empty transfer queue is reported without a device: the read ends here.
    if(ip == null) {
      // Ends the read with msg as the error text; nothing else runs.
      endRead(msg);
      return;
    }
    doc.getLogWriter().write(this, new StringBuffer("onUpdateGetCommand:").append(ip.toString()).toString(), 2);
    doc.getLogWriter().write(this, new StringBuffer("onUpdateGetCommand:").append(msg).toString(), 2);
    //ダウンロード数をインクリメント
    downloadedCount ++;
    // MAX_GET_NUM件ずつ分割して取得する
    if(null != regNames && (downloadedCount * MAX_GET_NUM ) < regNames.length) {
      try{
        int left = regNames.length - (downloadedCount * MAX_GET_NUM);
        if(left >= MAX_GET_NUM) {
          Object[] tmp = new Object[MAX_GET_NUM];
          for(int j=0; j < MAX_GET_NUM; j++){
            tmp[j] = regNames[downloadedCount * MAX_GET_NUM + j];
          }
          doc.getCommand(ip, tmp, ip.getIpString(), this);
          return;
        }
        else{
          Object[] tmp = new Object[left];
          for(int j=0; j < left; j++){
            tmp[j] = regNames[downloadedCount * MAX_GET_NUM + j];
          }
          doc.getCommand(ip, tmp, ip.getIpString(), this);
          return;
        }
      } catch (Exception e) {
        if (DEBUG) e.printStackTrace();
        doc.getErrorWriter().write(e);
      }
    }
    IpAddressObject ipObj = null;
    // Devices of kind 10 are replaced by their data LAN port object, which the completion and
    // error paths below use.
    if(ip.getDeviceKind() == 10) {
      ipObj = ip.getDataLANPort();
    }
    else {
      ipObj = ip;
    }
    // A true result suppresses the error dialog further down.
    boolean cancel = onUpdateCommand(ipObj, msg);
    setStatusBar();
    try{
      doc.getSysManagerInterface().stopFMTimer();

      // Complete, finished and cancelled transfers all go on to load thumbnails. Any other message
      // closes the dialog, clears the reading flag and, unless onUpdateCommand returned true,
      // shows the message with the device name.
      if(msg.equals(Message.getValue("MSG_TRNSFER_COMPL"))
                    ||msg.equals(Message.getValue("MSG_TRNSFER_FINISH"))
                    ||msg.equals(Message.getValue("MSG_FTP_CANCEL"))
                    ) {
        // The FM timer is stopped a second time only when no command dialog, auto scan or
        // thumbnail read is active.
        if(!isAliveCommandDialog() && !doc.getSysManagerInterface().isAutoScaning() && !doc.getSysManagerInterface().isReadingThumbnail(doc)) {
          doc.getSysManagerInterface().stopFMTimer();
        }

          // One thread shows the progress dialog while another runs ThumbnailLoadThread
          // synchronously. That thread then refreshes the output lists and folder buttons and
          // closes the dialog.
          final ProgressDialog dlg = new ProgressDialog( ClipMainFrame.this, "Loading Thumbnails", "waiting...", "");
          final IpAddressObject swObj = ipObj;
          Thread th = new Thread() {
            public void run() {
              dlg.setVisible(true);
            }
          };
          th.start();
          //画像の並べ替え
          new Thread() {
            public void run() {
              // Copies the thumbnails from the server to the client, clears the reading flag and
              // refreshes the lists.
              new ThumbnailLoadThread(ClipMainFrame.this, swObj, ip, dlg).run();
              try {
                for(int i=0; i<listCountOnShow; i++){
                  listOutputs[i].onUpdateAssign(swObj);
                }
                // リスト更新
                panelButton.removeAll();
                for(int i=0; i<12; i++) btn[i].setPress(false);
                String devName = new String(swObj.getIpString());
                // Folder buttons are rebuilt only for folder switchers whose clip data is
                // initialized, and the previously selected folder is lit again. Button 0 is added
                // last here, after the named folders.
                if(swObj.isFolderSupported() && clipdoc.getVideoClipisInited(devName)) {
                  ArrayList folderlist = clipdoc.getFolderNameList(swObj.getIpString());
                  folderlist.remove(clipdoc.DEFAULT_FOLDER);
                  if(folderlist != null && folderlist.size() > 0) {
                    Object[] flds = folderlist.toArray();
                    Arrays.sort(flds);
                    for(int i=0; i<flds.length; i++) {
                      String fld = (String)flds[i];
                      btn[i+1].setText(fld);
                      btn[i+1].setTexts(new String[]{fld});
                      panelButton.add(btn[i+1]);
                    }
                  }
                  String selFldName = clipdoc.getFolderNameByFolderNo(devName, clipdoc.selectedFolderId);
                  for(int i=0; i<12; i++) {
                    if(btn[i].getText().equals(selFldName)) {
                      btn[i].setPress(true);
                      break;
                    }
                  }
                }
                panelButton.add(btn[0]);
                panelButton.repaint();
                panelButton.validate();
                panelButton.getParent().repaint();
                panelButton.getParent().validate();

                // ファイル数の設定
                setFileNum();

              }catch(Exception ex) {
                if (DEBUG) ex.printStackTrace();
              }
              dlg.close();
            }
          }.start();
      }
      else {
        closeDialog();
        doc.setReadingThumbnail(false); //Thumbnail読み込み中フラグをクリア
        if(!cancel) {
          JOptionPane.showMessageDialog( this
                                          , new StringBuffer(msg)
                                              .append(" [")
                                              .append(ipObj.getGroupIDandDeviceName())
                                              .append("]")
                                              .toString()
                                          , "ERROR"
                                          , JOptionPane.ERROR_MESSAGE );
        }
      }
    }catch(Exception ex) {
      doc.getErrorWriter().write(ex);
      if (DEBUG) ex.printStackTrace();
      closeDialog();
      doc.setReadingThumbnail(false); //Thumbnail読み込み中フラグをクリア
    }
    // The Read button's pressed drawing is cleared whichever path ran.
    buttonRead.isPress = false;
    buttonRead.repaint();
    doc.getLogWriter().write(this,new StringBuffer("OnUpdateGetCommand: ").append(msg).append("[").append(ipObj.getIpString()).append("]").toString(), 1);
  }

  /** サーバからサムネイル、FrameMemoryTableをローカルに取得する */
  public void getThumbnailsFromServer(IpAddressObject ipObj, String dir, boolean isSfc)
      throws IOException, SysManagerException
  {
    doc.getLogWriter().write(this, new StringBuffer("getThumbnailsFromServer:").append(ipObj.toString()).toString(), 2);
    doc.getLogWriter().write(this, new StringBuffer("getThumbnailsFromServer:").append(dir.toString()).toString(), 2);

    // Lists the .SFT files under dir:ip on the server. Each file becomes a .BMP in the client clip
    // directory plus a copy in its undo folder; a cancel between files returns early.
    String[] exts = new String[]{"SFT"};
    try{

      Object[] files = doc.getSysManagerInterface().getExsistFileNameList( new StringBuffer(dir).append(":").append(ipObj.getIpString()).toString(), exts );

      File tmpFile = null;
      for(int i=0; i<files.length; i++) {
        if(isCancel()) return;
        String fmemName = (String)files[i];
        byte[] bytes    = doc.getSysManagerInterface().readFile( new StringBuffer(SysManagerFileUtil.FILE_HOME)
                                                                .append(":").append(dir)
                                                                .append(":").append(ipObj.getIpString()).toString(), fmemName);
        // readFile's result must be a byte array, otherwise SysManagerException ends the method.
        if(!(bytes instanceof byte[])) throw new SysManagerException();

        // By default the client name swaps .SFT for .BMP. Folder switchers instead rebuild each
        // register's server name from map, FMEM_007.SFT for 7 and FMEM1234.SFT for 1234, and a
        // match takes the register name plus .BMP.
        String clientName = new StringBuffer(fmemName.substring(0, fmemName.lastIndexOf(".SFT"))).append(".BMP").toString();
        if(ipObj.isFolderSupported()) {
          String tempFmemName = null;
          Object[] keys = map.keySet().toArray();
          for(int count = 0; count < keys.length; count++) {
            String regName = (String)keys[count];
            int regNo = ((Integer)map.get(regName)).intValue();
            if(regNo < 1000) {
              tempFmemName = new StringBuffer("FMEM_").append(form03.format(regNo)).append(".SFT").toString();
            }
            else if(regNo >= 1000) {
              tempFmemName = new StringBuffer("FMEM").append(form04.format(regNo)).append(".SFT").toString();
            }
            if (tempFmemName.equals(fmemName)) {
              clientName = new StringBuffer(regName).append(".BMP").toString();
              break;
            }
          }
        }

        String clPath = new StringBuffer(SysManagerFileUtil.CLIP_CLIENT_HOME).append(File.separator).append(ipObj.getIpString()).append(File.separator).append(clientName).toString();
        File file = FileUtil.createNewFile(clPath);
        tmpFile = file;
        FileOutputStream fos = new FileOutputStream(clPath);
        try {
        // BMPヘッダ("BM")の位置を判定
        int offset = 64;
        // The bitmap is copied from byte 64 when "BM" is found there, and from byte 68 otherwise.
        // Everything before that offset is dropped.
        if ( bytes[offset] != (byte)0x42 ||
             bytes[offset+1] != (byte)0x4d) offset = 68;

        fos.write(bytes, offset, bytes.length-offset);
        fos.flush();
        } finally {
          fos.close();
        }
        // Requests a garbage collection every hundred files, starting with the first.
        if((i%100) == 0) {
          System.gc();
        }
        //アンドゥ用にファイルをコピー
        String undoBMP = new StringBuffer(SysManagerFileUtil.CLIP_CLIENT_HOME).append(File.separator).append(ipObj.getIpString()).append(File.separator).append("undo").append(File.separator).append(clientName).toString();
        FileUtil.copyFile(clPath , undoBMP, true);
      }


      // 画像サイズの判定
      boolean newHDFlag = false;
      // Only the last file written is measured. A width over 100 pixels marks the switcher HD in
      // mapHD, and both resize paths read that flag.
      if(tmpFile != null && tmpFile.exists()) {
        BmpReader bmp = new BmpReader(tmpFile);
        bmp.read();
        if(bmp.getWidth() > 100) {
          newHDFlag = true;
        }
      }
      mapHD.put(ipObj.getIpString(), new Boolean(newHDFlag));

      // When isSfc is true, the frame-memory table is also copied locally and parsed into a new
      // fmTable.
      if(isSfc) {
        byte[] bytes    = doc.getSysManagerInterface().readFile( new StringBuffer(SysManagerFileUtil.FILE_HOME)
                                                                .append(":").append(dir)
                                                                .append(":").append(ipObj.getIpString()).toString(),SysManagerFileUtil.FRAMEMEMORY_NAME );
        if(!(bytes instanceof byte[])) throw new SysManagerException();
        String clPath = new StringBuffer(SysManagerFileUtil.CLIP_CLIENT_HOME).append(File.separator).append(ipObj.getIpString()).append(File.separator).append(SysManagerFileUtil.FRAMEMEMORY_NAME).toString();
        FileUtil.createNewFile(clPath);
        FileOutputStream fos = new FileOutputStream(clPath);
        try {
          fos.write(bytes);
          fmTable = new FMTable();
          fmTable.read( new File(clPath) );
          fos.flush();
        } finally {
          fos.close();
        }
      }
      // BMPファイルが1つも存在しない場合ERRORを表示
      if(files.length==0) {
        setStatusBar("Not Found !", Color.YELLOW);
      }
    }catch(IOException e) {
      // On an I/O failure, free space on the drive of FILE_HOME (the first two characters of its
      // absolute path) below 10000 turns the error into DiskFullException. Otherwise the original
      // exception is rethrown.
      File tmp = new File(SysManagerFileUtil.FILE_HOME);
      String drive = tmp.getAbsolutePath().substring(0,2);
      long size = SysManagerFileUtil.getFreeDiskSpace(drive);
      if(size < 10000) throw new DiskFullException();
      else             throw e;
    }

  }

  /**
   * Sets every transport button and the combo alike. Its only caller, setEnabledButton, corrects
   * the combo afterwards.
   */
  private void setEnableButton(boolean f) {
    buttonRead.setEnable(     f);
    buttonRecall.setEnable(   f);
    buttonRewind.setEnable(   f);
    buttonPlay.setEnable(     f);
    buttonStop.setEnable(     f);
    buttonLoop.setEnable(     f);
    buttonLock.setEnable(     f);
    comboSwitcher.setEnabled( f);
  }

  /** ファイル数を画面に表示 */
  public void setFileNum() {
    // Counts the clip list the checkbox shows. An empty list in a folder not yet read asks for a
    // thumbnail read instead of showing 0.
    ClipList listFile = null;
    if(buttonVideo.isSelected()){
      listFile = listPairFile;
    }
    else{
      listFile = listSingleFile;
    }
    IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject();
    if(listFile.getItemCount() == 0 &&
        !clipdoc.getFolderGettedFlag(ip.getIpString(), clipdoc.selectedFolderId)) {
      setStatusBar("Please read thumbnail from the folder.");
    }
    else {
      setStatusBar(new StringBuffer("The number of files : ").append(listFile.getItemCount()).toString());    //ステータスバーにログを送る
    }

  }

  /** リサイズ処理 */
  private void resizeFrame() {
    doc.getLogWriter().write(this, "resizeFrame", 1);
    // Also tells the shown output lists whether to draw HD thumbnails. Unlike the resize listener,
    // it runs after every file list update.
    int h = getHeight();
    int w = getWidth();
    boolean isResize = false;

    boolean isHD     = false;
    if(connectedDevice != null) {
      Object obj = mapHD.get(connectedDevice);
      if(obj != null) {
        isHD = ((Boolean)obj).booleanValue();
      }
    }
    for(int i=0; i<listCountOnShow; i++) listOutputs[i].setHD(isHD);
    if(isHD) {
      // HD時の最小幅
      if(w < 1010) {
        w = 1010;
        isResize = true;
      }
    }
    else {
      if(w < MIN_FRAME_WIDTH_SD) {
        w = MIN_FRAME_WIDTH_SD;
        isResize = true;
      }
    }
    if(isResize) setSize(w,h);
  }

  /** Panel GPI-In設定ダイアログ */
  static class GpiSetupDialog extends JDialog {
    private JLabel[]    labelGPIs;
    private JComboBox[] comboOutputs;
    private JComboBox[] comboActions;
    private String[]    Outputs;
    private String[]    Outputs2;
    private String[]    Actions;
    boolean             result;
    private final ClipMainFrame mainFrame;

    /**
     * Modal dialog with eight GPI rows, each choosing an output and an action. result becomes true
     * only through OK.
     */
    public GpiSetupDialog(ClipMainFrame frame, JFrame f, String[] outs, String[] acts, boolean isMFS) {
      super(f, "Panel GPI-In", true);
      mainFrame = frame;
      labelGPIs = new JLabel[8];
      comboOutputs = new JComboBox[8];
      comboActions = new JComboBox[8];
      Outputs = new String[8];
      Outputs2 = new String[6];
      // Action names must match the names the GPI branch of replyGatewayCommand compares, case
      // aside: Play, Stop and Rewind.
      Actions = new String[]{"No Action", "Rewind", "Play", "Stop"};
      result = false;
      init(outs, acts, isMFS);
      pack();
      setResizable(false);
      setLocation(Util.getPreferredPoint(f, getSize()));
    }

    private void init(String[] outs, String[] acts, boolean isMFS) {
      // MFS panels offer FM-1 to FM-6 and others FM-1 to FM-8. Every row's combo is built from the
      // same item array.
      if(isMFS) {
        for(int i=0; i<6; i++) {
          Outputs2[i] = new String(new StringBuffer("FM-").append(i+1).toString());
        }
      }
      else {
        for(int i=0; i<8; i++) {
          Outputs[i] = new String(new StringBuffer("FM-").append(i+1).toString());
        }
      }
      for(int i=0; i<8; i++) {
        labelGPIs[i] = new JLabel(new StringBuffer("GPI-").append(i+1).toString());
        if(isMFS) {
          comboOutputs[i] = new JComboBox(Outputs2);
        }
        else {
          comboOutputs[i] = new JComboBox(Outputs);
        }
        comboActions[i] = new JComboBox(Actions);
      }
      JPanel panel = new JPanel(new GridBagLayout());
      for(int i=0; i<8; i++) {
        panel.add(makeRowPanel(i), new GridBagConstraints(0,i,1,1,0.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.NONE
                                    ,new Insets(10,20,0,20),0,0));
        comboOutputs[i].setPreferredSize(new Dimension(75,25));
        // Selecting a value that isn't in the list, such as the empty default, leaves the row's
        // first item selected.
        comboOutputs[i].setSelectedItem(outs[i]);
        comboActions[i].setSelectedItem(acts[i]);
      }
      JPanel bpanel = new JPanel(new GridBagLayout());
      JButton okButton = new JButton("OK");
      JButton noButton = new JButton("Cancel");
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          result = true;
          dispose();
        }
      });
      noButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          result = false;
          dispose();
        }
      });
      bpanel.add(okButton, new GridBagConstraints(0,0,1,1,0.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.NONE
                                    ,new Insets(10,0,10,20),0,0));
      bpanel.add(noButton, new GridBagConstraints(1,0,1,1,0.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.NONE
                                    ,new Insets(10,0,10,0),0,0));
      Container base = getContentPane();
      base.setLayout(new BorderLayout());
      base.add(panel, BorderLayout.CENTER);
      base.add(bpanel, BorderLayout.SOUTH);
    }

    private JPanel makeRowPanel(int idx) {
      JPanel panel = new JPanel();
      panel.add(labelGPIs[idx]);
      panel.add(comboOutputs[idx]);
      panel.add(comboActions[idx]);
      return panel;
    }

    public boolean getResult() {
      return result;
    }

    public String getOutput(int idx) {
      // Returns display text such as "FM-3". The GPI branch of replyGatewayCommand reads its last
      // character.
      return comboOutputs[idx].getSelectedItem().toString();
    }

    public String getAction(int idx) {
      return comboActions[idx].getSelectedItem().toString();
    }
  }

  /** Key On Play設定ダイアログ */
  static class KeyOnTallyDialog extends JDialog {
    private JLabel[]    labelOutputs;
    private JComboBox[] comboTrigger;
    private JComboBox[] comboKey;
    private String[]    Triggers;
    private String[]    Keys;
    private String[]    Triggers2;
    private String[]    Keys2;
    boolean             result;
    private final ClipMainFrame mainFrame;

    /**
     * Modal dialog with one trigger and key row per FM output. MFS panels offer only M/E-1 and P/P
     * with Key1 and Key2 and show six rows; others show all eight.
     */
    public KeyOnTallyDialog(ClipMainFrame frame, JFrame f, String[] trg, String[] key, boolean isMFS) {
      super(f, "Key On Play", true);
      mainFrame = frame;
      labelOutputs = new JLabel[8];
      comboTrigger = new JComboBox[8];
      comboKey = new JComboBox[8];
      Triggers = new String[]{"M/E-1", "M/E-2", "M/E-3", "P/P", "Disable"};
      Keys = new String[]{"Key1", "Key2", "Key3", "Key4"};
      Triggers2 = new String[]{"M/E-1", "P/P", "Disable"};
      Keys2 = new String[]{"Key1", "Key2"};
      result = false;
      init(trg, key, isMFS);
      pack();
      setResizable(false);
      setLocation(Util.getPreferredPoint(f, getSize()));
    }

    private void init(String[] trg, String[] key, boolean isMFS) {
      for(int i=0; i<8; i++) {
        labelOutputs[i] = new JLabel(new StringBuffer("FM-").append(i+1).toString());
        if(!isMFS) {
          comboTrigger[i] = new JComboBox(Triggers);
          comboKey[i] = new JComboBox(Keys);
        }
        else {
          comboTrigger[i] = new JComboBox(Triggers2);
          comboKey[i] = new JComboBox(Keys2);
        }
      }
      JPanel panel = new JPanel(new GridBagLayout());
      int j;
      if(isMFS) {
        j = 6;
      }
      else {
        j = 8;
      }
      for(int i=0; i<j; i++) {
        panel.add(makeRowPanel(i), new GridBagConstraints(0,i,1,1,0.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.NONE
                                    ,new Insets(10,20,0,20),0,0));
        comboTrigger[i].setSelectedItem(trg[i]);
        comboKey[i].setSelectedItem(key[i]);
        // A row whose trigger is Disable starts with its key choice disabled. The listener keeps
        // the key enabled state in step with later changes.
        if(comboTrigger[i].getSelectedItem().toString().equals("Disable")) {
          comboKey[i].setEnabled(false);
        }
        comboTrigger[i].setPreferredSize(new Dimension(75,25));
        comboKey[i].setPreferredSize(new Dimension(75,25));
        final int index = i;
        comboTrigger[i].addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            comboTrigger_actionPerformed(index);
          }
        });
      }
      JPanel bpanel = new JPanel(new GridBagLayout());
      JButton okButton = new JButton("OK");
      JButton noButton = new JButton("Cancel");
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          result = true;
          dispose();
        }
      });
      noButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          result = false;
          dispose();
        }
      });
      bpanel.add(okButton, new GridBagConstraints(0,0,1,1,0.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.NONE
                                    ,new Insets(10,0,10,20),0,0));
      bpanel.add(noButton, new GridBagConstraints(1,0,1,1,0.0,0.0
                                    ,GridBagConstraints.CENTER,GridBagConstraints.NONE
                                    ,new Insets(10,0,10,0),0,0));
      Container base = getContentPane();
      base.setLayout(new BorderLayout());
      base.add(panel, BorderLayout.CENTER);
      base.add(bpanel, BorderLayout.SOUTH);
    }

    public void comboTrigger_actionPerformed(int index) {
      if(comboTrigger[index].getSelectedItem().toString().equals("Disable")) {
        comboKey[index].setEnabled(false);
      }
      else {
        comboKey[index].setEnabled(true);
      }
    }

    private JPanel makeRowPanel(int idx) {
      JPanel panel = new JPanel();
      panel.add(labelOutputs[idx]);
      panel.add(comboTrigger[idx]);
      panel.add(comboKey[idx]);
      return panel;
    }

    public boolean getResult() {
      return result;
    }

    public String getTrigger(int idx) {
      return comboTrigger[idx].getSelectedItem().toString();
    }

    public String getKey(int idx) {
      return comboKey[idx].getSelectedItem().toString();
    }
  }

  /** ゲートウェイからのエラー通知 */
  public void replyGatewayError(int code) {
    doc.getLogWriter().write(this, new StringBuffer("replyGatewayError:").append(code).toString(), 2);
    IpAddressObject ip = ((SWComboObject)comboSwitcher.getSelectedItem()).getObject(); // ComboからのSW
    // Names the panel by the last number of the switcher's IP, for example "Panel.15.".
    String panel = new StringBuffer("Panel.").append(ip.getIpNumbers()[3]).append(".").toString();
    String message = null;
    int errCode = -1;
    // Codes -1 and -2 are connection failures and -3 is a receive error. Any other code shows
    // "Error !" without a dialog box.
    switch(code) {
      case -3:
        message = new String(new StringBuffer("Recieve Error !").append(panel).toString());
        errCode = Message2.MSG_SYS0009;
        break;
      case -2:
        message = new String(new StringBuffer("Can not connect to the ").append(panel).append("( please check Data LAN )").toString());
        errCode = Message2.MSG_SYS0025;
        break;
      case -1:
        message = new String(new StringBuffer("Can not connect to the ").append(panel).append("( please check Data LAN )").toString());
        errCode = Message2.MSG_SYS0025;
        break;
      default:
        message = new String("Error !");
        break;
    }
    setStatusBar_ErrorMode(message);
    if(errCode != -1) {
      Message2.Msg(this, "Error", errCode);
    }
    // Whenever errCode is not 0, including the default case's -1, the gateway connection is
    // dropped and reopened to the selected switcher's panel address.
    if(errCode != 0) {
      SWComboObject obj = (SWComboObject)comboSwitcher.getSelectedItem();
      if(obj != null) {
        try {
          doc.disconnectGatewayCommand(this);
          doc.connectGatewayCommand(this, obj.getPanelAdr());
        } catch(Exception e) {
          if (DEBUG) e.printStackTrace();
          doc.getErrorWriter().write(e);
        }
        setStatusBar(new StringBuffer("Connecting...[").append(obj.getObject().getHostName()).append("]").toString());
      }
    }
  }

  /** フォルダボタンを初期状態に戻す */
  private void resetpanelButton(String devName) {
    // Leaves only the lit default-folder button and resets clipdoc's selection to folder 0. The
    // switcher's clip and folder tables are initialized when clipdoc reports them uninitialized.
    panelButton.removeAll();
    for(int i=0; i<btn.length; i++) btn[i].setPress(false);
    btn[0].setPress(true);
    panelButton.add(btn[0]);
    clipdoc.setVideoClipPressedFolderName(clipdoc.DEFAULT_FOLDER);
    clipdoc.selectedFolderId  = 0;
    labelFolderName.setText(new StringBuffer("[").append(clipdoc.getVideoClipPressedFolderName()).append("]").toString());
    if(!clipdoc.getVideoClipisInited(devName)) {
      clipdoc.InitVideoClip(devName);
      clipdoc.InitFolderTable(devName);
      clipdoc.InitfolderStatusTally(devName);
      clipdoc.InitFolderNameMap(devName);
    }
    panelButton.repaint();
    panelButton.validate();
    panelButton.getParent().repaint();
    panelButton.getParent().validate();
  }

  //============ class comboboxオブジェクト ================================//
  /** Comboboxオブジェクト */
  private class SWComboObject{

    private IpAddressObject ip;                   //SW・PANELリスト登録済みデバイス

    /**
     * @param obj IpAddressObject
     */
    public SWComboObject( IpAddressObject obj ) {
      ip        = obj;
    }

    /**
     * @return IpAddressObject
     */
    public IpAddressObject getObject() {
      return ip;
    }

    /**
     * @return String 表示文字列
     */
    public String toString(){
      // Combo text is the switcher's description followed by its host name in brackets.
      return new StringBuffer(ip.getDescription()).append(" [").append(ip.getHostName()).append("]").toString();
    }

    /**
     * @return String パネルのアドレス
     */
    public String getPanelAdr() {
      // The panel address keeps the switcher's first, second and fourth numbers and uses 1 as the
      // third, so a.b.c.d gives a.b.1.d.
      int[] ips = ip.getIpNumbers();
      return new StringBuffer(String.valueOf(ips[0])).append(".").append(ips[1]).append(".1.").append(ips[3]).toString();
    }

  }
  //=======================================================================//

  //============ class iconオブジェクト ================================//
   /** アイコン付きボタン */
   public static class IconButton extends JButton {
     private String[]  texts = null;
     private ImageIcon iconEnable = null;
     private ImageIcon iconDisable = null;
     private ImageIcon iconLight = null;

     private Font    baseFont;
     private Font    boldFont;

     /* マウスが押下された */
     boolean  isPress    = false;
     /* NOMALACTIONモード */
     private boolean  isPressed  = false;

     private final ClipMainFrame mainFrame;

     /**< 第一引数に表示させる文字列の配列を指定し、各々のクリックエリアのアイコンを第二引数に指定する。<br>*/
     public IconButton(ClipMainFrame frame, String[] txts, ImageIcon ena, ImageIcon dis, ImageIcon l ){
       this( frame, txts, ena, dis );
       iconLight = l;
     }
     /**< 第一引数に表示させる文字列の配列を指定し、各々のクリックエリアのアイコンを第二引数に指定する。<br>*/
     public IconButton(ClipMainFrame frame, String[] txts, ImageIcon ena, ImageIcon dis ){
       mainFrame = frame;
       texts = txts;
       iconEnable = ena;
       iconDisable = dis;
       //Font
       baseFont = new Font( getFont().getName(),Font.PLAIN,12);
       boldFont = new Font( getFont().getName(),Font.BOLD, 12);
       // ボタン装飾
       setMargin(new Insets(10, 10, 10, 10) );
       // Minimum and preferred size equal the enabled icon's size. The icon is scaled to the
       // button's actual size when painted.
       setMinimumSize(   new Dimension( iconEnable.getIconWidth()
                                       ,iconEnable.getIconHeight()));
       setPreferredSize( new Dimension( iconEnable.getIconWidth()
                                       ,iconEnable.getIconHeight()));
       //リスナー
       addMouseListener( new MouseAdapter(){
         // isPress tracks the mouse being held down and affects only the drawing. Actions run from
         // the mouse listeners the frame adds.
         public void mousePressed(MouseEvent e) {
           isPress = true;
           repaint();
         }
         public void mouseReleased(MouseEvent e) {
           isPress = false;
           repaint();
         }
       });

     }

     /** コンポーネントの有効・無効 */
     public void setEnable(boolean flg){
       super.setEnabled(flg);
     }

     /** NormalActionの有効・無効 */
     public boolean isPressed() {return isPressed;}
     /** NormalActionの有効・無効 */
     public void setPress(boolean f) {
       // isPressed is the lit state set by the frame from tallies and locks. When an iconLight was
       // given, it picks that icon.
       isPressed = f;
       repaint();
     }


     /** 親クラスupdate不要 */
     public void update(Graphics g){ paint( g ); }

     /** 親クラスpaint不要 */
     public void paint( Graphics g){
       // Draws everything itself. Disabled buttons show the disabled icon; enabled ones show the
       // lit or enabled icon, shifted one pixel inside a drawn rectangle while the mouse is held.
       Rectangle rect = getBounds();
       g.setFont(boldFont);
       FontMetrics fm = getFontMetrics(boldFont);
       int font_y = fm.getAscent()-fm.getDescent();

       //画像設定箇所
       if( isEnabled() ){
	 if (isPress) {
	   g.drawRect(0,0,getSize().width, getSize().height);
           if (isPressed && iconLight != null) {
              g.drawImage( iconLight.getImage(), 1, 1,getSize().width, getSize().height, this);
           }
           else {
              g.drawImage( iconEnable.getImage()  , 1, 1,getSize().width, getSize().height, this);
           }
	 }
	 else if (isPressed && iconLight != null) {
           g.drawImage( iconLight.getImage(), 0, 0,getSize().width, getSize().height, this );
	 }
	 else {
           g.drawImage( iconEnable.getImage()  , 0, 0,getSize().width, getSize().height, this );
	 }
       }
       else{
           g.drawImage( iconDisable.getImage() , 0, 0,getSize().width, getSize().height, this );
       }


       //文字設定個所
       g.setColor(Color.black);
       //Centering!
       font_y = (rect.height/texts.length + fm.getAscent()-fm.getDescent())/2;
       // Each line's text is centered in its share of the height. With height 40, ascent 12,
       // descent 3 and one line, the baseline is (40+9)/2 = 24; two lines start at (20+9)/2+3 = 17
       // and step by 20-6 = 14. While held, the text shifts one pixel right and down.
       if (isPress && isEnabled()) { //押下中のStringを描く
	 if (texts.length != 1) {
	   font_y+=3;
	   for (int i=0;i<texts.length;i++){
             g.drawString(texts[i]
                         ,(rect.width-fm.stringWidth(texts[i]))/2+1
                         ,font_y+1);
	     font_y += rect.height/texts.length -6;
           }
	 }
         else{
           g.drawString(texts[0]
                       ,(rect.width-fm.stringWidth(texts[0]))/2+1
                       ,font_y+1);
         }
       }
       else { //スタンバイのStringを描く

	 if (texts.length != 1) {
	   font_y+=3;
	   for(int i=0;i<texts.length;i++){
             g.drawString(texts[i]
                         ,(rect.width-fm.stringWidth(texts[i]))/2
                         ,font_y);
	     font_y += rect.height/texts.length -6;
           }
	 }
         else{
           g.drawString(texts[0]
                       ,(rect.width-fm.stringWidth(texts[0]))/2
                       ,font_y);
	 }
       }
     }
   }

   /**
    * Folder version of IconButton with the same icons and press drawing. setEnable also clears the
    * lit state, and two-line names are drawn from the left edge instead of centered.
    */
   public static class IconFolderButton extends JButton {
     private String[]  texts = null;
     private ImageIcon iconEnable = null;
     private ImageIcon iconDisable = null;
     private ImageIcon iconLight = null;

     private Font    baseFont;
     private Font    boldFont;

     /* マウスが押下された */
     boolean  isPress    = false;
     /* NOMALACTIONモード */
     private boolean  isPressed  = false;

     private final ClipMainFrame mainFrame;

     /**< 第一引数に表示させる文字列の配列を指定し、各々のクリックエリアのアイコンを第二引数に指定する。<br>*/
     public IconFolderButton(ClipMainFrame frame, String[] txts, ImageIcon ena, ImageIcon dis, ImageIcon l ){
       this( frame, txts, ena, dis );
       iconLight = l;
     }
     /**< 第一引数に表示させる文字列の配列を指定し、各々のクリックエリアのアイコンを第二引数に指定する。<br>*/
     public IconFolderButton(ClipMainFrame frame, String[] txts, ImageIcon ena, ImageIcon dis ){
       mainFrame = frame;
       texts = txts;
       iconEnable = ena;
       iconDisable = dis;
       //Font
       baseFont = new Font( getFont().getName(),Font.PLAIN,12);
       boldFont = new Font( getFont().getName(),Font.BOLD, 12);
       // ボタン装飾
       setMargin(new Insets(10, 10, 10, 10) );
       setMinimumSize(   new Dimension( iconEnable.getIconWidth()
                                       ,iconEnable.getIconHeight()));
       setPreferredSize( new Dimension( iconEnable.getIconWidth()
                                       ,iconEnable.getIconHeight()));
       //リスナー
       addMouseListener( new MouseAdapter(){
         public void mousePressed(MouseEvent e) {
           isPress = true;
           repaint();
         }
         public void mouseReleased(MouseEvent e) {
           isPress = false;
           repaint();
         }
       });

     }

     /** コンポーネントの有効・無効 */
     public void setEnable(boolean flg){
       super.setEnabled(flg);
       setPress(false);
     }

     /** NormalActionの有効・無効 */
     public boolean isPressed() {return isPressed;}
     /** NormalActionの有効・無効 */
     public void setPress(boolean f) {
       isPressed = f;
       repaint();
     }
     /** 幅48を超える文字列を2行に分割して設定する */
     public void setTexts(String[] txts) {
       // Splits a name at the first prefix wider than 48 pixels in the bold font, checking from
       // five characters on. If the first eight characters are too wide, line one keeps seven and
       // line two the rest. Names under five characters, or that fit, stay on one line; only
       // txts[0] is used.
       String[] newTxts = new String[2];
       String txt = txts[0];
       FontMetrics fm = getFontMetrics(boldFont);
       boolean line2 = false;
       for(int i=5; i < txt.length()+1; i++) {
         String subTxt = txt.substring(0, i);
         int ww = fm.stringWidth( subTxt );
         if(ww > 48) {
           newTxts[0] = txt.substring(0, i-1);
           newTxts[1] = txt.substring(i-1, txt.length());
           if( newTxts[1].length() > 0) line2 = true;
           break;
         }
       }
       if(!line2) {
         newTxts = new String[1];
         newTxts[0] = txt;
       }
       texts = newTxts;

     }


     /** 親クラスupdate不要 */
     public void update(Graphics g){ paint( g ); }

     /** 親クラスpaint不要 */
     public void paint( Graphics g){
       Rectangle rect = getBounds();
       g.setFont(boldFont);
       FontMetrics fm = getFontMetrics(boldFont);
       fm.charWidth('W');
       fm.charWidth('a');
       String str = "Wia";
       fm.charsWidth(str.toCharArray(), 0, str.length());
    	int font_y = fm.getAscent()-fm.getDescent();

       //画像設定箇所
       if( isEnabled() ){
			 if (isPress) {
				g.drawRect(0,0,getSize().width, getSize().height);
                if (isPressed && iconLight != null) {

	               g.drawImage( iconLight.getImage()
                       , 1, 1, getSize().width, getSize().height
                       ,this);
                }
                else {
	               g.drawImage( iconEnable.getImage()
                       , 1, 1, getSize().width, getSize().height
                       ,this);
                }
			 }
			 else{
				if (isPressed && iconLight != null) {

	               g.drawImage( iconLight.getImage()
	                           , 0, 0, getSize().width, getSize().height
	                           ,this);
                }
                else {
	               g.drawImage( iconEnable.getImage()
	                           , 0, 0, getSize().width, getSize().height
	                           ,this);
                }

			 }
       }
       else{
			   g.drawImage( iconDisable.getImage()
                       , 0, 0, getSize().width, getSize().height
                       ,this);
       }

       g.setColor(Color.black);

       //Centering!
       font_y = (rect.height/texts.length + fm.getAscent()-fm.getDescent())/2;

       if (isPress && isEnabled()) { //押下中のStringを描く
	  // Two-line names start at x = 8 while held and x = 7 otherwise. One-line names are centered.
	  if (texts.length != 1){
  	     font_y+=3;
  	     for (int i=0;i<texts.length;i++){
		        g.drawString(texts[i]
		                ,8
		                ,font_y+1);
		        font_y += rect.height/texts.length -6;
              }
           }
           else{
              g.drawString(texts[0]
  	                     ,(rect.width-fm.stringWidth(texts[0]))/2+1
  		               ,font_y+1);
  	   }
       }
       else { ////通常状態のStringを描く


  	   if (texts.length != 1) {
  	     font_y+=3;
	     for(int i=0;i<texts.length;i++){
  	        g.drawString(texts[i]
  	                ,7
  	                ,font_y);
  	        font_y += rect.height/texts.length -6;
  	     }
           }
           else{
              g.drawString(texts[0]
  	                     ,(rect.width-fm.stringWidth(texts[0]))/2
  		             ,font_y);
			  }
       }

     }
   }
  //=======================================================================//

  private String    FrameMemoryDefaultName = new String("image000");

  /**
   * In-memory frame-memory table: a 52-byte header followed by 13-byte register records. It is
   * read from and written to this layout, and each read takes an undo snapshot.
   */
  private class FMTable
    implements Cloneable
  {
    //上限値
    public int          limit  = 5667;
    //ヘッダ
    private byte[]      header = new byte[52];
    //レジスタ
    private FMRegister[] fms   = new FMRegister[5667];
    /**
     * Snapshot of the registers taken at the end of read. undo copies it back over the first limit
     * entries.
     */
    private FMRegister[] undo  = new FMRegister[5667];


    //---------------------------------------------------------------------
    private class FMRegister{
      //直前のMSTSUB
      public String mst   = new String();
      //レジスタの名前
      public String name  = new String();
      //レジスタに登録されているか 0x00=FREE or 0x01=USE
      public byte  status = (byte)0x00;
      //info
      public byte st1;
      public byte st2;

      public FMRegister(){
      }

      /**
       * Empties a register. delete applies it to every register with the given name.
       */
      public void clear() {
	mst = "";
	name = "";
	status = (byte)0;
	st1 = (byte)0;
	st2 = (byte)0;
      }
      public void setMst(){
        mst = "M";
      }
      public void setExist( boolean f ){
        status = f?(byte)0x01:(byte)0x00;
      }
      public void setName( String n, String m ){
       name = n;
       mst  = m;
     }
    }
    //---------------------------------------------------------------------
    //constructor
    public FMTable(){
      // Only fms gets register objects here. undo entries exist only once read has run.
      for(int i=0; i<5667; i++) fms[i] = new FMRegister();

    }

    /**
     * Splits FrameMemoryDefaultName into a prefix and a trailing number, then counts up until no
     * used register has the name. For "image000" the first candidate is "image001". Names over
     * eight characters lose prefix characters, so 1000 gives "imag1000", and the number wraps to 0
     * after 99999999.
     */
    public String getDefaultName() {
      String NewStr = new String(FrameMemoryDefaultName);
      int NewReg = 0;
      int numlen = 0;
      for(int i=FrameMemoryDefaultName.length()-1; i>=0; i--) {
        if(  FrameMemoryDefaultName.charAt(i) < '0' ||
             FrameMemoryDefaultName.charAt(i) > '9') {
          NewStr = FrameMemoryDefaultName.substring(0, i+1);
          String reg = FrameMemoryDefaultName.substring(i+1, FrameMemoryDefaultName.length());
          numlen = reg.length();
          // The leading "0" keeps parseInt working when the name has no trailing digits.
          NewReg = Integer.parseInt(new StringBuffer("0").append(reg).toString());
          break;
        }
      }
      String NewFM = new String();
      do{
        NewReg++;
        if(NewReg > 99999999) NewReg = 0;
        String reg = String.valueOf(NewReg);
        int len = NewStr.length()+reg.length();
        for(int p=reg.length(); p<numlen; p++) reg = new StringBuffer("0").append(reg).toString();
        NewFM = new StringBuffer(NewStr).append(reg).toString();
        if(NewFM.length() > 8) {
          NewFM = new StringBuffer(NewStr.substring(0, 8-reg.length())).append(reg).toString();
        }
      }while( isUseedName(NewFM) );

      return NewFM;
    }

    public void setRegister(int reg, boolean f){
      fms[reg].setExist(f);
    }
    public void setFMName(int reg, boolean f, String name, String m){
      fms[reg].setExist(f);
      fms[reg].setName(name,m);
    }
    public void setMaxRegister(int max){
      limit = max;
    }

    public Object clone()
    {
      try
      {
        // Copies the first limit registers into a new array. super.clone is shallow, so header and
        // undo remain the same arrays as the original's.
        FMTable c = (FMTable)super.clone();
        c.fms = new FMRegister[5667];
        for(int i=0; i<limit; i++) {
          c.fms[i] = new FMRegister();
          c.fms[i].mst = new String(fms[i].mst);
          c.fms[i].name = new String(fms[i].name);
          c.fms[i].status = fms[i].status;
          c.fms[i].st1 = fms[i].st1;
          c.fms[i].st2 = fms[i].st2;
        }
        return c;
      }
      catch( CloneNotSupportedException ex )
      {
        return null;
      }
    }

    /**
     * Renames the first main register named src to dst and marks it S. Later matches are
     * untouched.
     */
    public void convMstToSub(String src, String dst) {
      for(int i=0; i<limit; i++) {
        if(src.equals(fms[i].name) && fms[i].mst.equals("M")) {
          fms[i].name = dst;
          fms[i].mst  = "S";
          break;
        }
      }
    }

    public void delete(String name) {
      for(int i=0; i<limit; i++) {
        if(name.equals(fms[i].name)) fms[i].clear();
      }
    }

    /**
     * Rebuilds registers 0 to limit-1 from undo, so read must have filled undo at least that far.
     */
    public void undo() {
      for(int i=0; i<limit; i++) {
        fms[i] = new FMRegister();
        fms[i].mst = new String(undo[i].mst);
        fms[i].name = new String(undo[i].name);
        fms[i].status = undo[i].status;
        fms[i].st1 = undo[i].st1;
        fms[i].st2 = undo[i].st2;
      }
    }

    public void read( File file )
      throws IOException
    {
      // A missing path or a directory leaves the table unchanged.
      if(!file.exists() || !file.isFile()) return;

      BufferedInputStream in
                = new BufferedInputStream(
                  new DataInputStream(
                    new FileInputStream( file)));

      // The header is kept byte for byte so that write can put it back.
      in.read(header,0,header.length);

      // Record layout: byte 0 is the M/S prefix, bytes 1 to 8 the name with zero bytes skipped,
      // bytes 10 and 11 st1 and st2, and byte 12 the status. Reading stops at the first short
      // record, and limit ends as the record count.
      int chunksize = 13;
      byte[]  chunk = new byte[chunksize];

      limit   = 0;
      int max = 0;
      int reg = 0;
      while(true) {
        if(in.read(chunk, 0, chunksize) != chunksize || limit > 5667) break;

        String fileName = new String("");
        for(int i=1; i<9; i++) {
          if (chunk[i] != 0)
            fileName = new StringBuffer(fileName).append(String.valueOf((char)chunk[i])).toString();
	}

        fms[limit].mst = String.valueOf((char)chunk[0]);
        fms[limit].name= fileName;
        fms[limit].status=chunk[12];
        fms[limit].st1 = chunk[10];
        fms[limit].st2 = chunk[11];
        limit++;

        if( chunk[chunksize-1] == (byte)0 ||
            chunk[chunksize-1] == (byte)1) reg++;
        if( chunk[chunksize-1] != (byte)0xff ) max++;
      }
      in.close();

      // Takes the undo snapshot of exactly the records just read.
      for(int i=0; i<limit; i++) {
        undo[i] = new FMRegister();
        undo[i].mst = new String(fms[i].mst);
        undo[i].name = new String(fms[i].name);
        undo[i].status = fms[i].status;
        undo[i].st1 = fms[i].st1;
        undo[i].st2 = fms[i].st2;
      }
    }
    //---------------------------------------------------------------------
    public void write(File file) throws Exception
    {
      // The buffer size is the 52-byte header plus 13 bytes per register, padded to a multiple of
      // four. For example, 3 registers give 39 + 1 pad, 92 bytes in all.
      int sz = (limit*13);
      int pad = 0;
      if( (sz % 4) != 0 ) pad = 4 - (sz%4);
      byte[] buf = new byte[52+sz+pad];
      for(int i=0; i<52; i++)
        buf[i] = header[i];

      for(int i=0; i<limit; i++) {
        String name = fms[i].name;
        int st = fms[i].status;
        // A used register (status 1) is written as prefix plus name from byte 0, and bytes 10 to
        // 12 are then overwritten by st1, st2 and the status, so at most ten name characters
        // remain. Statuses 0 and 2 to 5 write zeros plus the status; any other status fills the
        // record with 0xff.
        if( st == 1 ) {
          name = new StringBuffer(fms[i].mst).append(fms[i].name).toString();
          for(int j=0; j<13; j++) {
            if(name.length() > j) buf[52+(i*13+j)] = (byte)name.charAt(j);
            else                  buf[52+(i*13+j)] = (byte)0;
          }
          buf[52+(i*13+10)] = fms[i].st1;
          buf[52+(i*13+11)] = fms[i].st2;
          buf[52+(i*13+12)] = (byte)st;
        }
        else if(st == 0 || (st >= 1 && st <= 5)) {
          for(int j=0; j<13; j++) {
            buf[52+(i*13+j)] = (byte)0;
          }
          buf[52+(i*13+12)] = (byte)st;
        }
        else {
          for(int j=0; j<13; j++) {
            buf[52+(i*13+j)] = (byte)0xff;
          }
        }
      }

      // The pad bytes at the end are 0xff.
      for(int i=buf.length-1; pad>0; i--, pad--) {
        buf[i] = (byte)0xff;
      }

      // チェックサム(XOR)の計算
      SysManagerFileUtil.Ulong bit = new SysManagerFileUtil.Ulong();
      // XOR checksum over each 4-byte word from offset 48 to the end, which includes the last
      // header word. The result goes into header bytes 36 to 39, and the padded length keeps every
      // word in range.
      for(int i=48; i<buf.length; i+=4) {
        byte[] d = new byte[4];
        d[0] = buf[i];
        d[1] = buf[i+1];
        d[2] = buf[i+2];
        d[3] = buf[i+3];
        bit.xor(new SysManagerFileUtil.Ulong(d));
      }
      buf[36] = bit.getByte(1);
      buf[37] = bit.getByte(2);
      buf[38] = bit.getByte(3);
      buf[39] = bit.getByte(4);

      BufferedOutputStream out
                = new BufferedOutputStream(
                  new DataOutputStream(
                    new FileOutputStream( file)));
      out.write(buf);
      out.flush();
      out.close();
    }

    //---------------------------------------------------------------------
    public int getEmptyRegister(int i){
      // Returns the first register at or after i with status 0, or -1 when none is below limit.
      for(;i<limit;i++){
        if(fms[i].status==(byte)0x00){
          return i;
        }
      }
      return -1;
    }

    /**
     * Only registers with status 1 count as using a name.
     */
    public boolean isUseedName(String name) {
      for(int i=0; i<limit;i++) {
        if(fms[i].status == (byte)0x01) {
          if(fms[i].name.equals(name)) return true;
        }
      }
      return false;
    }
    //---------------------------------------------------------------------
  }
  //---------------------------------------------------------------------

  private class VideoItem{
    public String text = null;
    public Icon   icon = null;
    public VideoItem( Icon i,String t ){
      text = t;
      icon=i;
    }
  }

  /**
   * Batches already completed for regNames. onUpdateFMTable resets it and onUpdateGetCommand
   * advances it.
   */
  private int downloadedCount = 0;

  /**
   * Register names to fetch for the current read, set by onUpdateFMTable.
   */
  private Object[] regNames;
  private static final int MAX_GET_NUM = 10;

  /**
   * フレームメモリ管理情報を受け取り、サムネイルの取得を開始する。
   * @param ipObj Device IP Address
   * @param mg フレームメモリ管理情報
   */
  public void onUpdateFMTable( IpAddressObject ipObj, FrameMemoryMGObject mg ) {
    // No table when DEV_0000.SFC is missing or unreadable.
    if(mg == null) {
      endRead(new StringBuffer("Not exist [").append(SysManagerFileUtil.FRAMEMEMORY_NAME).append("].").toString());
      return;
    }
    // The table's register map is kept for getThumbnailsFromServer and passed to clipdoc, which
    // fills cliplist with the selected folder's files.
    map = mg.getItems();
    clipdoc.setFolderMap(ipObj.getIpString(), map);
    clipdoc.setSelVideoClipInfoFolderID(ipObj.getIpString(), map);
    clipdoc.setSelFolderFileList(ipObj.getIpString());

    ArrayList cliplist = new ArrayList();
    clipdoc.getSelVideoClipFileList(ipObj.getIpString(), map, cliplist);
    //クリップがなければ終了
    if(cliplist.size() <= 0) {
      // An empty folder ends the read here and only refreshes the lists and their icons.
      this.cancel();
      onUpdateFileList();           //クリップリストの更新
      for(int i=0; i<listCountOnShow; i++) {
        // サムネイル存在チェックして更新
        listOutputs[i].updateIcon();
      }
      return;
    }
    try{
      downloadedCount = 0;
      regNames = cliplist.toArray();
      // Only the first MAX_GET_NUM names are sent now, and onUpdateGetCommand sends the rest. For
      // example, eleven names send ten now and one later.
      if(regNames.length > MAX_GET_NUM) {
        // 送信件数がMAX_GET_NUMを超えたら分割して送信
        Object[] tmp = new Object[MAX_GET_NUM];
        for(int i=0; i < MAX_GET_NUM; i++){
          tmp[i] = regNames[i];
        }
        doc.getCommand(ipObj, tmp, ipObj.getIpString(), this);
      }else{
        doc.getCommand(ipObj, regNames, ipObj.getIpString(), this);
      }
    } catch (Exception e) {
      if (DEBUG) e.printStackTrace();
      doc.getErrorWriter().write(e);
    }
  }
}
