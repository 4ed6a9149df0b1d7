/*
 * Shows switcher video clip rows in a horizontally wrapping JList whose rows are ClipItem objects
 * in the inner ListModel. addItem appends without events, so callers add a batch and then report
 * it once, as ClipListLoadThread does after reading a thumbnail folder. Each item caches its main
 * and sub icons: getIcon decodes BMP files with ImageIO or picks a placeholder, and updateIcon
 * reloads them all when HD mode or clip names change. Type 0 lists outputs and keeps status, lock
 * and loop in two-element arrays indexed by output. Other types list thumbnail files, and
 * setPairMode picks one of four renderers from type and pair mode.
 */
package sysmanager.client.clip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import sysmanager.client.ClientDocument;
import sysmanager.common.IpAddressObject;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

/**
 * Video Clip list. Type 0 shows one frame memory output pair (FM n and n+1), two cells or one
 * pair cell; type 2 shows the clip thumbnails read from the switcher, single or pair.
 */
@SuppressWarnings("serial")
public class ClipList extends JList
{
  /**
   * Root of the per-switcher thumbnail folders; ClipListLoadThread appends the separator and the
   * IP string.
   */
  static String clientPath = SysManagerFileUtil.CLIP_CLIENT_HOME;
  /**
   * A sub thumbnail such as "A.sub.BMP" also ends with thmMstExt, so a test for main files has to
   * exclude thmSubExt as well.
   */
  static String thmMstExt  = ".BMP";
  static String thmSubExt  = ".sub.BMP";

  /** Output status text, index = status set by ClipMainFrame (0 Black/Through ... 6 recalled) */
  private static final String[] statusText = {"", "Stop", "Play", "Top", "Stop", "End", ""};

  ClientDocument  doc;
  ClipDocument    clipdoc;
  /**
   * 0 for the output list, any other value for the file list; it decides renderers, cell width and
   * placeholder icons.
   */
  int             type;
  /**
   * 1 in pair mode, 0 otherwise; ClipListLoadThread reads it to choose between getPairFiles and
   * getPairFiles2.
   */
  int             modePair    = 0;
  /**
   * Sorted results of getPairFiles2 and getPairFiles, replaced on every call and read back by
   * ClipListLoadThread.
   */
  ArrayList       arrayMaster = new ArrayList();
  ArrayList       arraySub    = new ArrayList();

  /**
   * Number of single cells that one pair cell spans on the output list.
   */
  private int       countItem = 1;
  private boolean   isHD      = false;
  /** Per output (main, sub) state; kept outside the items because the rows are rebuilt. */
  private int[]     outputStatus = new int[2];
  private boolean[] outputLock   = new boolean[2];
  private boolean[] outputLoop   = new boolean[2];

  /**
   * The normal border is an empty 2-pixel border, so a cell keeps the same size when it is
   * selected and gains the 2-pixel orange line.
   */
  private Border    selectBorder = BorderFactory.createLineBorder(Color.orange, 2);
  private Border    normalBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

  public ClipList(ClientDocument doc, ClipDocument clipdoc, int type) {
    super();
    this.doc     = doc;
    this.clipdoc = clipdoc;
    this.type    = type;
    // Every cast to ListModel in this class depends on this model staying installed.
    setModel(new ListModel());
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setLayoutOrientation(JList.HORIZONTAL_WRAP);
    // File lists wrap to the width of their scroll pane.
    if(type != 0) setVisibleRowCount(0);
    // Starts in single mode, which installs the first renderer and, for type 0, the fixed cell
    // width.
    setPairMode(false, false);
  }

  //---------------------------------------------------------------------
  // items
  //---------------------------------------------------------------------
  /** Appends a row; no event is fired (see updateAdded / ListModel.fireIntervalAdded). */
  public void addItem(String path, int no, String mst, String mstName, int subNo, String sub, String subName) {
    ClipItem item = new ClipItem(path, no, mst, mstName, subNo, sub, subName);
    // Icons are read from disk here, on the calling thread; the renderers only read the cached
    // icons.
    item.loadIcons();
    ((ListModel)getModel()).add(item);
  }

  /**
   * Reports every row from 0 to the last as added, so it belongs once after deleteAllItems and a
   * batch of addItem calls.
   */
  public void updateAdded() throws Exception {
    ((ListModel)getModel()).fireIntervalAdded();
  }

  /**
   * Listeners hear of the removed rows, unlike addItem, which stays silent.
   */
  public void deleteAllItems() {
    ((ListModel)getModel()).clear();
  }

