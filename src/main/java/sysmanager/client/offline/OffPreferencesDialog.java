/*
 * Modal dialog titled "Panel Size" that asks for a number of buttons (12, 16, 24 or 32) and
 * reports whether the user confirmed with Ok. The constructor creates the controls, wires Ok,
 * Cancel and the window close box so that each disposes the dialog, and places only the
 * number-of-buttons row above an Ok/Cancel row. A caller presets the choice with
 * setNumberOfButton, shows the dialog, and once the modal dialog has closed reads getResult and
 * getNumberOfButton. Only Ok sets the result flag.
 */
package sysmanager.client.offline;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import sysmanager.common.Util;

public class OffPreferencesDialog extends JDialog{
    /**
     * Each toggle gets the icon from Util.getExistCheckBox(false) as its default icon, and the
     * constructor later gives it the getExistCheckBox(true) icon as its selected icon, so the
     * selected and unselected states look different.
     */
    private JRadioButton NumberButton1=new JRadioButton("12",Util.getExistCheckBox(false));
    private JRadioButton NumberButton2=new JRadioButton("16",Util.getExistCheckBox(false));
    private JRadioButton NumberButton3=new JRadioButton("24",Util.getExistCheckBox(false));
    private JRadioButton NumberButton4=new JRadioButton("32",Util.getExistCheckBox(false));
    /**
     * These three check boxes have empty text; their captions are separate JLabels created in the
     * constructor.
     */
    private JCheckBox FM_Button=new JCheckBox("",Util.getExistCheckBox(false));
    private JCheckBox CCR_Button=new JCheckBox("",Util.getExistCheckBox(false));
    private JCheckBox DME_Button=new JCheckBox("",Util.getExistCheckBox(false));
    private JCheckBox BordButton5=new JCheckBox("80",Util.getExistCheckBox(false));
    private JCheckBox BordButton4=new JCheckBox("68",Util.getExistCheckBox(false));
    private JCheckBox BordButton3=new JCheckBox("51",Util.getExistCheckBox(false));
    private JCheckBox BordButton2=new JCheckBox("34",Util.getExistCheckBox(false));
    private JCheckBox BordButton1=new JCheckBox("17",Util.getExistCheckBox(false));
    private JCheckBox ME_Button4=new JCheckBox("P / P",Util.getExistCheckBox(false));
    private JCheckBox ME_Button3=new JCheckBox("3",Util.getExistCheckBox(false));
    private JCheckBox ME_Button2=new JCheckBox("2",Util.getExistCheckBox(false));
    private JCheckBox ME_Button1=new JCheckBox("1",Util.getExistCheckBox(false));

    private JButton cancelButton=new JButton("Cancel");
    private JButton autoButton=new JButton("Auto");
    private JButton okButton=new JButton("Ok");
    /**
     * Stays false when the dialog is closed with Cancel or the close box, so getResult tells a
     * confirmation apart from a dismissal; nothing in this class sets it back to false.
     */
    private boolean result=false;

