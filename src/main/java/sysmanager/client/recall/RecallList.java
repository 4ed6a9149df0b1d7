/*
 * Shows a single-selection Swing list of still rows, each drawn by one reusable renderer panel. In
 * master mode each of the eight outputs gets its own row; in pair mode outputs are joined two per
 * row, the first as master and the next as sub. Still names are kept in stills and turned into
 * thumbnail paths under path: setStillName patches one row in place, while setOutputs rebuilds all
 * rows. Loader threads fill rows through addItem and the shared arrayMaster and arraySub lists,
 * then fire the model change themselves.
 */
package sysmanager.client.recall;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import sysmanager.common.Util;

/**
 * List of the FM outputs: one row per output, or per V&K pair.
 */
public class RecallList extends JList {

	/**
	 * Suffix checks in pairFiles and text are case-sensitive, so a name ending in .bmp does not
	 * count as having this extension.
	 */
	static String thmMstExt = ".BMP";
	static String thmSubExt = ".sub.BMP";

	RecallDocument redoc;
	/** 0 = masters only, 1 = master and key (sub) in one row */
	int modePair = 0;
	/**
	 * Set false by addItem and true by deleteAllItems; removing single rows through the model does
	 * not update it.
	 */
	boolean isEmpty = true;
	/**
	 * Filled by pairFiles; in pair mode arraySub holds the master names that have a sub partner,
	 * not the sub names.
	 */
	ArrayList arrayMaster = new ArrayList();
	ArrayList arraySub = new ArrayList();

	/** still name on each of the 8 outputs (name, name.sub, Black or Through) */
	String[] stills = new String[8];
	/** thumbnail directory of the connected switcher */
	String path = "";

	public RecallList(RecallDocument redoc) {
		super();
		this.redoc = redoc;
		setModel(new RecallListModel());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Builds the eight master rows; no still names are known yet, so every thumbnail is
		// Util.IconBlack.
		setPairMode(false);
	}

	public void setPairMode(boolean pair) {
		// Must be set before setOutputs, which reads it for the loop step, and
		// FileListItem.loadIcons reads it to decide whether to load a sub icon.
		modePair = pair ? 1 : 0;
		setCellRenderer(pair ? (ListCellRenderer)new CellLabelPair() : new CellLabelMaster());
		setOutputs();
	}

	/** Rebuilds the output rows: FM1..FM8, or FM1&2..FM7&8 in pair mode. */
	private void setOutputs() {
		// The selection is read before the rows are cleared and clamped to the new row count
		// afterwards; row 6 becomes row 3 when pair mode leaves four rows, and -1 stays
		// unselected.
		int sel = getSelectedIndex();
		deleteAllItems();
		for (int i = 0; i < 8; i += modePair == 0 ? 1 : 2) {
			if (modePair == 0) {
				addItem(i + 1, stillPath(i), stills[i], 0, null, null);
			} else {
				// Row for outputs i and i+1 is numbered i+1 with sub i+2; for i = 6 this gives FM7
				// with FM8 as the sub.
				addItem(i + 1, stillPath(i), stills[i], i + 2, stillPath(i + 1), stills[i + 1]);
			}
		}
		((RecallListModel)getModel()).fireIntervalAdded();
		if (sel >= getModel().getSize()) sel = getModel().getSize() - 1;
		if (sel >= 0) setSelectedIndex(sel);
	}

	private String stillPath(int output) {
		String name = stills[output];
		// Black, Through and unset outputs have no file and render as Util.IconBlack.
		if (name == null || name.equals("Black") || name.equals("Through")) return null;
		return new StringBuffer(path).append(File.separator).append(name).append(thmMstExt).toString();
	}

	/** The still that the switcher reports on an output (0-based). */
	public void setStillName(int output, String name) {
		stills[output] = name;
		RecallListModel model = (RecallListModel)getModel();
		// Example: output 5 in pair mode falls in row 2 (FM5 and FM6) and, being odd, updates the
		// sub side.
		int row = (modePair == 0) ? output : output / 2;
		// When the row does not exist, the name is kept only in stills and the next rebuild uses
		// it.
		if (row >= model.getSize()) return;
		FileListItem item = (FileListItem)model.getElementAt(row);
		if (modePair == 0 || output % 2 == 0) {
			item.mstPath = stillPath(output);
			item.mstComment = name;
		} else {
			item.subPath = stillPath(output);
			item.subComment = name;
		}
		item.loadIcons();
		repaint();
	}

	public void deleteAllItems() {
		RecallListModel model = (RecallListModel)getModel();
		model.items.clear();
		isEmpty = true;
		model.fireIntervalAdded();
	}