  public void fireContentsChanged() {
    ((ListModel)getModel()).fireContentsChanged();
  }

  public int getItemCount() {
    return getModel().getSize();
  }

  /**
   * Example: SD with countItem 2 gives a pair cell width of 96 * 2 = 192 pixels.
   */
  public void setCountItem(int n) {
    countItem = n;
    setCellWidth();
  }

  /** The list does not keep the switcher's address. */
  public void setIpAddress(String ip) {
  }

  public void setPairMode(boolean pair, boolean fromTally) {
    modePair = pair ? 1 : 0;
    // The cast gives both branches of the conditional the common type ListCellRenderer.
    if(type == 0) setCellRenderer(pair ? (ListCellRenderer)new VideoKeyOutputLabel() : new VideoOutputLabel());
    else          setCellRenderer(pair ? (ListCellRenderer)new VideoKeyListLabel()   : new VideoListLabel());
    setCellWidth();
    if(fromTally) repaint();
  }

  public boolean getPairMode() {
    return modePair == 1;
  }

  public void setHD(boolean hd) {
    // Returning when nothing changes avoids reloading every thumbnail from disk.
    if(isHD == hd) return;
    isHD = hd;
    setCellWidth();
    updateIcon();
  }

  /** Output cells have a fixed width, so two single cells take the room of one pair cell. */
  private void setCellWidth() {
    if(type != 0) return;
    // Thumbnails are 84x63 (SD) or 112x63 (HD), as the placeholder images.
    int w = (isHD ? 112 : 84) + 12;
    setFixedCellWidth(modePair == 1 ? w * countItem : w);
  }

  //---------------------------------------------------------------------
  // output state (i = 0 main, 1 sub; -1 when nothing is selected)
  //---------------------------------------------------------------------
  public int getOutputStatus(int i) {
    // Indexes other than 0 and 1, including -1 for no selection, read as status 0, and the
    // matching setters ignore them.
    return (i < 0 || i > 1) ? 0 : outputStatus[i];
  }

  public void setOutputStatus(int i, int st) {
    if(i < 0 || i > 1) return;
    outputStatus[i] = st;
    repaint();
  }

  public boolean getOutputLock(int i) {
    return (i < 0 || i > 1) ? false : outputLock[i];
  }

  public void setOutputLock(int i, boolean f) {
    if(i < 0 || i > 1) return;
    outputLock[i] = f;
    repaint();
  }

  public boolean getOutputLoop(int i) {
    return (i < 0 || i > 1) ? false : outputLoop[i];
  }

  public void setOutputLoop(int i, boolean f) {
    if(i < 0 || i > 1) return;
    outputLoop[i] = f;
    repaint();
  }

  /** Clip or Black/Through (name " ", thumb null) now on the main or sub part of row index. */
  public void setClipName(int index, String name, String thumbFile, boolean isMain) {
    ClipItem item = getItem(index);
    if(item == null) return;
    // still is false, so getIcon tries the file, and onUpdateAssign may later replace the file
    // name.
    item.set(isMain, thumbFile, name, false);
    fireContentsChanged();
  }

  /** A frame memory still was recalled to the output. */
  public void setStillName(int index, String name, boolean isMain) {
    ClipItem item = getItem(index);
    if(item == null) return;
    // still is true, so getIcon shows the still placeholder whatever the file, and onUpdateAssign
    // leaves this part alone.
    item.set(isMain, null, name, true);
    fireContentsChanged();
  }

  private ClipItem getItem(int index) {
    ListModel model = (ListModel)getModel();
    // Returns null for -1, which getSelectedIndex gives when nothing is selected.
    if(index < 0 || index >= model.getSize()) return null;
    return (ClipItem)model.getElementAt(index);
  }

  /** Reloads every thumbnail from its file, or uses a placeholder. */
  public void updateIcon() {
    ListModel model = (ListModel)getModel();
    // Each item reloads both parts, with a file read per existing thumbnail.
    for(int i=0; i<model.getSize(); i++) {
      ((ClipItem)model.getElementAt(i)).loadIcons();
    }
    // A new icon may change the cell size.
    fireContentsChanged();
  }

