/*
 * Shows file-manager entries in a Swing list: each entry is a FileListItem held in a Vector-backed
 * FMObjectListModel and drawn by FileListRenderer with an icon, a display name and a date or
 * comment. The load methods clear the model and add items, some through helper threads that are
 * joined before returning. They then fire one interval-added event covering the whole model,
 * validate and repaint. Several load methods report to an ActionListener, either with "OK" or with
 * a SysManagerException as the event source that names the files that failed. Image entries carry
 * an ImageObject whose thumbnail file can supply the icon. The TYPE passed to the constructor
 * decides whether an emptied DATALAN list gets a "Not Found !" placeholder and whether refresh
 * also rebuilds and uploads server images.
 */
package sysmanager.client.filemanager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.ImageObject;
import sysmanager.common.Debug;
import sysmanager.common.DiskFullException;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Tga2Bmp;
import sysmanager.common.Util;

/**
 * Every item access casts getModel() to FMObjectListModel, and so does the renderer, so replacing
 * the model with another type makes those casts throw ClassCastException.
 */
public class FMObjectList extends JList
{
	final boolean DEBUG = Debug.DEBUG;
	/**
	 * Type codes compared against TYPE; they are public static but not final, so assigning one
	 * changes how every instance classifies its TYPE.
	 */
	public static int DATALAN = 10;
	public static int SERVER = 11;
	public static int CLIENT = 12;
	public static int iLINK = 13;
	/**
	 * Fixed at construction: DATALAN adds the "Not Found !" placeholder after deletions, and
	 * SERVER makes refresh recreate the image and write its thumbnail back through the client
	 * document.
	 */
	private int TYPE;

	private ClientDocument clDoc;
	FMDocument fmDoc;
	private FMObjectListModel listModel = new FMObjectListModel(this);
	
