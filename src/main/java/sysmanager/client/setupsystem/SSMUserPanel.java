/*
 * Builds the user-administration tab: a single-selection table of the users held in an
 * SSMDocument, a delete button, three radio buttons for the level, and fields for name, password
 * and password confirmation. init first swaps each list item for one whose row selection calls
 * listSelectedAction, then builds the widgets, lays them out in createPanel and fills the table
 * through reviewList. add and delete first check the level of the logged-in user kept by the
 * document, then change the document's shared user list and call save. The table's selected row
 * index is used directly as an index into that list, so both must hold the same items in the same
 * order.
 */
package sysmanager.client.setupsystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import sysmanager.client.clientcommon.BaseEditDocument;
import sysmanager.client.clientcommon.BaseTable;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.common.Message;
import sysmanager.common.UserObject2;
import sysmanager.common.Util;

/**
 * This class picks up the user information.
 *
 * @see SSMMainFrame
 * @see SSMDocument
 */
public class SSMUserPanel extends JPanel {

    /** DEBUG mode */
    private final boolean DEBUG = Util.DEBUG;

    /** document */
    private SSMDocument doc;

    /** buttons */
    private JButton addButton; 
    /**
     * Radio buttons start with the unchecked icon; createPanel sets the checked icon, groups them
     * and selects Administrator.
     */
    private JButton delButton = new JButton("Delete",Util.minusIcon);
    private JRadioButton adminButton = new JRadioButton("Administrator",Util.getExistCheckBox(false));
    private JRadioButton opButton = new JRadioButton("Operator",Util.getExistCheckBox(false));
    private JRadioButton op2Button = new JRadioButton("Operator-R",Util.getExistCheckBox(false));

    /** textField */
    private JTextField nameText;

    /** password field */
    private JPasswordField passText;
    /**
     * Confirmation field, compared against passText in add.
     */
    private JPasswordField passText2;

    /** table column information */
    private final int USERNAME_COL = 0;
    private final int LOGONCLASS_COL = 1;
    /**
     * Header order must match USERNAME_COL and the column numbers used by SSMUserListItem.getCell,
     * where column 0 is the user ID and any other column is the group.
     */
    private String colName[] = {"User Name","LogOn Class"};

    /**
     * Built in init; the nested renderer reads rows from it through its owner reference.
     */
    private BaseTable table;

    /**
     * constructor.
     */
    public SSMUserPanel(SSMDocument d) {
        super();
        doc = d;

        // Initialize
        init();
    }