  /** After a read: the outputs' clips get their thumbnail names from the new clip table. */
  public void onUpdateAssign(IpAddressObject sw) {
    String ip = sw.getIpString();
    ListModel model = (ListModel)getModel();
    for(int i=0; i<model.getSize(); i++) {
      ClipItem item = (ClipItem)model.getElementAt(i);
      // Still parts have no clip table entry, so their null file names are kept.
      if(!item.mstStill) item.mst = getThumbnailName(ip, item.mstName, item.mst);
      if(!item.subStill) item.sub = getThumbnailName(ip, item.subName, item.sub);
    }
    updateIcon();
  }

  /** name is the clip name as shown ("CLIP" or "CLIP.sub"); the table holds it with an M/S letter. */
  private String getThumbnailName(String ip, String name, String old) {
    // A blank or missing name keeps the old file, as does a name with no table match.
    if(name == null || name.trim().length() == 0) return old;
    boolean isSub = name.endsWith(".sub");
    String base = isSub ? name.substring(0, name.length()-4) : name;
    for(int id=0; id<clipdoc.getMaxVideoClip(ip); id++) {
      String clipName = clipdoc.getVideoClipInfoName(ip, id);
      // An entry needs at least the M/S letter plus one character to be compared.
      if(clipName == null || clipName.length() < 2) continue;
      // Example: "CLIP.sub" gives base "CLIP" and matches entry "SCLIP", returning its pair
      // thumbnail name; "CLIP" matches "MCLIP" instead. The first match wins.
      if(clipName.charAt(0) == (isSub ? 'S' : 'M') && clipName.substring(1).equals(base)) {
        return isSub ? clipdoc.getVideoClipInfoPairThumbnailsName(ip, id)
                     : clipdoc.getVideoClipInfoThumbnailName(ip, id);
      }
    }
    return old;
  }

  /**
   * Clip name of the selected file, as the Recall command takes it: the thumbnail is named
   * clip name + 4-digit frame number + ".BMP" (".sub.BMP" for a sub clip, which keeps ".sub").
   */
  public String getClipName() {
    ClipItem item = getItem(getSelectedIndex());
    if(item == null || item.mst == null) return "";
    String file = item.mst;
    boolean isSub = file.endsWith(thmSubExt);
    String name = file.substring(0, file.length() - (isSub ? thmSubExt : thmMstExt).length());
    // A stem of exactly four characters becomes empty, and a shorter one is kept whole.
    if(name.length() >= 4) name = name.substring(0, name.length()-4);
    return isSub ? new StringBuffer(name).append(".sub").toString() : name;
  }

  /** Rebuilds the file list from the client thumbnail directory on a thread. */
  public void onUpdateFileList(ClipMainFrame frame, IpAddressObject ip) {
    // The list is emptied at once on the calling thread; the load thread adds the rows, reports
    // them and restores the cursor.
    deleteAllItems();
    frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    new ClipListLoadThread(this, ip, frame).start();
  }

  /** Pair list: main thumbnails that have their ".sub" partner. names may be null. */
  void getPairFiles(String[] names) {
    // Reset before the null check, so a missing folder leaves an empty pair list.
    arraySub = new ArrayList();
    if(names == null) return;
    ArrayList all = new ArrayList();
    for(int i=0; i<names.length; i++) all.add(names[i]);
    for(int i=0; i<names.length; i++) {
      String name = names[i];
      // Skips non-BMP names and sub thumbnails; endsWith is case sensitive, so ".bmp" names are
      // skipped too.
      if(!name.endsWith(thmMstExt) || name.endsWith(thmSubExt)) continue;
      // Example: names "A.BMP", "A.sub.BMP" and "B.BMP" give a pair list holding only "A.BMP",
      // since "B.sub.BMP" is absent.
      String sub = new StringBuffer(name.substring(0, name.lastIndexOf(thmMstExt))).append(thmSubExt).toString();
      if(all.contains(sub)) arraySub.add(name);
    }
    Collections.sort(arraySub);
  }

  /** Single list: every thumbnail, ".sub" ones included. names may be null. */
  void getPairFiles2(String[] names) {
    arrayMaster = new ArrayList();
    if(names == null) return;
    for(int i=0; i<names.length; i++) {
      // A sub thumbnail also ends with thmMstExt, so the same example names give "A.BMP",
      // "A.sub.BMP" and "B.BMP" after sorting.
      if(names[i].endsWith(thmMstExt)) arrayMaster.add(names[i]);
    }
    Collections.sort(arrayMaster);
  }