	/**
	 * Read when items are created and by onUpdate; changing it with setThumbnailMode leaves
	 * existing icons as they are until onUpdate or a reload runs.
	 */
	private boolean thumbnailMode = false;
	public FMObjectList(int type, ClientDocument cl, FMDocument fm)
	{
		super();
		TYPE = type;
		clDoc = cl;
		fmDoc = fm;
		
		// The renderer reads the list's model as FMObjectListModel, so it relies on the model set
		// two lines below.
		setCellRenderer(new FileListRenderer(this));
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setModel(listModel);
	}
	public void setThumbnailMode(boolean thumbnail)
	{
		thumbnailMode = thumbnail;
	}
	/**
	 * Adds an item without a date, so the renderer falls back to the image's base date or the file
	 * comment.
	 */
	private FileListItem addItem(String name, Object image, boolean isExist)
	{
		return addItem(name, image, isExist, null);
	}
	/**
	 * Picks the item's image from the extension after the last dot. Extensions listed in
	 * IMAGE_FILTER get a loaded ImageObject, with "sfa" going through the document's SFA loader.
	 * Other SFA files get the SFA icon, and every other name, including one without a dot, gets
	 * the generic file icon.
	 */
	private FileListItem addItem(File file) throws Exception
	{
		Object image = null;
		String name = file.getName();
		if(name.indexOf(".") != -1)
		{
			//拡張子のみ取り出す。
			String ext = name.substring(name.lastIndexOf(".") + 1);
			boolean isPic = false;
			for(int i = 0;i < SysManagerFileUtil.IMAGE_FILTER.length;i++)
			{
				if(ext.equalsIgnoreCase(SysManagerFileUtil.IMAGE_FILTER[i]))
				{
					isPic = true;
					break;
				}
			}
			if(isPic)
			{
				if(ext.equalsIgnoreCase("sfa"))
				{
					image = fmDoc.createImageSFAClient(file, true, thumbnailMode);
				} else {
					image = new ImageObject(file, thumbnailMode);
				}
			} else {
				if(ext.equalsIgnoreCase("SFA"))
				{
					image = Util.sfaFileIcon;
				} else {
					image = Util.getExistFileIcon(true);
				}
			}
		} else {
			image = Util.getExistFileIcon(true);
		}
		return addItem(file.getName(), image, true);
	}
	/**
	 * Uses the same extension test as the single-file overload, but an image file is shown through
	 * the separate file thum (the converted .tbmp from loadClientList) rather than the file
	 * itself, and the date is kept formatted on the item.
	 */
	private FileListItem addItem(File file, File thum, Date date) throws Exception
	{
		Object image = null;
		String name = file.getName();
		if(name.indexOf(".") != -1)
		{
			//拡張子のみ取り出す。
			String ext = name.substring(name.lastIndexOf(".") + 1);
			boolean isPic = false;
			for(int i = 0;i < SysManagerFileUtil.IMAGE_FILTER.length;i++)
			{
				if(ext.equalsIgnoreCase(SysManagerFileUtil.IMAGE_FILTER[i]))
				{
					isPic = true;
					break;
				}
			}
			if(isPic)
			{
				image = new ImageObject(thum, thumbnailMode);
			} else {
				if(ext.equalsIgnoreCase("SFA"))
				{
					image = Util.sfaFileIcon;
				} else {
					image = Util.getExistFileIcon(true);
				}
			}
		} else {
			image = Util.getExistFileIcon(true);
		}
		return addItem(file.getName(), image, true, date);
	}
	/**
	 * Appends to the model without firing an event; callers fire fireIntervalAdded afterwards for
	 * the whole range, so views see nothing new until then.
	 */
	private FileListItem addItem(String name, Object image, boolean isExist, Date date)
	{
		FileListItem item = new FileListItem(name, image, isExist, date);
		((FMObjectListModel)getModel()).add(item);
		return item;
	}
	/**
	 * An index out of range is ignored by the model, but the removal event is still fired for it.
	 */
	private void deleteItem(int index)
	{
		((FMObjectListModel)getModel()).removeElement(index);
		((FMObjectListModel)getModel()).fireIntervalRemoved(index, index);
	}
	/**
	 * Walks the indices from last to first so that earlier removals do not shift positions still
	 * to be removed; this needs sels in ascending order, as getSelectedIndices gives. For {1,3},
	 * index 3 goes first, then 1.
	 */
	public void deleteItems(int[] sels)
	{
		for(int i = sels.length - 1;i >= 0;i--)
		{
			deleteItem(sels[i]);
		}
		// An emptied DATALAN list gets a placeholder whose get flag is false, so the list is never
		// left blank.
		if(getItemCount() == 0 && TYPE == DATALAN)
		{
			FileListItem item = addItem("Not Found !", null, false);
			item.setGetFlag(false);
			((FMObjectListModel)getModel()).fireIntervalAdded();
		}
		validate();
		repaint();
	}
	/**
	 * Clears the model and then fires one removal covering 0..max-1; an empty model fires nothing.
	 */
	public void deleteAllItems()
	{
		int max = ((FMObjectListModel)getModel()).getSize();
		if(max > 0)
		{
			((FMObjectListModel)getModel()).removeAll();
			((FMObjectListModel)getModel()).fireIntervalRemoved(0, max - 1);
		}
	}
	public void deleteSelectedItems()
	{
		int[] sels = getSelectedIndices();
		// The selection is dropped before the model shrinks; the indices to remove were already
		// copied into sels.
		clearSelection();
		for(int i = sels.length - 1;i >= 0;i--)
		{
			((FMObjectListModel)getModel()).removeElement(sels[i]);
		}
		// All removals happen first and the events follow, both in descending order, so each
		// event's index matches the position the element held when removals went from the top
		// down.
		if(sels.length > 0)
		{
			for(int i = sels.length - 1;i >= 0;i--)
			{
				((FMObjectListModel)getModel()).fireIntervalRemoved(sels[i], sels[i]);
			}
		}
		// Unlike deleteItems, this validates and repaints only when the placeholder is added.
		if(getItemCount() == 0 && TYPE == DATALAN)
		{
			FileListItem item = addItem("Not Found !", null, false);
			item.setGetFlag(false);
			((FMObjectListModel)getModel()).fireIntervalAdded();
			validate();
			repaint();
		}
	}
	/**
	 * Returns the selected item's file name, or null when nothing is selected.
	 */
	public Object getSelectedItem()
	{
		Object value = getSelectedValue();
		if(value instanceof FileListItem)
		{
			return ((FileListItem)value).getItem();
		} else {
			return null;
		}
	}
	/**
	 * Casts each selected value to FileListItem, so every model element must be one; the result
	 * holds file names in index order and is an empty array, not null, when nothing is selected.
	 */
	public Object[] getSelectedItems()
	{
		ArrayList items = new ArrayList();
		Object[] values = getSelectedValues();
		if(values != null && values.length > 0)
		{
			for(int i = 0;i < values.length;i++)
			{
				items.add(((FileListItem)values[i]).getItem());
			}
		}
		return items.toArray();
	}
	/**
	 * Same walk as getSelectedItems, but collects ImageObjects, so an entry is null for an item
	 * built from a plain icon.
	 */
	public Object[] getSelectedImages()
	{
		ArrayList images = new ArrayList();
		Object[] values = getSelectedValues();
		if(values != null && values.length > 0)
		{
			for(int i = 0;i < values.length;i++)
			{
				images.add(((FileListItem)values[i]).getImage());
			}
		}
		return images.toArray();
	}
	public int getItemCount()
	{
		return ((FMObjectListModel)getModel()).getSize();
	}
	/**
	 * With no selection getSelectedIndex is -1, so the result is false.
	 */
	public boolean getFileView()
	{
		return getFileView(getSelectedIndex());
	}
	/**
	 * A positive index past the end gets null from getElementAt, fails the instanceof test and
	 * yields false.
	 */
	public boolean getFileView(int index)
	{
		if(index >= 0)
		{
			Object item = ((FMObjectListModel)getModel()).getElementAt(index);
			if(item instanceof FileListItem)
			{
				return ((FileListItem)item).getFileView();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}	
	public ImageObject getImage()
	{
		return getImage(getSelectedIndex());
	}
	public ImageObject getImage(int index)
	{
		if(index >= 0)
		{
			Object item = ((FMObjectListModel)getModel()).getElementAt(index);
			if(item instanceof FileListItem)
			{
				return ((FileListItem)item).getImage();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	public Object[] getImages()
	{
		ArrayList images = new ArrayList();
		for(int i = 0;i < getItemCount();i++)
		{
			FileListItem item = (FileListItem)((FMObjectListModel)getModel()).getElementAt(i);
			images.add(item.getImage());
		}
		return images.toArray();
	}
	public Icon getIcon()
	{
		return getIcon(getSelectedIndex());
	}
	public Icon getIcon(int index)
	{
		if(index >= 0)
		{
			Object item = ((FMObjectListModel)getModel()).getElementAt(index);
			if(item instanceof FileListItem)
			{
				return ((FileListItem)item).getIcon();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	public Object getItem()
	{
		return getItem(getSelectedIndex());
	}
	/**
	 * Unlike getSelectedItem, a missing item yields an empty string rather than null, so callers
	 * can call toString on the result.
	 */
	public Object getItem(int index)
	{
		if(index >= 0)
		{
			Object item = ((FMObjectListModel)getModel()).getElementAt(index);
			if(item instanceof FileListItem)
			{
				return ((FileListItem)item).getItem();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	public boolean isExist(int index)
	{
		if(index >= 0)
		{
			Object item = ((FMObjectListModel)getModel()).getElementAt(index);
			if(item instanceof FileListItem)
			{
				return ((FileListItem)item).isExist();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * Returns -1 for an index at or past the end or for a non-item element; regNo is 0 unless set,
	 * and only the frame-memory load sets it.
	 */
	public int getRegNo(int index)
	{
		if(index < getItemCount())
		{
			Object item = ((FMObjectListModel)getModel()).getElementAt(index);
			if(item instanceof FileListItem)
			{
				return ((FileListItem)item).getRegNo();
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	/**
	 * Adds one item per map key and ignores the values. The work runs on a helper thread that is
	 * joined before the single added event, so the caller blocks until all items exist while the
	 * wait cursor shows. A failed join is swallowed.
	 */
	public void loadNetWorkList(Map map)
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		deleteAllItems();
		Thread th = new Thread()
		{
			public void run()
			{
				Object[] keys = map.keySet().toArray();
				for(int i = 0;i < keys.length;i++)
				{
					addItem((String)keys[i], Util.getExistFileIcon(true), true);
				}
			}
		};
		th.start();
		try{
			th.join();
		} catch(Exception e){}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		((FMObjectListModel)getModel()).fireIntervalAdded();
        validate();
        repaint();
	}
	/**
	 * Delegates to ListViewThread, which keeps only keys whose Boolean value is true; a TreeMap
	 * gives name-sorted order. When nothing was added, the placeholder goes in before the added
	 * event, so that event covers it.
	 */
	public void loadNetWorkList(TreeMap resultTable, int type)
	{
		deleteAllItems();
		ListViewThread th = new ListViewThread(this, resultTable, type);
		th.start();
		try{
			th.join();
		} catch(Exception ex)
		{
			if(DEBUG)ex.printStackTrace();
			clDoc.getErrorWriter().write(ex);
		}
		if(getItemCount() == 0)
		{
			FileListItem item = addItem("Not Found !", null, false);
			item.setGetFlag(false);
		}
		((FMObjectListModel)getModel()).fireIntervalAdded();
        validate();
        repaint();
	}
	/**
	 * Map values must be Integer register numbers; each non-empty key becomes an item carrying its
	 * number.
	 */
	public void loadFrameMemoryList(Map map)
	{
		deleteAllItems();
		FrameMemoryListViewThread th = new FrameMemoryListViewThread(this, map);
		th.start();
		try{
			th.join();
		} catch(Exception ex) {
			if(DEBUG)ex.printStackTrace();
			clDoc.getErrorWriter().write(ex);
		}
		if(getItemCount() == 0)
		{
			FileListItem item = addItem("Not Found !", null, false);
			item.setGetFlag(false);
		}
		((FMObjectListModel)getModel()).fireIntervalAdded();
        validate();
        repaint();
	}
	/**
	 * Each map value must itself be a Map whose date_key entry is a Date, or null to leave the
	 * item undated. Cancelling through dlg stops adding items, but the method still fires the
	 * event, repaints and reports "OK" to l.
	 */
	public void loadSysManList(Map map, String date_key, int type, ProgressDialog dlg, ActionListener l)
	{
		deleteAllItems();
		Object[] fileNames = map.keySet().toArray();
		
		for(int i = 0;i < fileNames.length;i++)
		{
			if(dlg.isCancel())break;
			Date date = (Date)((Map)map.get(fileNames[i])).get(date_key);
			FileListItem item = addItem(fileNames[i].toString(), Util.getExistFileIcon(true), true, date);
			// For type 4, "A_B_C" becomes "A:B_C"; a name without '_' has indexOf -1, so the
			// prefix is empty and the name shows unchanged.
			if(type == 4)
			{
				// show the first '_' of the name as ':'
				String name = item.getItem().toString();
				item.setViewName(name.substring(0, name.indexOf("_") + 1).replace('_',':') + name.substring(name.indexOf("_") + 1));
			}
			System.gc();
		}
		((FMObjectListModel)getModel()).fireIntervalAdded();
		validate();
        repaint();
		l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
	}
	/**
	 * Only values that are ImageObjects become items. For any other value the key is appended to
	 * one error message, and l then gets a SysManagerException source instead of "OK". With "x"
	 * mapped to an ImageObject and "y" to a String, only x is listed and the message names y.
	 */
	public void loadSysManList(Map map, ProgressDialog dlg, ActionListener l)
	{
		deleteAllItems();
		String errorMessage = null;
		Object[] fileNames = map.keySet().toArray();
		for(int i = 0;i < fileNames.length;i++)
		{
			if(dlg.isCancel())break;
			String name = (String)fileNames[i];
			Object value = map.get(name);
				if(value instanceof ImageObject)
				{
					addItem(name, (ImageObject)value, true);
					// Clearing name marks the entry as loaded, so the error block below skips it.
					name = null;
				}
			if(name != null)
			{
				if(errorMessage == null)
				{
					errorMessage = new String("The next file failed in loading.");
				}
				errorMessage += ("\n" + name);
			}
		}
		((FMObjectListModel)getModel()).fireIntervalAdded();
		validate();
        repaint();
        if(errorMessage == null)
		{
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
		} else {
			l.actionPerformed(new ActionEvent(new SysManagerException(errorMessage), ActionEvent.ACTION_PERFORMED, errorMessage));
		}
	}
	/**
	 * Lists the files that tree returns for ip, skipping directories. TGA files are converted to
	 * .tbmp pairs when needed and listed through the converted image; other files go through
	 * addItem(File).
	 */
	public void loadClientList(FMObjectTree tree, IpAddressObject ip, ProgressDialog dlg, ActionListener l)
	{
		deleteAllItems();
		File[] lists = tree.getClientFileNames(ip);
		String errorMessage = null;
		if(lists != null && lists.length > 0)
		{
			for(int i = 0;i < lists.length;i++)
			{
				if(dlg.isCancel())break;
				try{
					if(lists[i].isFile())
					{
						String file = lists[i].getAbsolutePath();
						// For a.tga the converted files are a.tbmp and a.sub.tbmp, and the
						// thumbnails checked are a.tbmp.thn and a.sub.tbmp.thn. They are rebuilt
						// only when missing or older than the .tga.
						if(file.toLowerCase().endsWith(".tga"))
						{
							String main = Tga2Bmp.getNoExtName(lists[i].getAbsolutePath()) + ".tbmp";
							String sub = Tga2Bmp.getNoExtName(lists[i].getAbsolutePath()) + ".sub.tbmp";
							boolean isAlpha = false;
							File mainThum = new File(main + ".thn");
							File subThum = new File(sub + ".thn");
							boolean flg = false;
							// In thumbnail mode the .thn files decide freshness, otherwise the
							// .tbmp files; conversion runs when either file is missing or older
							// than the .tga.
							if(thumbnailMode)
							{
								flg = !mainThum.exists() || !subThum.exists() ||
									mainThum.lastModified() < lists[i].lastModified() ||
									subThum.lastModified() < lists[i].lastModified();
							} else {
								File fileMain = new File(main);
								File fileSub = new File(sub);
								flg = !fileMain.exists() || !fileSub.exists() ||
									fileMain.lastModified() < lists[i].lastModified() ||
									fileSub.lastModified() < lists[i].lastModified();
							}
							
							if(flg)
							{
								Tga2Bmp t2b = new Tga2Bmp();
								t2b.readTGA(lists[i].getAbsolutePath());
								t2b.writeBMP(main, sub);
								isAlpha = t2b.isAlpha();
							}
							// The main image is listed under the .tga's own name with the .tga's
							// modification time.
							addItem(lists[i], new File(main), new Date(lists[i].lastModified()));
							// When a sub image exists, a second item named a.sub.tga (for a.tga)
							// is listed, backed by a.sub.tbmp; the code does not check whether the
							// .sub.tga file exists.
							if((new File(sub)).exists())
							{
								String tgaAplha = Tga2Bmp.getNoExtName(lists[i].getAbsolutePath()) + ".sub.tga";
								addItem(new File(tgaAplha), new File(sub), new Date(lists[i].lastModified()));
							}
						} else {
							addItem(lists[i]);
						}
					}
				} catch(Exception ex)
				{
					// A failure on one file adds its name to the message and the loop continues,
					// while DiskFullException replaces the whole message and stops the loop. With
					// errors, l is called twice: first with the exception source, then with "OK".
					clDoc.getErrorWriter().write(ex);
					if(ex instanceof DiskFullException)
					{
						errorMessage = new String("Disk space is not enough.\n[" + lists[i].getName() + "]");
						break;
					} else {
						if(errorMessage == null)
						{
							errorMessage = new String("The next file failed in loading.");
						}
						errorMessage += ("\n" + lists[i].getName());
					}
				}
				// In thumbnail mode a collection is requested at i = 0, 10, 20 and so on.
				if(thumbnailMode && (i % 10) == 0)
				{
					System.gc();
				}
			}
			((FMObjectListModel)getModel()).fireIntervalAdded();
			validate();
	        repaint();
	        if(errorMessage != null)
			{
				l.actionPerformed(new ActionEvent(new SysManagerException(errorMessage), ActionEvent.ACTION_PERFORMED, errorMessage));
			}
	        	
		}
		// When tree returns no files, only "OK" is sent and no list event fires.
		l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
	}
	/**
	 * Each file goes through the document's iLink loader and must yield an ImageObject. Its type
	 * is set to 2 and file view is turned off, so getFileView is false for these items. dlg may be
	 * null here, and when files is null or empty l receives no event at all.
	 */
	public void loadiLinkList(File[] files, ProgressDialog dlg, ActionListener l)
	{
		deleteAllItems();
		String errorMessage = null;
		if(files != null && files.length > 0)
		{
			for(int i = 0;i < files.length;i++)
			{
				if(dlg != null && dlg.isCancel())break;
				try{
					Object o = fmDoc.createImageByiLinkHDD(null, files[i].getParent(), files[i].getName(), false, false);
					((ImageObject)o).setType(2);
					FileListItem item = addItem(files[i].getName(), (ImageObject)o, true);
					item.setFileView(false);
				} catch(Exception e) {
					clDoc.getErrorWriter().write(e);
					if(errorMessage == null)
					{
						errorMessage = new String("The next file failed in loading.");
					}
					errorMessage += ("\n" + files[i].getName());
				}
			}
			((FMObjectListModel)getModel()).fireIntervalAdded();
			validate();
			repaint();
			if(errorMessage != null)
			{
				l.actionPerformed(new ActionEvent(new SysManagerException(errorMessage), ActionEvent.ACTION_PERFORMED, errorMessage));
			}
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
		}
	}
	/**
	 * Renames every item whose file name equals src, not just the first, and fires one change per
	 * match; viewName is untouched, so a custom display name stays.
	 */
	public void replaceItem(String src, String dest)
	{
		for(int i = 0;i < getItemCount();i++)
		{
			FileListItem item = (FileListItem)((FMObjectListModel)getModel()).getElementAt(i);
			if(item.fileName.equals(src))
			{
				item.fileName = dest;
				((FMObjectListModel)getModel()).fireContentsChanged(i, i);
			}
		}
	}
	/**
	 * Like replaceItem, but also sets the display name shown by the renderer for each matching
	 * item.
	 */
	public void replaceViewName(String src, String file, String view)
	{
		for(int i = 0;i < getItemCount();i++)
		{
			FileListItem item = (FileListItem)((FMObjectListModel)getModel()).getElementAt(i);
			if(item.fileName.equals(src))
			{
				item.fileName = file;
				item.viewName = view;
				((FMObjectListModel)getModel()).fireContentsChanged(i, i);
			}
		}
	}
	public void onUpdate()
	{
		onUpdate(null, null);
	}
	/**
	 * Reapplies thumbnailMode to image items. In thumbnail mode each ImageObject is switched to
	 * that mode, and a missing thumbnail is created from its base file, or rebuilt through the
	 * document when the base file is absent. Otherwise the item gets the SFA or generic icon by
	 * its name. One change event covers all items.
	 */
	public void onUpdate(ProgressDialog dlg, ActionListener l)
	{
		if(getItemCount() > 0 )
		{
			try{
				// Only the first item is checked for an image. If it has one, every item that
				// holds an image is updated.
				if(((FileListItem)((FMObjectListModel)getModel()).getElementAt(0)).getImage() != null)
				{
					for(int i = 0;i < getItemCount();i++)
					{
						if(dlg != null && dlg.isCancel())break;
						FileListItem item = (FileListItem)((FMObjectListModel)getModel()).getElementAt(i);
						if(thumbnailMode && item.getImage() != null)
						{
							ImageObject image = item.getImage();
							image.setViewMode(thumbnailMode);
							if(image.getBaseImageFile() != null && image.getBaseImageFile().isFile())
							{
								if((image.getThnmbnailFile() == null) || (!image.getThnmbnailFile().isFile()))
								{
									image.createThnmbnail(null, false);
								}
							} else {
								if(image.getThnmbnailFile() == null || !image.getThnmbnailFile().isFile())
								{
									fmDoc.createImage(image, image.getSFMFileName(), image.getSFMFileFullpath(), false, thumbnailMode);
								}
							}
							item.changeIcon(item.getImage());
						} else {
							// The test is case-sensitive and matches "SFA" anywhere, so "x.sfa"
							// gets the generic icon.
							if(item.fileName.indexOf("SFA") != -1)
							{
								item.changeIcon(Util.sfaFileIcon);
							} else {
								item.changeIcon(Util.getExistFileIcon(true));
							}
						}
					}
					((FMObjectListModel)getModel()).fireContentsChanged(0, getItemCount() - 1);
				}
			} catch(Exception e)
			{
				// On failure l gets "NG" with the exception as source and dlg is disposed; the
				// last line still sends "OK", so a listener sees both events.
				if(DEBUG)e.printStackTrace();
				if(l != null)
				{
					l.actionPerformed(new ActionEvent(e, ActionEvent.ACTION_PERFORMED, "NG"));
				}
				if(dlg != null)dlg.dispose();
			}
		}
		if(l != null)l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
	}
	/**
	 * For each selected image item, rebuilds the thumbnail and updates the icon. For SERVER the
	 * image is first recreated from its server path, and the new thumbnail bytes are then written
	 * under the server thumbnail name. Any failure propagates out and leaves earlier items already
	 * refreshed.
	 */
	public void refresh() throws Exception
	{
		int[] indices = getSelectedIndices();
		if (indices != null && indices.length > 0)
		{
			for (int i = 0; i < indices.length; i++)
			{
				FileListItem item = (FileListItem) ((FMObjectListModel) getModel())
						.getElementAt(indices[i]);
				ImageObject image = item.getImage();
				if (image != null)
				{
					if (TYPE == SERVER)
					{
						fmDoc.createImage(image, image.getSFMFileName(),
								image.getSFMFileFullpath(), true,
								thumbnailMode);
					}
					image.createThnmbnail(null, true);
					if (TYPE == SERVER)
					{
						clDoc.writeFile(image.getSFMFileFullpath(), image
								.getThnmbnailFileNameForServer(), FileUtil
								.readByte(image.getThnmbnailFile()));
					}
					item.changeIcon(image);
					((FMObjectListModel) getModel()).fireContentsChanged(indices[i],
							indices[i]);
				}
			}
		}
	}
	/**
	 * With no selection the answer is true; the "Not Found !" placeholder answers false, which
	 * blocks fetching it.
	 */
	public boolean getGetFlag()
	{
		Object value = getSelectedValue();
		if(value instanceof FileListItem)
		{
			return ((FileListItem)value).getGetFlag();
		} else {
			return true;
		}
	}
	/**
	 * With no selection the answer is true; otherwise it is the flag the item derived from its
	 * name.
	 */
	public boolean getPutFlag()
	{
		Object value = getSelectedValue();
		if(value instanceof FileListItem)
		{
			return ((FileListItem)value).getPutFlag();
		} else {
			return true;
		}
	}
	
    /**
     * Vector-backed model whose mutators never fire events themselves; the list calls the fire
     * methods after it finishes a batch of changes.
     */
    static class FMObjectListModel extends AbstractListModel
    {
    	private Vector data;
    	final FMObjectList list;
		FMObjectListModel(FMObjectList list)
		{
			this.list = list;
			data = new Vector();
		}
	    public int getSize()
	    {
			return data.size();
	    }
	    /**
	     * Returns null for an index at or past the end instead of throwing, which the list's
	     * instanceof checks depend on.
	     */
	    public Object getElementAt(int index)
	    {
	    	if(data.size() > index)
	    	{
	    		return data.elementAt(index);
	    	} else {
	    		return null;
	    	}
	    }
	    public void add(Object item)
	    {
	    	int size = getSize();
			data.addElement(item);
	    }
	    /**
	     * Swaps the first element equal to src for dest without firing an event; returns false
	     * when src is absent.
	     */
	    public boolean replace(Object src, Object dest)
	    {
			boolean ret = false;
			int index = data.indexOf(src);
			if(index >= 0)
			{
				data.set(index, dest);
				return true;
			}
			return false;
		}
	    /**
	     * Ignores -1 and any index at or past the end.
	     */
	    public void removeElement(int index)
	    {
			if(index != -1 && index < getSize())
			{
				data.remove(index);
			}
	    }
	    public void removeAll()
	    {
	    	data.clear();
	    }
	    public void fireIntervalRemoved(int first, int last)
	    {
		    fireIntervalRemoved(this, first, last);
		}
	    public void fireContentsChanged(int firstIndex, int lastIndex)
	    {
	    	fireContentsChanged(this, firstIndex, lastIndex);
	    }
	    /**
	     * Announces the whole model, 0..size-1, as added, not just the new elements, which fits a
	     * load that started from an empty model; nothing fires when the model is empty.
	     */
	    public void fireIntervalAdded()
	    {
		    if(getSize() > 0)
		    {
		    	fireIntervalAdded(this, 0, getSize() - 1);
		    }
		}
	}
    
    /**
     * A non-static inner class, so each item reads its enclosing list's thumbnailMode, clDoc and
     * DEBUG.
     */
    class FileListItem
	{
	    private String fileName = "";
	    private String viewName;
		private Icon icon;
	    private ImageObject image;
		private boolean exist;
		private boolean fileView;
		private boolean putFlag;
		private boolean getFlag;
		private String fileComment;
		/**
		 * Formatted text, or null when no Date was given; the renderer then falls back to the
		 * image's base date or the comment.
		 */
		private String date;
		private int regNo;
		/**
		 * An Icon image sets the icon and takes fileView from the name. An ImageObject always sets
		 * fileView true and takes its icon from the thumbnail file only when the extent is THN and
		 * the list is in thumbnail mode, else the SFA or generic icon. A null image leaves icon
		 * null. Get and put flags come from the name, so callers making a placeholder override
		 * them afterwards.
		 */
		public FileListItem(String name, Object img, boolean isExist, Date d)
		{
			fileName = name;
			exist = isExist;
			if(d != null)
			{
				date = (new SimpleDateFormat("EEE yyyy.MMM.dd 'at' HH:mm:ss", Locale.US)).format(d);
			}
			fileComment = SysManagerFileUtil.getFileManagerFileComment(fileName);
			if(img instanceof Icon)
			{
				icon = (Icon)img;
				fileView = SysManagerFileUtil.isFileView(name);
			} else if(img instanceof ImageObject)
			{
				image = (ImageObject) img;
				if((image.getThnmbnailExtent().equalsIgnoreCase("THN")) && thumbnailMode)
				{
					// A read failure is logged and leaves icon null, so the cell shows text only.
					try{
						icon = new ImageIcon(FileUtil.readByte(image.getThnmbnailFile()));
					} catch (Exception ex)
					{
						if(DEBUG)ex.printStackTrace();
						clDoc.getErrorWriter().write(ex);
					}
				} else {
					if(image.getSFMFileName() != null )
					{
						// Case-sensitive test that matches "SFA" anywhere in the name.
						if(image.getSFMFileName().indexOf("SFA") != -1)
						{
							icon = Util.sfaFileIcon;
						} else {
							icon = Util.getExistFileIcon(true);
						}
					} else {
						icon = Util.getExistFileIcon(true);
					}
				}
				fileView = true;
			} else {
				fileView = SysManagerFileUtil.isFileView(name);
			}
			setGetFlag(SysManagerFileUtil.isGetbyList(name));
			setPutFlag(SysManagerFileUtil.isPutbyList(name));
		}
		public boolean getGetFlag()
		{
			return getFlag;
		}
		public void setGetFlag(boolean flag)
		{
			getFlag = flag;
		}
		public boolean getPutFlag()
		{
			return putFlag;
		}
		public void setPutFlag(boolean flag)
		{
			putFlag = flag;
		}
		public boolean getFileView()
		{
			return fileView;
		}
		public void setFileView(boolean flag)
		{
			fileView = flag;
		}
		public ImageObject getImage()
		{
			return image;
		}
    	public Icon getIcon()
		{
    		return icon;
    	}
    	/**
    	 * Falls back to the file name until setViewName gives a display label; toString uses this
    	 * too.
    	 */
    	public String getViewName()
		{
    		if(viewName == null)
			{
    			return getItem().toString();
    		} else {
    			return viewName;
    		}
    	}
    	public String toString()
		{
    		return getViewName();
    	}
    	public void setViewName(String name)
		{
    		viewName = name;
    	}
    	public Object getItem()
		{
    		return fileName;
    	}
    	public boolean isExist()
    	{
    		return exist;
    	}
    	public String getFileComment()
		{
    		return fileComment;
    	}
    	public String getFileDate()
		{
    		return date;
    	}
    	public int getRegNo()
		{
    		return regNo;
    	}
    	public void setRegNo(int no)
		{
    		regNo = no;
    	}
       	/**
       	 * Unlike the constructor, an ImageObject uses its THN thumbnail whatever thumbnailMode is;
       	 * values that are neither an Icon nor an ImageObject, including null, leave icon and image
       	 * unchanged.
       	 */
       	public void changeIcon(Object img)
		{
    		if(img instanceof Icon)
			{
    			icon = (Icon)img;
    		} else if(img instanceof ImageObject)
			{
    			image = (ImageObject) img;
    			if(image.getThnmbnailExtent().equalsIgnoreCase("THN"))
				{
    				try{
	    				icon = new ImageIcon(FileUtil.readByte(image.getThnmbnailFile()));
	    			} catch (Exception ex)
					{
						if(DEBUG)ex.printStackTrace();
						clDoc.getErrorWriter().write(ex);
					}
    			} else {
    				if(image.getSFMFileName().indexOf("SFA") != -1)
					{
    					icon = Util.sfaFileIcon;
    				} else {
    					icon = Util.getExistFileIcon(true);
    				}
    			}
    		}
    	}
    }
	/**
	 * One JLabel is reused for every cell, so each call must set every property it relies on.
	 */
	private static class FileListRenderer extends JLabel implements ListCellRenderer
	{
		final FMObjectList list;
		private FileListRenderer(FMObjectList list)
		{
			this.list = list;
        }
		public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Reset on every call because the same label carries the previous cell's border.
			setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
	        if (isSelected)
			{
	            setOpaque(true);
	            setBackground(Util.unFocusedBkbroundColor);
	            setForeground(Color.BLACK);
	            if (cellHasFocus)
				{
	                setBorder(BorderFactory.createLineBorder(Util.selectListBkbroundColor, 3));
	            } else {
	                setBorder(BorderFactory.createLineBorder(Util.unFocusedBkbroundColor, 3));
	            }
	        } else {
                //レンダラーのデフォルトの背景は透明
                setOpaque(false);
                setForeground(Util.foregroundColor);
            }
            // Cells past the model's end get only the colors and border set above.
            if(index < ((FMObjectListModel)l.getModel()).getSize())
			{
	            Object obj = ((FMObjectListModel)l.getModel()).getElementAt(index);
				if(obj instanceof FileListItem)
				{
					FileListItem item = (FileListItem)obj;
					String text = item.getViewName();
					// Image items show their formatted date if they have one, else the image's
					// base date. Other items with a file comment show the comment in place of the
					// name; otherwise only the name shows. An "a.tga" item from loadClientList
					// reads as the name followed by its date in parentheses.
					if(item.getImage() != null && (item.getFileDate() != null))
					{
						text += ("   ( " + item.getFileDate() + " )");
					} else if(item.getImage() != null && (item.getImage().getBaseImageDate() != null))
					{
						text += ("   ( " + item.getImage().getBaseImageDate() + " )");
					} else if(item.getFileComment() != null)
					{
						text = item.getFileComment();
					}
					setText(text);
					setFont(l.getFont());
					setIcon(item.getIcon());
				} else {
		            // A non-item element shows its toString text, and the icon keeps its previous
		            // value.
		            setText(value.toString());
				}
            }
            return this;
        }
    }

	/**
	 * Takes map keys in the map's iteration order and adds one item per non-empty key, with the
	 * Integer value as its register number. Each add runs on a new thread that is joined at once,
	 * so items go in one at a time and in order.
	 */
	static class FrameMemoryListViewThread extends Thread
	{
	    private LinkedList keyList;
	    private Map resultMap;
		private String head;
		final FMObjectList list;
		
		public FrameMemoryListViewThread(FMObjectList list, Map m)
		{
			this.list = list;
			head = "";
			resultMap = m;
	    	keyList = new LinkedList(m.keySet());
		}
		public void run()
		{
	    	while(!keyList.isEmpty())
			{
	    		final String fileName = keyList.removeFirst().toString();
	    		// A value that is not an Integer throws ClassCastException here and ends this
	    		// thread; the caller's join then returns with the items added so far.
	    		final Integer regNo = (Integer)resultMap.get(fileName);
    			if(fileName.length() > 0)
				{
	   				Thread th = new Thread()
					{
	   					public void run()
						{
	    					ImageIcon icon = null;
	    					// SFA detection is left to the document here, not the name test used
	    					// elsewhere.
	    					if(list.fmDoc.isSFAFile(fileName))
							{
	    						icon = Util.sfaFileIcon;
	    					} else {
	    						icon = Util.getExistFileIcon(true);
	    					}
	    					FileListItem item = list.addItem(fileName,
							 			icon, true);
							item.setRegNo(regNo.intValue());
							if(list.DEBUG)
							{
								System.out.println(item.getItem().toString());
								System.out.println(regNo.intValue());
							}
	    				}
	    			};
					th.start();
					try{
						th.join();
					} catch (Exception ex)
					{
						if(list.DEBUG)ex.printStackTrace();
						list.clDoc.getErrorWriter().write(ex);
					}
	    		}
	    	}
	    }
	}
	/**
	 * Values must be Boolean; only non-empty keys mapped to true are added, each prefixed with
	 * head, which is empty unless given.
	 */
	static class ListViewThread extends Thread
	{
	    LinkedList keyList;
	    Map resultMap;
		int type;
		String head;
		final FMObjectList list;
		
		public ListViewThread(FMObjectList list, Map m, int t)
		{
			this(list, m, t, null);
		}
		public ListViewThread(FMObjectList list, Map m, int t, String h)
		{
			this.list = list;
			head = "";
			type = t;
			resultMap = m;
	    	keyList = new LinkedList(m.keySet());
	    	if(h != null)
			{
	    		head = h;
	    	}
		}
		public void run()
		{
	    	while(!keyList.isEmpty())
			{
	    		final String name = keyList.removeFirst().toString();
	    		final boolean exist = ((Boolean)resultMap.get(name)).booleanValue();
				if(exist && name.length() > 0)
				{
	   				Thread th = new Thread()
					{
	   					public void run()
						{
							// exist is always true here, so every item gets
							// getExistFileIcon(true).
							FileListItem item = list.addItem(head + name, Util.getExistFileIcon(exist), exist);
							// Type 4 relabels items: "3" shows as "Slot-3", and a name containing
							// ".NAM", such as "3.NAM", shows as "Slot-3.NAM: Slot Name"; the
							// stored file name stays head plus name.
							if(type == 4)
							{
								if(name.indexOf(".NAM") > -1)
								{
									item.setViewName("Slot-" + name + ": Slot Name");
								} else {
									item.setViewName("Slot-" + name);
								}
							}
							if(list.DEBUG)System.out.println(item.getItem().toString());
	    				}
	    			};
					th.start();
					try{
						th.join();
					} catch (Exception ex)
					{
						if(list.DEBUG)ex.printStackTrace();
						list.clDoc.getErrorWriter().write(ex);
					}
	    		}
	    	}
	    }
	}

}
