/*
 * Modal dialog listing IpAddressObject entries by description, each with its IP string attached.
 * Its constructor blocks until the user chooses. Open Panel stores the chosen description and IP.
 * Close, or closing the window, leaves both null, so callers read getSelected and
 * getSelectedObject after construction and treat null as cancelled.
 */
package sysmanager.client.deviceoperation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sysmanager.client.clientcommon.ObjectComboBox;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Util;

public class DOSelectPanelDialog extends JDialog {

	private ObjectComboBox nameList = new ObjectComboBox();
	private String selectedIP;
	private String selectedName;

	public DOSelectPanelDialog(JFrame frame,ArrayList list,String sel) {
		super(frame,"Choose Control Panel",true);

		// Entries keep list order; the visible text is the description and the attached object is
		// the IP string.
		for (int i=0;i<list.size();i++) {
			IpAddressObject obj = (IpAddressObject)list.get(i);
			nameList.addItem(obj.getDescription(),obj.getIpString());
		}

		JPanel basePanel = new JPanel(new GridBagLayout());
		
		// Target panel selection
		JLabel jLabelHostName = new JLabel("Target Panel:");
		// -1 is GridBagConstraints.RELATIVE, which places each component after the previous one.
		// The combo's gridwidth of 0 (REMAINDER) ends the row, and its weightx of 10 against the
		// label's 1 gives it most of the extra width.
		basePanel.add(jLabelHostName,
					new GridBagConstraints(-1,-1,1,1,1.0,1.0
										,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,5,20,5),0,0));

		basePanel.add(nameList,
					new GridBagConstraints(-1,-1,0,1,10.0,1.0
										,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(2,5,20,5),0,0));

		// button panel
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton executeButton = new JButton("Open Panel");
		JButton exitButton = new JButton("Close");

		buttonPanel.add(executeButton);
		buttonPanel.add(exitButton);

		setResizable(false);

		// event listeners
		executeButton.setSelected(true);
		executeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedIP = (String)nameList.getSelectedObject();
				selectedName = (String)nameList.getSelectedItem();
				dispose();
			}
		});

		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedName = null;	selectedIP = null;
				dispose();
			}
		});

		// With no preset the first entry is shown; otherwise sel is matched against the attached
		// IP strings.
		if (sel == null) {
			nameList.setSelectedIndex(0);
		} else {
			nameList.setSelectedObject(sel);
		}
		
		getContentPane().add(basePanel);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		pack();
		// Placed relative to the parent frame with offsets 50 and 20, or by dialog size alone when
		// there is no parent.
		if (frame != null) setLocation(Util.getPreferredPoint(frame,this.getSize(),50,20));
		else			   setLocation(Util.getPreferredPoint(this.getSize()));
		// Because the dialog is modal, show() returns only after one of the buttons calls
		// dispose() or the window is closed.
		show();
	}
	
	public String getSelected() { return selectedName; }
	public String getSelectedObject() { return selectedIP; }

}
