/*
 * Shows the configured devices in a table and, in group mode, a list of groups that filters it,
 * all read from the SNDDocument held in snddoc. Every button and menu item reports to
 * actionPerformed, which dispatches by event source; Scan and Discovery disable their buttons and
 * start work on the document, and the replyScan and replyDiscovery callbacks later queue their
 * screen updates on the Swing event thread. reviewTable and reviewGroup are the two rebuild steps.
 * The table's rows are new SNDHostObject wrappers on each rebuild, so Description and Comment
 * edits are copied back into the document's device list as they happen. updatingGroup stops
 * group-list refills from rebuilding the table, and isAutoScan mirrors the server's auto-scan
 * switch.
 */
package sysmanager.client.scandevice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.clientcommon.BaseTable;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.common.Define;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.Util;

/**
 * Device Monitor window: the table of configured devices with their status, the groups
 * ("islands"), scan, discovery, the IP list setup, device details, auto-scan and save.
 */
public class SNDMainFrame extends BaseFrame implements SNDRMIEventListener, ActionListener {

	private static final String TITLE = "Device Monitor";

	/**
	 * Column order fixes the indices used below: 0 is the row number, 1 is the icon column that a
	 * single click opens, and 4 and 5 are the editable Description and Comment.
	 */
	private static final String[] TITLES =
		{"ID", "Detail", "IP Address", "Host Name", "Description", "Comment", "Status"};

	private SNDDocument snddoc;

	private BaseTable table;
	/**
	 * Holds the group names shown in the list; only reviewGroup clears and refills it.
	 */
	private DefaultListModel groupModel = new DefaultListModel();
	private JList groupList = new JList(groupModel);
	private JScrollPane groupScroll = new JScrollPane(groupList);
	/** true while reviewGroup refills the list, so its selection events do not rebuild the table */
	private boolean updatingGroup = false;

	private JButton scanButton = new JButton("Scan", Util.scanMenuIcon);
	private JButton discoveryButton = new JButton("Discovery", Util.disMenuIcon);
	private JButton setupButton = new JButton("Setup IP", Util.ipAddMenuIcon);
	private JButton detailButton = new JButton("Detail");
	private JButton saveButton = new JButton("Save", Util.saveMenuIcon);
	private JLabel autoScanLabel = new JLabel("Auto Scan", Util.ICONAutoScanOFF, JLabel.RIGHT);

	private JMenuItem saveItem = new JMenuItem("  Save", Util.saveMenuIcon);
	private JCheckBoxMenuItem groupModeItem = new JCheckBoxMenuItem("Group Mode");
	private JMenuItem addGroupItem = new JMenuItem("  Add Group", Util.treeAddMenuIcon);
	private JMenuItem removeGroupItem = new JMenuItem("  Remove Group", Util.treeDelMenuIcon);
	private JMenuItem renameGroupItem = new JMenuItem("  Rename Group...");
	private JMenuItem moveDeviceItem = new JMenuItem("  Move Device to Group...");
	private JCheckBoxMenuItem autoScanItem = new JCheckBoxMenuItem("Auto Scan");
	private JCheckBoxMenuItem reportErrorItem = new JCheckBoxMenuItem("Report Scan Error");

	/**
	 * Last auto-scan state that was accepted. It picks the idle indicator, and it is put back on
	 * the menu check box when the server refuses a change.
	 */
	private boolean isAutoScan = false;

