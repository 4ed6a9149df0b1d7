/*
 * Modal dialog that lets the user pick any of four groups with check boxes, starting from the
 * group ID held by the client document, and writes the choice back as a string of group digits.
 * The constructor stores the document before building the GUI, because building reads the current
 * ID from it. OK rebuilds the ID from the boxes, stores it, and records that the setup
 * configuration exists when the all-groups state has changed. Cancel only disposes.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sysmanager.common.Debug;
import sysmanager.common.Util;

public class SetupGroupDialog extends JDialog {
    //debug
    private final boolean DEBUG = Debug.DEBUG;

    //const
    private final String[] checkButtonName = {"   Group1         ( 10.129. . . )       ",
                                              "   Group2         ( 10.130. . . )       ",
                                              "   Group3         ( 10.131. . . )       ",
                                              "   Group4         ( 10.132. . . )       "};
    /**
     * One box per label: box i stands for group number i+1, which is the digit used in the group
     * ID string.
     */
    private JCheckBox[] checkBoxs = new JCheckBox[checkButtonName.length];

        //ok button
    private JButton okButton = new JButton("OK");

        //cancel button
    private JButton cancelButton = new JButton("Cancel");

    /**
     * Whether all four groups were selected when the dialog opened and when OK was pressed; the OK
     * handler compares the two.
     */
    private boolean isPreCheckAlmighty = false;
    private boolean isAfterCheckAlmighty = false;

    private ClientDocument doc;

    public SetupGroupDialog(JFrame frame,ClientDocument document) {
        // The true flag makes the dialog modal.
        super(frame, "Setup of System Manager",true);
        doc = document;
        try {
            createGUI();
        }catch(Exception ex) {
            // An exception while building the GUI, for example from an ID character that is not a
            // digit, is swallowed and printed only in debug mode.
            if(DEBUG) ex.printStackTrace();
        }//end of try-catch
    }

    //GUI 構築
    private void createGUI() {
        JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        JLabel moji = new JLabel();
        moji.setText("  Group No. selection                                   ");
        textPanel.add(moji);

        JPanel centerPanel = new JPanel() {
                public Insets getInsets() {
                    return (new Insets(10,10,10,10));
                }//end of getInsets()
            };
        centerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        //Checkbutton
        for(int i=0;i < checkButtonName.length;i++) {
            // The unchecked icon is passed here and the checked icon is set just after, both from
            // Util.
            checkBoxs[i] = new JCheckBox(checkButtonName[i],Util.getExistCheckBox(false));
            centerPanel.add(checkBoxs[i]);
            checkBoxs[i].setSelectedIcon(Util.getExistCheckBox(true));
        }
        String groupId = doc.getGroupID();
        // An ID of "None" counts as all four groups, so every box starts checked.
        if(groupId.equals("None")) {
            groupId = "1234";
            isPreCheckAlmighty = true;
        }//end of if
        if(groupId.length() == 4) isPreCheckAlmighty = true;
        // Each character is one group digit: for "13", boxes 1 and 3 are checked, and a 0 digit
        // checks nothing.
        for(int i=0;i < groupId.length();i++) {
            int id = Integer.parseInt(String.valueOf(groupId.charAt(i)));
            if(id > 0)  checkBoxs[id-1].setSelected(true);
        }//end of for
        //ボタンパネル
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        //contentPane
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(textPanel,BorderLayout.NORTH);
        getContentPane().add(centerPanel);
        getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        setResizable(false);
        //大きさ設定
        pack();
        // This runs after pack so that getSize returns the packed size.
        setLocation(Util.getPreferredPoint(getSize()));

        //add Listener
        okButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ArrayList arr = new ArrayList();
                    String group = "";
                    // Appends the group number of each checked box in ascending order, so checking
                    // groups 2 and 4 gives "24".
                    for(int i=0;i < checkBoxs.length;i++) {
                        if(checkBoxs[i].isSelected()) {
                            group = new StringBuffer().append(group).append(i+1).toString();
                        }//end of if
                    }//end of for
                    // With nothing checked, the ID falls back to group 1.
                    if(group.length() == 0) group = "1";
                    if(group.length() == 4) isAfterCheckAlmighty = true;
                    doc.setGroupID(group);
                    // ConfigExist is added only when the all-groups state differs between opening
                    // and OK. For example, a dialog opened with "1234" and confirmed as "123" adds
                    // it, and an unchanged state adds nothing.
                    if(isPreCheckAlmighty && !isAfterCheckAlmighty) {
                        doc.getDEFDocument().addElement("PfvspSetup",
                                                        "ConfigExist",
                                                        "true");
                    }//end of if
                    else if(!isPreCheckAlmighty && isAfterCheckAlmighty) {
                        doc.getDEFDocument().addElement("PfvspSetup",
                                                        "ConfigExist",
                                                        "true");
                    }//end of else if
                    dispose();
                }//end of actionPerformed(ActionEvent)
            });//end of addActionListener(ActionEventListener)

        cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel leaves the document's group ID unchanged.
                    dispose();
                }//end of actionPerformed(ActionEvent)
            });//end of addActionListener(ActionEventListener)
    }//end of createGUI()
}//end of class SetupGroupDialog