	/**
	 * Appends without a model event, so callers must call RecallListModel.fireIntervalAdded when
	 * done; each new item reads its thumbnails from disk in its constructor.
	 */
	public void addItem(int no, String mstPath, String mstComment, int subNo, String subPath, String subComment) {
		((RecallListModel)getModel()).items.add(new FileListItem(no, mstPath, mstComment, subNo, subPath, subComment));
		isEmpty = false;
	}

	/** Re-reads the thumbnail files of every row. */
	public void updateIcon() {
		RecallListModel model = (RecallListModel)getModel();
		for (int i = 0; i < model.getSize(); i++) {
			((FileListItem)model.getElementAt(i)).loadIcons();
		}
		repaint();
	}

	/** Sorted position of a file name among the rows. */
	int SearchIndex(String fileName) {
		RecallListModel model = (RecallListModel)getModel();
		for (int i = 0; i < model.getSize(); i++) {
			// Returns the first row whose file name sorts after fileName ignoring case, or the
			// size if none does; with rows a.BMP and c.BMP, b.BMP gives 1. Rows with no master
			// path have an empty name and never match.
			if (((FileListItem)model.getElementAt(i)).getFileName().compareToIgnoreCase(fileName) > 0) return i;
		}
		return model.getSize();
	}

	/**
	 * Both variants replace the previous contents of the shared arrayMaster and arraySub.
	 */
	void getPairFiles(String[] names) {
		pairFiles(names, arrayMaster, arraySub, true);
	}

	void getPairFiles2(String[] names) {
		pairFiles(names, arrayMaster, arraySub, false);
	}

	/**
	 * pair: mst = the names without ".sub", sub = those of them that have a ".sub" partner.
	 * Otherwise mst = all names. Both sorted.
	 */
	static void pairFiles(String[] names, ArrayList mst, ArrayList sub, boolean pair) {
		mst.clear();
		sub.clear();
		// Sorting a clone leaves the caller's array as it was; String's natural order is
		// case-sensitive, so upper-case names come before lower-case ones.
		String[] sorted = (String[])names.clone();
		Arrays.sort(sorted);
		ArrayList all = new ArrayList(Arrays.asList(sorted));
		for (int i = 0; i < sorted.length; i++) {
			if (!pair || !sorted[i].endsWith(thmSubExt)) mst.add(sorted[i]);
		}
		if (!pair) return;
		for (int i = 0; i < mst.size(); i++) {
			String m = (String)mst.get(i);
			// Example: names A.BMP and A.sub.BMP give mst [A.BMP] and sub [A.BMP]; the contains
			// check scans the whole list for each master.
			if (all.contains(m.substring(0, m.lastIndexOf(thmMstExt)) + thmSubExt)) sub.add(m);
		}
	}

	/** Thumbnail of a BMP file, scaled to 84x63 (SD) or 112x63 (HD); null path = black. */
	static ImageIcon loadThumbnail(String path) {
		if (path == null) return Util.IconBlack;
		try {
			File file = new File(path);
			// A missing file, a file ImageIO cannot decode (a null result) or any exception all
			// end in Util.IconSDQuestion below.
			BufferedImage img = file.exists() ? ImageIO.read(file) : null;
			if (img != null) {
				// Only the width picks the size: an image 720 pixels wide becomes 112x63, one of
				// 100 pixels or less becomes 84x63, whatever its height.
				int w = img.getWidth() > 100 ? 112 : 84;
				return new ImageIcon(img.getScaledInstance(w, 63, Image.SCALE_FAST));
			}
		} catch (Exception e) {
			if (Util.DEBUG) e.printStackTrace();
		}
		return Util.IconSDQuestion;
	}

	/** One row: a master still and, in pair mode, its key (sub) still. */
	class FileListItem {
		int no;
		String mstPath;
		String mstComment;
		int subNo;
		String subPath;
		String subComment;
		ImageIcon mstIcon;
		ImageIcon subIcon;

		FileListItem(int no, String mstPath, String mstComment, int subNo, String subPath, String subComment) {
			this.no = no;
			this.mstPath = mstPath;
			this.mstComment = mstComment;
			this.subNo = subNo;
			this.subPath = subPath;
			this.subComment = subComment;
			loadIcons();
		}

		void loadIcons() {
			mstIcon = loadThumbnail(mstPath);
			// In master mode no sub thumbnail is read and subIcon stays null.
			subIcon = (modePair == 0) ? null : loadThumbnail(subPath);
		}

		String getFileName() {
			return mstPath == null ? "" : new File(mstPath).getName();
		}
	}