    /**
     * Initialize
     * 
     */
    private void init() {

        doc.getLogWriter().write(this,
                                 "initialize start!!",
                                 0);

        // Replace each list item with one that reacts to table selection
        ArrayList ipList = doc.getUserList();
        // Each replacement copy holds the same UserObject2 and is stored at the same index, so
        // list order and the document's data are unchanged. This must run before reviewList,
        // because the table rows are taken from this list.
        for (int i = 0; i < ipList.size(); i++) {
            Object object = ipList.get(i);
            if (object instanceof SSMUserListItem) {
                SSMUserListItem user = new SSMUserListItem() {
                    public void selectedFromTable() {
                        listSelectedAction(getObject());
                    }
                };
                user.setObject(((SSMUserListItem)object).getObject());
                ipList.set(i, user);
            }
        }    

        // Create new table 
        table = new BaseTable(colName) {
            // Overridden with an empty body, so this table subclass does nothing for any cell
            // here.
            public void setCell(Component target, 
                                JTable table, 
                                Object value, 
                                boolean isSelected, 
                                boolean hasFocus, 
                                int row, 
                                int column) {
            };
        };

        // Set parameters of the table
        table.setRequestFocusEnabled(false);
        table.setShowGrid(false);
        table.setRowHeight(25);
        table.setRowSelectionAllowed(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Keeps the preferred width but fixes the visible height of the scroll viewport at 150
        // pixels.
        Dimension size = table.getPreferredScrollableViewportSize();
        table.setPreferredScrollableViewportSize(new Dimension(size.width,150));

        // Create cell renderer
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel)table.getColumnModel();
        // Only the user-name column gets the icon renderer; the level column keeps the table's
        // default rendering.
        TableColumn col = cmodel.getColumn(USERNAME_COL);
        col.setCellRenderer(new UserRenderer(this));

        // Tie action to addButton
        addButton = new JButton(Util.enterIcon) {
            // Pads the icon-only button with 2 pixels above and below and 20 on each side.
            public Insets getInsets() {
                return new Insets(2, 20, 2, 20);
            }
        };
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add();
            }
        });
        // Enter on the focused button adds as well, next to the mouse click.
        addButton.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    add();
                }
            }
        });

        // Tie action to delButton 
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delete();
            }
        });
        // Enter on the focused delete button also deletes.
        delButton.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    delete();
                }
            }
        });

        // nameField
        nameText = new JTextField(30);
        BaseEditDocument edit = new BaseEditDocument(30,"\\/:,;*?\"<>|&~!()",true);
        edit.setNoCharacter(0,".");
        nameText.setDocument(edit);

        // Enter in the name field only moves focus on, so a user is never added before the
        // passwords are typed.
        nameText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nameText.transferFocus();
            }
        });
        
        // passwordField and confirm password
        passText = new JPasswordField(30);
        passText.setDocument(new BaseEditDocument(30));
        // Enter in either password field submits the form, as the add button does.
        passText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add();
            }
        });

        passText2 = new JPasswordField(30);
        passText2.setDocument(new BaseEditDocument(30));
        passText2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add();
            }
        });

        // Create panel
        createPanel();

        // Review list
        reviewList();
    }

    /**
     * Creates panel.
     *
     */
    private void createPanel() {

        JPanel panel = new JPanel(new GridBagLayout());

        /** buttons and adds */
        panel.add(new JScrollPane(table),new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1,1,0,1), 442, 168));

        // Row 1 holds the delete button under the table, which spans four grid columns in row 0.
        panel.add(delButton,new GridBagConstraints(0,1,1,1,0.0,0.0
                        ,GridBagConstraints.CENTER, GridBagConstraints.NONE,new Insets(5,20,0,0),40,0));

        /** get check box icons */
        adminButton.setSelectedIcon(Util.getExistCheckBox(true));
        opButton.setSelectedIcon(Util.getExistCheckBox(true));
        op2Button.setSelectedIcon(Util.getExistCheckBox(true));

        /** default is adminButton */
        adminButton.setSelected(true);
        // The group makes the three levels mutually exclusive, so getUserLevel always finds
        // exactly one choice.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(adminButton);
        buttonGroup.add(opButton);
        buttonGroup.add(op2Button);
        
        // Levels occupy grid rows 2 to 4; the two labels in column 2 describe the Operator and
        // Operator-R rows.
        panel.add(adminButton,new GridBagConstraints(0,2,2,1,0.0,0.0
                        ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,45,0,10),3,0));
        panel.add(opButton,new GridBagConstraints(0,3,2,1,0.0,0.0
                        ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,45,0,10),3,0));
        panel.add(op2Button,new GridBagConstraints(0,4,2,1,0.0,0.0
                        ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,45,0,10),3,0));

        /** labels */
        panel.add(new JLabel("( Read & Write )"),new GridBagConstraints(2,3,2,1,0.0,0.0
                        ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,3,0,10),3,0));

        panel.add(new JLabel("( Read Only )"),new GridBagConstraints(2,4,2,1,0.0,0.0
                        ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,3,0,10),3,0));

        /** labels */
        panel.add(new JLabel("User Name : "),new GridBagConstraints(0,5,2,1,0.0,0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(16,82,0,0),0,0));

        panel.add(new JLabel("Password : "),new GridBagConstraints(0,6,2,1,0.0,0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(12,87,0,0),0,0));

        panel.add(new JLabel("Confirm password : "),new GridBagConstraints(0,7,2,1,0.0,0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(11,40,10,0),0,0));

        /** text fields */
        panel.add(nameText,new GridBagConstraints(2,5,1,1,1.0,0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL ,new Insets(13,3,0,5),0,0));

        panel.add(passText,new GridBagConstraints(2,6,1,1,1.0,0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL ,new Insets(9,3,0,5),0,0));

        panel.add(passText2,new GridBagConstraints(2,7,1,GridBagConstraints.RELATIVE,1.0,0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL ,new Insets(10,3,10,5),0,0));

        // The add button sits in column 3 beside the confirm field on row 7.
        panel.add(addButton,new GridBagConstraints(3,7,0,GridBagConstraints.RELATIVE,0.0,0.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));

        /** add Center panel */
        setLayout(new BorderLayout());
        add(panel,BorderLayout.CENTER);
    }

    /**
     * Add a user.
     * Checks the permission and the input first,
     * then adds the user to the document and saves it.
     * 
     */
    public void add(){

        doc.getLogWriter().write(this,"push add button",0);
        
        String userName = nameText.getText().trim();
        char[] userPass = passText.getPassword();
        char[] userPass2 = passText2.getPassword();

        // check level
        if(!doc.getUserLevel().equals("Administrator")){
            // For a non-Administrator, a blank name or an empty password returns without any
            // message; only a fully filled form shows the permission error.
            if(userName == null || userName.trim().length()==0){
                // nothing entered
            } else if(userPass == null || userPass.length==0){
                // no password entered
            } else {
                Message.Msg(this,
                            "ERROR",
                            "ERR_LEVEL_NOT_PERMIT");
                doc.getLogWriter().write(this,"ADD ERROR: " + Message.getValue("ERR_LEVEL_NOT_PERMIT"),1);
            }
        }else{
            // check value
            if(userName == null || userName.trim().length()==0){
                Message.Msg(this,"ERROR","ERR_USER_NO_INPUT");
                doc.getLogWriter().write(this,"ADD ERROR: The user name is not inputted",1);

            } else {
                // String.valueOf on a char array compares content; two empty fields are equal, so
                // an empty password passes this check.
                if(!String.valueOf(userPass).equals(String.valueOf(userPass2))){
                    Message.Msg(this, "ERROR", "ERR_PASS_NOT_MATCH");
                    doc.getLogWriter().write(this,"ADD ERROR: " + Message.getValue("ERR_PASS_NOT_MATCH"),1);
                } else {
                    // add new user
                    String userLevel = getUserLevel();
                    // Example: entering "administrator" with Operator selected still stores the
                    // level Administrator and flips the radio button back.
                    if (userName.equalsIgnoreCase("Administrator")) {
                        // A user named Administrator always gets the Administrator level
                        if (!userLevel.equals("Administrator")) {
                            userLevel = "Administrator";
                            adminButton.setSelected(true);
                        }
                    }

                    // The new item gets the same selection callback as the items set up in init.
                    SSMUserListItem user = new SSMUserListItem() {
                        public void selectedFromTable() {
                            listSelectedAction(getObject());
                        }
                    };
                    UserObject2 object = new UserObject2(userName, String.valueOf(userPass), userLevel, "");
                    object.setDeletableFlag();
                    user.setObject(object);
                    // searchUser removes existing entries whose ID matches ignoring case, so
                    // adding an existing name replaces it; its return value is always -1 and is
                    // not used.
                    doc.searchUser(user);
                    doc.getUserList().add(user);
                    // Every add writes the whole list to the server at once; the boolean result is
                    // ignored.
                    doc.save();

                    // empty the text fields and select the default admin level
                    nameText.setText("");
                    passText.setText("");
                    passText2.setText("");
                    adminButton.setSelected(true);

                    // review list
                    reviewList();
                    // Logs the ID stored in the new object, not the raw field text.
                    doc.getLogWriter().write(this,
                                             "ADD NEW USER NAME: " + user.getObject().getUserID(), 
                                             1);
                }
            }
        }
    }

    /**
     * Delete a user.
     * Checks the selection and the permission first,
     * then removes the selected user and saves the document.
     * 
     */
    public void delete(){

        doc.getLogWriter().write(this,"delete",0);

        // check selected
        if( table.getSelectionModel().isSelectionEmpty()) {
            // With no selected row only a log line is written; the user sees no message.
            doc.getLogWriter().write(this,"DELETE ERROR: The line is not selected.",1);
        } else {
            // check level
            if(!doc.getUserLevel().equals("Administrator")){
                Message.Msg(this, "ERROR", Message.getValue("ERR_LEVEL_NOT_PERMIT"));
                doc.getLogWriter().write(this,"DELETE ERROR: "+ Message.getValue("ERR_LEVEL_NOT_PERMIT"),1);
                
            } else {
                // A declined confirmation returns here, before the table is hidden, so no
                // visibility has to be restored.
                if( !Message.Msg(this,"Question", "QUEST_DELETE", table.getValueAt(table.getSelectedRow(),0).toString()) ) {
                    return;
                }
                // Hidden JTable
                table.setVisible(false);
                // This index addresses both the table model and the document list, which
                // reviewList filled in the same order.
                int index = table.getSelectedRow();
                ArrayList ipList = doc.getUserList();
                // Check deletable flag

                Object object = ipList.get(index);
                if (object instanceof SSMUserListItem) {
                    SSMUserListItem user = (SSMUserListItem)object;
                    // Entries without the deletable flag stay; the table is made visible again
                    // before returning because it was hidden above.
                    if (!user.getObject().canDelete()) {
                        // Hidden JTable release
                        table.setVisible(true);
                        // Can't delete
                        Message.Msg(this, 
                                    "ERROR", 
                                    "ERR_USER_NOT_DELETE");
                        doc.getLogWriter().write(this, 
                                                 "DELETE ERROR: " + Message.getValue("ERR_USER_NOT_DELETE"), 
                                                 1);
                        return;
                    }
                }

                doc.getLogWriter().write(this,"DELETE USER NAME: " + table.getValueAt(index,0),1);  
                // delete it
                ((BaseTableModel)table.getModel()).removeRow(index);
                ipList.remove(index);

                doc.save();

                // clear selection and set to focus prev item
                table.clearSelection();

                // Moves the selection to the nearest remaining row. Example: with three rows,
                // deleting index 2 leaves two rows, so index becomes 1; deleting the only row
                // leaves index -1 and nothing is selected.
                if( index > table.getRowCount() -1 ) {
                    index = table.getRowCount() -1;
                }

                if( index > -1 ) {
                    table.setRowSelectionInterval(index,index);
                }
                // Hidden JTable release
                table.setVisible(true);
            }
        }
    }


    /**
     * Get the user group level.
     *
     * @return  A string which shows the user group level.
     */
    public String getUserLevel(){

        // Reads the radio group; if neither Administrator nor Operator is selected the result is
        // Operator-R.
        String opLevel;

        if(adminButton.isSelected()){
            opLevel = new String("Administrator");
        } else if(opButton.isSelected()){
            opLevel = new String("Operator");
        } else {
            opLevel = new String("Operator-R");
        }

        return opLevel;
    }

    /**
     * Changes the picked up list value.
     *
     * @param   object   The user information which has been picked up.
     */
    public void listSelectedAction(UserObject2 object){

        // Called through the item's selectedFromTable hook; fills only the name and level, leaving
        // both password fields as they were.
        if(object.getUserID() == null){
            nameText.setText("");
        } else {
            nameText.setText(object.getUserID());
        }

        // A missing group selects Administrator, and any group other than Administrator or
        // Operator selects Operator-R.
        if(object.getGroup() == null){
            adminButton.setSelected(true);
        } else {
            if(object.getGroup().equals("Administrator")){
                adminButton.setSelected(true);
            } else if(object.getGroup().equals("Operator")){
                opButton.setSelected(true);
            } else {
                op2Button.setSelected(true);
            }
        }
    }

    /**
     * Showing newly the user list.
     *
     * @return 	The item count of user list.
     */
    public int reviewList() {
        // The returned count is the list size, including any entries that are not SSMUserListItem
        // and so get no table row.
        int itemCount = 0;

        // Hidden JTable
        table.setVisible(false);
        // Hiding the table and clearing the selection stops selection events while the model is
        // being emptied and refilled.
        table.clearSelection();

        // Get Current Model of JTable
        BaseTableModel base = (BaseTableModel)table.getModel();

        // Remove from table
        base.remove();

        // Get new  user list from document
        SSMDocument docObject = doc;
        // Rows are added in list order, which keeps the table index equal to the list index that
        // delete relies on.
        ArrayList userList = docObject.getUserList();
        if (userList != null) {
            itemCount = userList.size();
            for (int i = 0; i < itemCount; i++) {
                Object object = userList.get(i);
                if (object instanceof SSMUserListItem) {
                    SSMUserListItem user = (SSMUserListItem)object;
                    base.addRow(user);
                }
            }        
        }

        // Reset Model of JTable
        table.setModel(base);
        table.setVisible(true);
        return itemCount;
    }
    /**
     * Draws the user-name cell as the user icon followed by the ID read from the row's own item
     * rather than from the cell value.
     */
    static class UserRenderer extends JLabel implements TableCellRenderer {
        final SSMUserPanel owner;
        
        public UserRenderer(SSMUserPanel panel) {
            super("", Util.userIcon, LEFT);
            owner = panel;
        }
        public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            // Selected rows become opaque with the table's selection background and black text;
            // unselected rows stay transparent.
            setForeground(t.getForeground());

            if( isSelected ) {
                setOpaque(true);
                setBackground(t.getSelectionBackground());
                setForeground(Color.black);
            } else {
                setOpaque(false);
            }

            // Get item
            Object obj = owner.table.getRow(row);
            if (obj instanceof SSMUserListItem) {
                SSMUserListItem user = (SSMUserListItem)obj;
                setText(user.getObject().getUserID());
                setFont(t.getFont());
            }
            return this;
        }
    }        

                
}