  /** Icon of one part: the thumbnail file, or a placeholder. */
  private Icon getIcon(String path, String file, boolean still) {
    // A still takes precedence over any file and skips the disk read.
    if(still) return isHD ? Util.IconHDStillBlack : Util.IconSDStillBlack;
    if(file != null) {
      File f = new File(path, file);
      if(f.exists()) {
        try {
          // ImageIcon (Toolkit) cannot decode BMP.
          BufferedImage img = ImageIO.read(f);
          // ImageIO.read returns null when no installed reader accepts the file, which falls
          // through to a placeholder.
          if(img != null) return new ImageIcon(img);
        } catch(Exception e) {
          // A read error is logged, when a document is set, and the row still gets a placeholder.
          if(doc != null) doc.getErrorWriter().write(e);
        }
      }
    }
    // The file list uses the SD question icon in both HD and SD; the output list shows black with
    // no clip and the clip placeholder for an unreadable file.
    if(type != 0) return Util.IconSDQuestion;
    if(file == null) return isHD ? Util.IconHDBlack : Util.IconBlack;
    return isHD ? Util.IconHDClipBlack : Util.IconSDClipBlack;
  }

  private String getStatusText(int i) {
    int st = getOutputStatus(i);
    // A status outside the table's range shows as empty text.
    return (st >= 0 && st < statusText.length) ? statusText[st] : "";
  }

  /** File name without the thumbnail extension, as shown in the file list. */
  private static String getViewName(String file) {
    if(file == null) return "";
    // Example: "A.sub.BMP" shows as "A.sub" and "A.BMP" as "A"; other names are shown unchanged.
    if(file.endsWith(thmSubExt)) return file.substring(0, file.length()-thmSubExt.length()) + ".sub";
    if(file.endsWith(thmMstExt)) return file.substring(0, file.length()-thmMstExt.length());
    return file;
  }

  //---------------------------------------------------------------------
  // model and item
  //---------------------------------------------------------------------
  class ListModel extends AbstractListModel {
    private Vector data = new Vector();

    public int getSize() {
      return data.size();
    }

    public Object getElementAt(int index) {
      // An out-of-range index gives null instead of an exception.
      if(index < 0 || index >= data.size()) return null;
      return data.elementAt(index);
    }

    public void add(Object item) {
      data.addElement(item);
    }

    public void clear() {
      int size = data.size();
      data.clear();
      // The removal is reported with the old size, after the data is gone; an empty list fires
      // nothing.
      if(size > 0) fireIntervalRemoved(this, 0, size-1);
    }

    /** Reports the whole list as added; called once after a batch of add. */
    public void fireIntervalAdded() {
      if(data.size() > 0) fireIntervalAdded(this, 0, data.size()-1);
    }

    public void fireContentsChanged() {
      if(data.size() > 0) fireContentsChanged(this, 0, data.size()-1);
    }
  }

  /** One row: main part and, for pairs, sub part. File names are relative to path. */
  class ClipItem {
    String  path;
    int     no;
    String  mst;
    String  mstName;
    int     subNo;
    String  sub;
    String  subName;
    boolean mstStill = false;
    boolean subStill = false;
    Icon    mstIcon;
    Icon    subIcon;

    ClipItem(String path, int no, String mst, String mstName, int subNo, String sub, String subName) {
      this.path    = path;
      this.no      = no;
      this.mst     = mst;
      this.mstName = mstName;
      this.subNo   = subNo;
      this.sub     = sub;
      this.subName = subName;
    }

    void set(boolean isMain, String file, String name, boolean still) {
      // Only the changed part's icon is reloaded, so the other part keeps its cached image.
      if(isMain) { mst = file; mstName = name; mstStill = still; mstIcon = getIcon(path, mst, mstStill); }
      else       { sub = file; subName = name; subStill = still; subIcon = getIcon(path, sub, subStill); }
    }

    void loadIcons() {
      mstIcon = getIcon(path, mst, mstStill);
      subIcon = getIcon(path, sub, subStill);
    }
  }