	class RecallListModel extends AbstractListModel {
		Vector items = new Vector();

		public int getSize() {
			return items.size();
		}

		public Object getElementAt(int index) {
			return items.get(index);
		}

		void removeElement(int index, boolean fire) {
			items.remove(index);
			// Passing false lets a caller remove and reinsert a row, then send a single change
			// event.
			if (fire) fireIntervalRemoved(this, index, index);
		}

		void insert(int index, FileListItem item) {
			// Sends no event; a fireIntervalAdded call must follow.
			items.add(index, item);
		}

		/** Tells the list that its rows changed. */
		void fireIntervalAdded() {
			// Reports a contents change from row 0 to Integer.MAX_VALUE, so one call covers any
			// number of added, removed or edited rows.
			fireContentsChanged(this, 0, Integer.MAX_VALUE);
		}
	}

	/** Cell renderers: a panel of labels filled from a FileListItem. */
	abstract class Cell implements ListCellRenderer {
		JPanel panel;
		JLabel no, icon, name, subNo, subIcon, subName;

		/**
		 * The same panel and labels serve every row; each call overwrites their text, icons and
		 * colours before returning the panel.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			FileListItem item = (FileListItem)value;
			set(no, "FM" + item.no, null);
			set(icon, null, item.mstIcon);
			set(name, text(item.mstPath, item.mstComment), null);
			set(subNo, "FM" + item.subNo, null);
			set(subIcon, null, item.subIcon);
			set(subName, text(item.subPath, item.subComment), null);
			Color c = isSelected ? list.getSelectionBackground() : list.getBackground();
			panel.setBackground(c);
			// Only the panel's direct children get the colour; in pair mode these are the two half
			// panels, not the labels inside them.
			for (int i = 0; i < panel.getComponentCount(); i++) panel.getComponent(i).setBackground(c);
			return panel;
		}

		private void set(JLabel l, String t, ImageIcon i) {
			// Labels a subclass leaves null are skipped; CellLabelMaster leaves the three sub
			// labels null, so the sub fields are ignored there.
			if (l == null) return;
			// A non-null text sets only the text and a null one sets only the icon, so each label
			// is used for one of the two.
			if (t != null) l.setText(t);
			else l.setIcon(i);
		}

		private String text(String path, String comment) {
			// Example: an empty comment with path /t/Logo.BMP shows Logo, while logo.bmp keeps its
			// suffix because the check is case-sensitive.
			if (comment != null && comment.length() > 0) return comment;
			if (path == null) return "";
			String n = new File(path).getName();
			return n.endsWith(thmMstExt) ? n.substring(0, n.length() - thmMstExt.length()) : n;
		}
	}

	class CellLabelPair extends Cell {
		CellLabelPair() {
			// Two equal-width halves, master on the left and sub on the right, each a left-aligned
			// row of number, icon and name.
			panel = new CellLabelPairPanel(this, new GridLayout(1, 2));
			JPanel mst = new CellLabelPairMasterPanel(this, new FlowLayout(FlowLayout.LEFT));
			JPanel sub = new CellLabelPairSubPanel(this, new FlowLayout(FlowLayout.LEFT));
			no = new CellLabelPairNoLabel(this, "", JLabel.LEFT);
			icon = new CellLabelPairIconLabel(this, "", JLabel.CENTER);
			name = new CellLabelPairNameLabel(this, "", JLabel.LEFT);
			subNo = new CellLabelPairSubNoLabel(this, "", JLabel.LEFT);
			subIcon = new CellLabelPairSubIconLabel(this, "", JLabel.CENTER);
			subName = new CellLabelPairSubNameLabel(this, "", JLabel.LEFT);
			mst.add(no); mst.add(icon); mst.add(name);
			sub.add(subNo); sub.add(subIcon); sub.add(subName);
			panel.add(mst); panel.add(sub);
		}
	}

	class CellLabelMaster extends Cell {
		CellLabelMaster() {
			panel = new CellLabelMasterPanel(this, new FlowLayout(FlowLayout.LEFT));
			no = new CellLabelMasterNoLabel(this, "", JLabel.LEFT);
			icon = new CellLabelMasterIconLabel(this, "", JLabel.CENTER);
			name = new CellLabelMasterNameLabel(this, "", JLabel.LEFT);
			panel.add(no); panel.add(icon); panel.add(name);
		}
	}

	/** Types of the parts of a file or sequence list view, which no window builds (the frame uses tables). */
	class CellFileLabelPair {
	}

	class CellSequenceMaster {
	}

	class CellSequencePair {
	}
}