	public SNDMainFrame(ClientDocument d, SNDDocument sd) {
		super(TITLE, d, new Dimension(800, 500));
		snddoc = sd;
		createMenuBar();
		createPanel();
		setIconImage(Util.dsIcon.getImage());

		// Group mode comes from the document. showGroupMode needs the panel built above, because
		// it revalidates basePanel.
		groupModeItem.setSelected(snddoc.getGroupMode());
		showGroupMode(snddoc.getGroupMode());
		reportErrorItem.setSelected(doc.isReportScanError());
		try {
			// the server keeps the switch in its DEF file
			setIsAutoScan(doc.getElementSysManagerDef("System", "isAutoScan", "No").equals("Yes"));
		} catch (RemoteException ex) {
			// On a RemoteException setIsAutoScan is skipped, so the switch stays off and the label
			// keeps its initial text.
			doc.getErrorWriter().write(ex);
		}

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	private void createMenuBar() {
		jMenuFile.add(saveItem);
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileClose);
		jMenuBar.add(jMenuFile);

		JMenu jMenuGroup = new JMenu("Group");
		jMenuGroup.add(groupModeItem);
		jMenuGroup.addSeparator();
		jMenuGroup.add(addGroupItem);
		jMenuGroup.add(removeGroupItem);
		jMenuGroup.add(renameGroupItem);
		jMenuGroup.add(moveDeviceItem);
		jMenuBar.add(jMenuGroup);

		JMenu jMenuOption = new JMenu("Option");
		jMenuOption.add(autoScanItem);
		jMenuOption.add(reportErrorItem);
		jMenuBar.add(jMenuOption);

		// The frame is the only listener for all of these; actionPerformed tells them apart by
		// comparing the event source with each field.
		AbstractButton[] items = {saveItem, jMenuFileClose, groupModeItem, addGroupItem, removeGroupItem,
			renameGroupItem, moveDeviceItem, autoScanItem, reportErrorItem,
			scanButton, discoveryButton, setupButton, detailButton, saveButton};
		for (int i = 0; i < items.length; i++) {
			items[i].addActionListener(this);
		}
	}