  //---------------------------------------------------------------------
  // cell renderers
  //---------------------------------------------------------------------
  private static GridBagConstraints gbc(int x, int y, int w, int anchor) {
    // One row high, with all spare width shared and no fill, so each component keeps its preferred
    // size at its anchor.
    return new GridBagConstraints(x, y, w, 1, 1.0, 0.0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
  }

  /** Output list, single: one cell per output. */
  class VideoOutputLabel extends JPanel implements ListCellRenderer {
    /**
     * Layout rows: title with the Loop/Lock mark, thumbnail, name, status.
     */
    OutputInsetLabel12 labelTitle  = new OutputInsetLabel12(this, "", JLabel.LEFT);
    OutputInsetLabel13 labelThumb  = new OutputInsetLabel13(this, "", JLabel.CENTER);
    OutputInsetLabel14 labelName   = new OutputInsetLabel14(this, "", JLabel.CENTER);
    OutputInsetLabel15 labelStatus = new OutputInsetLabel15(this, "", JLabel.LEFT);
    OutputInsetLabel16 labelMark   = new OutputInsetLabel16(this, "", JLabel.RIGHT);

    VideoOutputLabel() {
      super(new GridBagLayout());
      setOpaque(false);
      labelTitle.setIcon(Util.IconVideo);
      labelMark.setForeground(Color.red);
      add(labelTitle,  gbc(0, 0, 1, GridBagConstraints.WEST));
      add(labelMark,   gbc(1, 0, 1, GridBagConstraints.EAST));
      add(labelThumb,  gbc(0, 1, 2, GridBagConstraints.CENTER));
      add(labelName,   gbc(0, 2, 2, GridBagConstraints.CENTER));
      add(labelStatus, gbc(0, 3, 2, GridBagConstraints.WEST));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      ClipItem item = (ClipItem)value;
      labelTitle.setText(new StringBuffer("FM-").append(item.no).toString());
      labelThumb.setIcon(item.mstIcon);
      // A space keeps the name line's height when no name is set.
      labelName.setText(item.mstName == null ? " " : item.mstName);
      // The row index doubles as the output index, so row 0 shows the main output, row 1 the sub,
      // and later rows show status 0 with no marks.
      labelStatus.setText(getStatusText(index) + " ");
      // Example: loop and lock both on give "Loop Lock"; lock alone gives "Lock".
      labelMark.setText(new StringBuffer(getOutputLoop(index) ? "Loop " : "").append(getOutputLock(index) ? "Lock" : "").toString());
      setBorder(isSelected ? selectBorder : normalBorder);
      return this;
    }
  }

  /** Output list, pair: one cell for the main and sub output. */
  class VideoKeyOutputLabel extends JPanel implements ListCellRenderer {
    KeyOutputInsetLabel1 labelTitle    = new KeyOutputInsetLabel1(this, "", JLabel.LEFT);
    KeyOutputInsetLabel2 labelMstThumb = new KeyOutputInsetLabel2(this, "", JLabel.CENTER);
    KeyOutputInsetLabel3 labelSubThumb = new KeyOutputInsetLabel3(this, "", JLabel.CENTER);
    KeyOutputInsetLabel4 labelMstName  = new KeyOutputInsetLabel4(this, "", JLabel.CENTER);
    KeyOutputInsetLabel5 labelSubName  = new KeyOutputInsetLabel5(this, "", JLabel.CENTER);
    KeyOutputInsetLabel6 labelStatus   = new KeyOutputInsetLabel6(this, "", JLabel.LEFT);
    KeyOutputInsetLabel7 labelLock     = new KeyOutputInsetLabel7(this, "", JLabel.RIGHT);
    KeyOutputInsetLabel8 labelLoop     = new KeyOutputInsetLabel8(this, "", JLabel.RIGHT);
    KeyOutputInsetPanel9  panelHead    = new KeyOutputInsetPanel9(this, new FlowLayout(FlowLayout.LEFT, 4, 0));
    KeyOutputInsetPanel10 panelThumb   = new KeyOutputInsetPanel10(this, new GridLayout(1, 2));
    KeyOutputInsetPanel11 panelName    = new KeyOutputInsetPanel11(this, new GridLayout(1, 2));

    VideoKeyOutputLabel() {
      super(new GridBagLayout());
      setOpaque(false);
      panelHead.setOpaque(false);
      panelThumb.setOpaque(false);
      panelName.setOpaque(false);
      labelTitle.setIcon(Util.IconVideoKey);
      labelLock.setForeground(Color.red);
      labelLoop.setForeground(Color.red);
      panelHead.add(labelTitle);
      panelHead.add(labelLoop);
      panelHead.add(labelLock);
      panelThumb.add(labelMstThumb);
      panelThumb.add(labelSubThumb);
      panelName.add(labelMstName);
      panelName.add(labelSubName);
      add(panelHead,   gbc(0, 0, 1, GridBagConstraints.WEST));
      add(panelThumb,  gbc(0, 1, 1, GridBagConstraints.CENTER));
      add(panelName,   gbc(0, 2, 1, GridBagConstraints.CENTER));
      add(labelStatus, gbc(0, 3, 1, GridBagConstraints.WEST));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      ClipItem item = (ClipItem)value;
      // Example: no 1 and subNo 2 give the title "FM-1&2".
      labelTitle.setText(new StringBuffer("FM-").append(item.no).append("&").append(item.subNo).toString());
      labelMstThumb.setIcon(item.mstIcon);
      labelSubThumb.setIcon(item.subIcon);
      labelMstName.setText(item.mstName == null ? " " : item.mstName);
      labelSubName.setText(item.subName == null ? " " : item.subName);
      // The pair cell stands for both outputs, so it reads only output 0's status, loop and lock.
      labelStatus.setText(getStatusText(0) + " ");
      labelLoop.setText(getOutputLoop(0) ? "Loop" : "");
      labelLock.setText(getOutputLock(0) ? "Lock" : "");
      setBorder(isSelected ? selectBorder : normalBorder);
      return this;
    }
  }

  /** File list, single: thumbnail with number and name. */
  class VideoListLabel extends JPanel implements ListCellRenderer {
    ListInsetLabel17 labelThumb = new ListInsetLabel17(this, "", JLabel.CENTER);
    ListInsetLabel18 labelNo    = new ListInsetLabel18(this, "", JLabel.LEFT);
    ListInsetLabel19 labelName  = new ListInsetLabel19(this, "", JLabel.LEFT);
    ListInsetPanel20 panelText  = new ListInsetPanel20(this, new FlowLayout(FlowLayout.CENTER, 4, 0));

    VideoListLabel() {
      super(new BorderLayout());
      setOpaque(false);
      panelText.setOpaque(false);
      panelText.add(labelNo);
      panelText.add(labelName);
      add(labelThumb, BorderLayout.CENTER);
      add(panelText,  BorderLayout.SOUTH);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      ClipItem item = (ClipItem)value;
      labelThumb.setIcon(item.mstIcon);
      // Example: row number 3 shows as "3.".
      labelNo.setText(new StringBuffer().append(item.no).append(".").toString());
      labelName.setText(getViewName(item.mst));
      setBorder(isSelected ? selectBorder : normalBorder);
      return this;
    }
  }

  /** File list, pair: main and sub thumbnails of one clip. */
  class VideoKeyListLabel extends JPanel implements ListCellRenderer {
    KeyListInsetPanel21 panelPair     = new KeyListInsetPanel21(this, new GridLayout(1, 2, 2, 0));
    KeyListInsetLabel22 labelMstThumb = new KeyListInsetLabel22(this, "", JLabel.CENTER);
    KeyListInsetLabel23 labelMstName  = new KeyListInsetLabel23(this, "", JLabel.CENTER);
    KeyListInsetLabel24 labelSubThumb = new KeyListInsetLabel24(this, "", JLabel.CENTER);
    KeyListInsetLabel25 labelSubName  = new KeyListInsetLabel25(this, "", JLabel.CENTER);
    KeyListInsetLabel26 labelNo       = new KeyListInsetLabel26(this, "", JLabel.LEFT);
    KeyListInsetPanel27 panelMst      = new KeyListInsetPanel27(this, new BorderLayout());
    KeyListInsetPanel28 panelSub      = new KeyListInsetPanel28(this, new BorderLayout());

    VideoKeyListLabel() {
      super(new BorderLayout());
      setOpaque(false);
      panelPair.setOpaque(false);
      panelMst.setOpaque(false);
      panelSub.setOpaque(false);
      panelMst.add(labelMstThumb, BorderLayout.CENTER);
      panelMst.add(labelMstName,  BorderLayout.SOUTH);
      panelSub.add(labelSubThumb, BorderLayout.CENTER);
      panelSub.add(labelSubName,  BorderLayout.SOUTH);
      panelPair.add(panelMst);
      panelPair.add(panelSub);
      add(labelNo,   BorderLayout.NORTH);
      add(panelPair, BorderLayout.CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      ClipItem item = (ClipItem)value;
      labelNo.setText(new StringBuffer().append(item.no).append(".").toString());
      labelMstThumb.setIcon(item.mstIcon);
      labelSubThumb.setIcon(item.subIcon);
      // The file list shows file names, not clip names, through getViewName.
      labelMstName.setText(getViewName(item.mst));
      labelSubName.setText(getViewName(item.sub));
      setBorder(isSelected ? selectBorder : normalBorder);
      return this;
    }
  }
}