    public OffPreferencesDialog(JFrame f) {
        super(f,"Panel Size",true);
        // The flag is set before dispose so that it already holds true when the modal show call
        // returns to the caller.
        okButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                result=true;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                dispose();
            }
        });
        // The close box is handled like Cancel; because the default close operation is set to
        // DO_NOTHING_ON_CLOSE, the window would not close without this listener.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                dispose();
            }
        });
        JPanel panel1=new JPanel();
        JPanel questionPanel=new JPanel();
        JPanel top1Panel=new JPanel();
        JPanel top2Panel=new JPanel();
        JPanel botton1Panel=new JPanel();
        JLabel numberLabel=new JLabel("Number of Buttons");
        JLabel boardLabel=new JLabel("Inputs Board");
        JLabel FM_Label=new JLabel("Frame Memory");
        JLabel CCR_Label=new JLabel("CCR");
        JLabel DME_Label=new JLabel("DME");
        JLabel ME_Label=new JLabel("M / E");

        panel1.setLayout(new GridBagLayout());
        top1Panel.setLayout(new GridLayout());
        top2Panel.setLayout(new GridLayout());
        questionPanel.setLayout(new GridLayout());

        NumberButton1.setSelectedIcon(Util.getExistCheckBox(true));
        NumberButton2.setSelectedIcon(Util.getExistCheckBox(true));
        NumberButton3.setSelectedIcon(Util.getExistCheckBox(true));
        NumberButton4.setSelectedIcon(Util.getExistCheckBox(true));
        BordButton1.setSelectedIcon(Util.getExistCheckBox(true));
        BordButton2.setSelectedIcon(Util.getExistCheckBox(true));
        BordButton3.setSelectedIcon(Util.getExistCheckBox(true));
        BordButton4.setSelectedIcon(Util.getExistCheckBox(true));
        BordButton5.setSelectedIcon(Util.getExistCheckBox(true));
        // The group makes the four button counts mutually exclusive; none is selected at first, so
        // getNumberOfButton returns 0 until setNumberOfButton runs or the user picks one.
        ButtonGroup funcGr=new ButtonGroup();
        funcGr.add(NumberButton1);
        funcGr.add(NumberButton2);
        funcGr.add(NumberButton3);
        funcGr.add(NumberButton4);
        FM_Button.setSelectedIcon(Util.getExistCheckBox(true));
        CCR_Button.setSelectedIcon(Util.getExistCheckBox(true));
        DME_Button.setSelectedIcon(Util.getExistCheckBox(true));
        ME_Button1.setSelectedIcon(Util.getExistCheckBox(true));
        ME_Button2.setSelectedIcon(Util.getExistCheckBox(true));
        ME_Button3.setSelectedIcon(Util.getExistCheckBox(true));
        ME_Button4.setSelectedIcon(Util.getExistCheckBox(true));

        questionPanel.add(NumberButton1,null);
        questionPanel.add(NumberButton2,null);
        questionPanel.add(NumberButton3,null);
        questionPanel.add(NumberButton4,null);

        top1Panel.add(BordButton1,null);
        top1Panel.add(BordButton2,null);
        top1Panel.add(BordButton3,null);
        top1Panel.add(BordButton4,null);
        top1Panel.add(BordButton5,null);

        botton1Panel.add(okButton,null);
        botton1Panel.add(cancelButton,null);

        top2Panel.add(ME_Button1,null);
        top2Panel.add(ME_Button2,null);
        top2Panel.add(ME_Button3,null);
        top2Panel.add(ME_Button4,null);

        // The label sits in column 0 with no weight, and the radio row sits in column 1 with
        // weight 1.0, so any extra width goes to the radio row; the insets leave a 10-pixel margin
        // on the outer edges but none between the two cells.
        panel1.add(numberLabel,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,new Insets(10,10,10,0),0,0));
        panel1.add(questionPanel,new GridBagConstraints(1,0,1,1,1.0,1.0,GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE,new Insets(10,0,10,10),0,0));

        // panel1 goes at the top and the Ok/Cancel row at the bottom; the CENTER area is left
        // empty.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel1,BorderLayout.NORTH);
        getContentPane().add(botton1Panel,BorderLayout.SOUTH);
        // These controls are disabled, so the user cannot toggle them or press Auto.
        autoButton.setEnabled(false);
        FM_Button.setEnabled(false);
        CCR_Button.setEnabled(false);
        DME_Button.setEnabled(false);
        BordButton5.setEnabled(false);
        BordButton4.setEnabled(false);
        BordButton3.setEnabled(false);
        BordButton2.setEnabled(false);
        BordButton1.setEnabled(false);
        ME_Button4.setEnabled(false);
        ME_Button3.setEnabled(false);
        ME_Button2.setEnabled(false);
        ME_Button1.setEnabled(false);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        // pack must run before setLocation, because the position is computed from the packed size.
        pack();
        this.setLocation(Util.getPreferredPoint(f,this.getSize()));
    }

    public boolean getResult(){
        return result;
    }
    /**
     * Maps the selected radio button to its count, for example NumberButton3 selected gives 24;
     * with no button selected the result stays 0.
     */
    public int getNumberOfButton(){
        int result=0;
        if(NumberButton1.isSelected()){
            result=12;
        }else if (NumberButton2.isSelected()){
            result=16;
        }else if (NumberButton3.isSelected()){
           result=24;
        }else if (NumberButton4.isSelected()){
            result=32;
        }
        return result;
    }
    /**
     * Each button's selection is set from whether num equals its count, for example 16 selects
     * NumberButton2 and the other three are set to unselected.
     */
    public void setNumberOfButton(int num){
        NumberButton1.setSelected(num==12);
        NumberButton2.setSelected(num==16);
        NumberButton3.setSelected(num==24);
        NumberButton4.setSelected(num==32);
    }
}