	private void createPanel() {
		table = new BaseTable(TITLES) {
			// the Detail column holds the device icon
			public void setCell(Component cell, JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// Any value that is not an Icon clears the icon. Column 1 also loses its text, so
				// only the picture shows there.
				JLabel label = (JLabel)cell;
				label.setIcon(value instanceof Icon ? (Icon)value : null);
				if (column == 1) label.setText("");
			}
			// an edited Description or Comment goes to the device list at once, so a table
			// rebuilt by a scan keeps it until Save
			public void setValueAt(Object value, int row, int column) {
				super.setValueAt(value, row, column);
				// The row is matched to the device list by IP string, and every entry with that IP
				// gets the row's Description and Comment.
				SNDHostObject host = (SNDHostObject)getRow(row);
				ArrayList list = snddoc.getSettingDeviceArray();
				for (int i = 0; i < list.size(); i++) {
					IpAddressObject dest = (IpAddressObject)list.get(i);
					if (dest.getIpString().equals(host.getIpString())) {
						dest.setDescription(host.getDescription());
						dest.setComment(host.getComment());
					}
				}
			}
		};
		// Only Description and Comment can be edited; the other columns are rebuilt from the
		// document.
		table.setColumnEditable(4, true);
		table.setColumnEditable(5, true);
		table.setRowHeight(20);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		table.getColumnModel().getColumn(1).setMaxWidth(50);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				int column = table.columnAtPoint(e.getPoint());
				// Column 1 opens the detail on a single click. Elsewhere it takes a double click
				// on a cell that is not editable, so a double click on Description or Comment
				// starts editing instead.
				if (row >= 0 && (column == 1 || (e.getClickCount() == 2 && !table.isCellEditable(row, column)))) {
					showDetail(row);
				}
			}
		});

		groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		groupList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
				// The list value is the group name. The error icon appears when the document
				// reports an error for that group, and reviewGroup repaints the list so the icons
				// follow new scan results.
				setIcon(snddoc.isDeviceError(value.toString()) ? Util.islandErrorIcon : Util.island1Icon);
				return this;
			}
		});
		groupList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final selection of a gesture rebuilds the table, and no selection does
				// while reviewGroup refills the list.
				if (!e.getValueIsAdjusting() && !updatingGroup) reviewTable();
			}
		});
		groupScroll.setPreferredSize(new Dimension(150, 100));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(scanButton);
		buttonPanel.add(discoveryButton);
		buttonPanel.add(setupButton);
		buttonPanel.add(detailButton);
		buttonPanel.add(saveButton);
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(buttonPanel, BorderLayout.CENTER);
		northPanel.add(autoScanLabel, BorderLayout.EAST);

		basePanel.add(northPanel, BorderLayout.NORTH);
		basePanel.add(groupScroll, BorderLayout.WEST);
		basePanel.add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == scanButton) {
			doc.getLogWriter().write(this, "Scan", 0);
			// Scan and Discovery stay disabled until replyScan or replyDiscovery runs.
			setScanning(true);
			setStatusBar(Message.getValue("MSG_NOW_SCANNING"));
			snddoc.scanDevice();
		} else if (o == discoveryButton) {
			doc.getLogWriter().write(this, "Discovery", 0);
			setScanning(true);
			setStatusBar(Message.getValue("MSG_NOW_DISCOVERING"));
			snddoc.discovery();
		} else if (o == setupButton) {
			setupIpAddress();
		} else if (o == detailButton) {
			showDetail(table.getSelectedRow());
		} else if (o == saveButton || o == saveItem) {
			save();
		} else if (o == jMenuFileClose) {
			close();
		} else if (o == groupModeItem) {
			setGroupMode(groupModeItem.isSelected());
		} else if (o == addGroupItem) {
			String name = snddoc.addGroupName();
			// The list is refilled before selecting, so the new name exists as an element. The
			// selection change then rebuilds the table through the list listener.
			reviewGroup();
			groupList.setSelectedValue(name, true);
		} else if (o == removeGroupItem) {
			removeGroup();
		} else if (o == renameGroupItem) {
			renameGroup();
		} else if (o == moveDeviceItem) {
			moveDevice();
		} else if (o == autoScanItem) {
			try {
				// The server is asked first. The local state changes only when that call succeeds,
				// and a failure puts the check box back to the previous state.
				doc.setIsAutoScan(autoScanItem.isSelected());
				setIsAutoScan(autoScanItem.isSelected());
			} catch (RemoteException ex) {
				doc.getErrorWriter().write(ex);
				autoScanItem.setSelected(isAutoScan);
			}
		} else if (o == reportErrorItem) {
			doc.setReportScanError(reportErrorItem.isSelected());
		}
	}

	/** Rebuilds the table from the device list; in group mode only the selected group's devices. */
	public void reviewTable() {
		// A cell that is still being edited is committed first, so its value reaches the device
		// list through setValueAt before the rows are discarded.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		BaseTableModel model = (BaseTableModel)table.getModel();
		model.remove();
		String group = getSelectGroupName();
		boolean mode = snddoc.getGroupMode();
		ArrayList list = snddoc.getSettingDeviceArray();
		// IDs count only the rows shown. With devices in groups A, B and A and group A selected,
		// the two A devices get 1 and 2.
		int id = 0;
		for (int i = 0; i < list.size(); i++) {
			IpAddressObject ip = (IpAddressObject)list.get(i);
			if (mode && !ip.getGroupName().equals(group)) continue;
			SNDHostObject host = new SNDHostObject(snddoc, ip);
			host.setId(++id);
			model.addRow(host);
		}
		model.fireTableDataChanged();
	}

	/** Refills the group list, keeping the selection where the group still exists. */
	public void reviewGroup() {
		Object sel = groupList.getSelectedValue();
		// While the flag is set, clearing and refilling fire selection events that the list
		// listener ignores. Callers therefore run reviewTable themselves when the devices changed.
		updatingGroup = true;
		groupModel.clear();
		Object[] names = snddoc.getGroupNames();
		for (int i = 0; i < names.length; i++) {
			groupModel.addElement(names[i]);
		}
		if (sel != null) groupList.setSelectedValue(sel, true);
		// A group that no longer exists leaves no selection, so the first group is taken; after
		// the selected group is removed, the list falls back to index 0.
		if (groupList.isSelectionEmpty() && names.length > 0) groupList.setSelectedIndex(0);
		updatingGroup = false;
		// Repaints even when the names are unchanged, so the error icons follow the latest scan.
		groupList.repaint();
	}

	/** The selected group, else the first one (null when there is none). */
	public String getSelectGroupName() {
		Object sel = groupList.getSelectedValue();
		if (sel != null) return sel.toString();
		Object[] names = snddoc.getGroupNames();
		// Same fallback as reviewGroup, so the table filter and new devices use the group that the
		// list shows selected.
		return names.length > 0 ? names[0].toString() : null;
	}

	public void setGroupMode(boolean value) {
		// The document keeps the mode; the table is rebuilt because the filter changes with it.
		snddoc.setGroupMode(value);
		groupModeItem.setSelected(value);
		showGroupMode(value);
		reviewTable();
	}

	/**
	 * Hiding the list also disables every group command, so none of them acts on a hidden
	 * selection.
	 */
	private void showGroupMode(boolean value) {
		groupScroll.setVisible(value);
		addGroupItem.setEnabled(value);
		removeGroupItem.setEnabled(value);
		renameGroupItem.setEnabled(value);
		moveDeviceItem.setEnabled(value);
		basePanel.revalidate();
	}

	public void onUpdateGroupPanel() {
		reviewGroup();
	}

	/** Scan finished (server reply or time-out): statuses and group error marks are redrawn. */
	public void replyScan() {
		// Component changes are queued with invokeLater so they run on the Swing event thread,
		// whichever thread delivers the reply.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setScanning(false);
				changeAutoScanIcon(false);
				reviewTable();
				reviewGroup();
				setStatusBar(Message.getValue("ERR_NORMAL_SCAN"));
			}
		});
	}

	public void replyScan(int type) {
		// The reply type is not used; every kind of scan reply redraws the same way.
		replyScan();
	}

	/** Discovery finished: lists the devices found and adds the chosen ones to the device list. */
	public void replyDiscovery(final ArrayList list) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setScanning(false);
				setStatusBar();
				// A null or empty result ends with an error message and no dialog.
				if (list == null || list.size() == 0) {
					Message.Msg(SNDMainFrame.this, "ERROR", "ERROR_NOT_DEVICE");
					return;
				}
				addDiscovered(list);
			}
		});
	}

	public void replyDiscovery(Map map, ActionEvent event) {
		// The devices are offered in the map's iteration order.
		replyDiscovery(new ArrayList(map.values()));
	}

	/**
	 * Lists each found device as its IP and host name, and preselects those whose IP is not yet in
	 * the device list. With found devices A (already listed) and B (new), only index 1 starts
	 * selected. The user's final selection is read after the dialog closes; Cancel, or OK with
	 * nothing selected, adds nothing. The chosen objects themselves get the current group name and
	 * go to the document, and then both views are rebuilt.
	 */
	private void addDiscovered(ArrayList found) {
		ArrayList setting = snddoc.getSettingDeviceArray();
		Vector names = new Vector();
		ArrayList preselect = new ArrayList();
		for (int i = 0; i < found.size(); i++) {
			IpAddressObject ip = (IpAddressObject)found.get(i);
			names.add(ip.getIpString() + "  " + ip.getHostName());
			boolean exist = false;
			for (int j = 0; j < setting.size(); j++) {
				if (((IpAddressObject)setting.get(j)).getIpString().equals(ip.getIpString())) exist = true;
			}
			// new devices are selected at first
			if (!exist) preselect.add(new Integer(i));
		}
		JList list = new JList(names);
		int[] indices = new int[preselect.size()];
		for (int i = 0; i < indices.length; i++) indices[i] = ((Integer)preselect.get(i)).intValue();
		list.setSelectedIndices(indices);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(300, 200));
		int ans = JOptionPane.showConfirmDialog(this, new Object[] {"Add the selected devices?", scroll},
			"Discovery", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		int[] sel = list.getSelectedIndices();
		if (ans != JOptionPane.OK_OPTION || sel.length == 0) return;
		ArrayList add = new ArrayList();
		String group = getSelectGroupName();
		for (int i = 0; i < sel.length; i++) {
			IpAddressObject ip = (IpAddressObject)found.get(sel[i]);
			ip.setGroupName(group);
			add.add(ip);
		}
		snddoc.addSettingDeviceArray(add);
		reviewTable();
		reviewGroup();
	}

	/** Sets the auto-scan switch and its indicator. */
	public void setIsAutoScan(boolean value) {
		// Only this frame changes; the server is not contacted here. The constructor passes the
		// value it read from the server, and actionPerformed calls this only after the server
		// accepted the change.
		isAutoScan = value;
		autoScanItem.setSelected(value);
		changeAutoScanIcon(false);
	}

	/** true: the server is scanning now (auto-scan); false: back to the switch's state. */
	public void changeAutoScanIcon(boolean scanning) {
		// While scanning, the label says so. Otherwise it shows ON or OFF from isAutoScan, so it
		// must be refreshed after isAutoScan changes.
		if (scanning) {
			autoScanLabel.setIcon(Util.ICONAutoScaning);
			autoScanLabel.setText("Auto Scanning...");
		} else {
			autoScanLabel.setIcon(isAutoScan ? Util.ICONAutoScanON : Util.ICONAutoScanOFF);
			autoScanLabel.setText(isAutoScan ? "Auto Scan ON" : "Auto Scan OFF");
		}
	}

	/** Scan and Discovery stay off until the running one replies. */
	private void setScanning(boolean scanning) {
		// The wait cursor follows the same flag.
		scanButton.setEnabled(!scanning);
		discoveryButton.setEnabled(!scanning);
		setWaitCursor(scanning);
	}

	private void setupIpAddress() {
		// The last argument is true when the system runs in normal mode. isOkCancel is read once
		// setVisible returns, and only then is the device list replaced with the dialog's list and
		// both views rebuilt.
		SNDSetupDialog dlg = new SNDSetupDialog(this, doc, snddoc, getSelectGroupName(),
			snddoc.getSettingDeviceArray(), doc.isSystemMode() == Define.SysMode_Normal);
		dlg.setVisible(true);
		if (dlg.isOkCancel()) {
			snddoc.setSettingDeviceArray(dlg.getSettingDevice());
			reviewTable();
			reviewGroup();
		}
	}

	/** Status and versions of a panel, switcher, DME or PFV-SP (the kinds the dialog shows). */
	private void showDetail(int row) {
		// getSelectedRow gives -1 when no row is selected, and that case ends here.
		if (row < 0) {
			Message.Msg(this, "INFORMATION", "INFO_SELECT_DEVICE");
			return;
		}
		SNDHostObject host = (SNDHostObject)table.getRow(row);
		int kind = host.getDeviceKind();
		// Device kinds outside 1 to 4 open nothing.
		if (kind >= 1 && kind <= 4) {
			new SNDShowStatusDialog(this, host).setVisible(true);
		}
	}

	private void save() {
		// Commits an open edit so the saved model holds it.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		doc.getLogWriter().write(this, "Save", 0);
		snddoc.save((BaseTableModel)table.getModel());
		setStatusBar(Message.getValue("ERR_NORMAL"));
	}

	private void removeGroup() {
		String name = (String)groupList.getSelectedValue();
		// Does nothing when no group is selected.
		if (name == null) return;
		// A false result from the document keeps the group. Otherwise the list is refilled first
		// and the table rebuilt after, because the refill does not trigger a rebuild.
		if (!snddoc.removeGroupName(name)) {
			Message.Msg(this, "ERROR", "ERROR_DELETE_GROUP");
			return;
		}
		reviewGroup();
		reviewTable();
	}

	private void renameGroup() {
		String old = (String)groupList.getSelectedValue();
		if (old == null) return;
		String name = (String)JOptionPane.showInputDialog(this, "Group Name", TITLE,
			JOptionPane.PLAIN_MESSAGE, null, null, old);
		// Cancel returns null; that and a blank name both leave the group unchanged.
		if (name == null || name.trim().length() == 0) return;
		name = name.trim();
		// A true result from isUniqueGroupName refuses the name with the exists message. Otherwise
		// no further document call follows before the list is refilled, the new name selected and
		// the table rebuilt.
		if (snddoc.isUniqueGroupName(old, name)) {
			Message.Msg(this, "ERROR", "ERROR_EXIST_FOLDER_NAME", name);
			return;
		}
		reviewGroup();
		groupList.setSelectedValue(name, true);
		reviewTable();
	}

	private void moveDevice() {
		int[] rows = table.getSelectedRows();
		if (rows.length == 0) {
			Message.Msg(this, "INFORMATION", "INFO_SELECT_DEVICE");
			return;
		}
		// Offers every group name with the current group preselected; Cancel gives null.
		Object target = JOptionPane.showInputDialog(this, "Move to group", TITLE,
			JOptionPane.QUESTION_MESSAGE, null, snddoc.getGroupNames(), getSelectGroupName());
		if (target == null) return;
		// Rows are read before reviewTable discards them. Each device moves by its IP from its own
		// group to the target group.
		for (int i = 0; i < rows.length; i++) {
			SNDHostObject host = (SNDHostObject)table.getRow(rows[i]);
			snddoc.changeGroupName(host.getIpString(), host.getGroupName(), target.toString());
		}
		reviewTable();
		reviewGroup();
	}
}
