package sysmanager.client.setupsystem;

import sysmanager.client.clientcommon.TableItemInterface;
import sysmanager.common.UserObject2;

/**
 * This class represents the user information.
 *
 * @see SSMUserPanel
 * @see SSMDocument
 */
public class SSMUserListItem implements TableItemInterface {

    /** table column information */
    private final int USER = 0;
    private final int LEVEL = 1;

    /** user object */
    private UserObject2 userObject = null;

    /**
     * constructor
     */
    public SSMUserListItem() {
    }

    /**
     * Sets user object.
     *
     * @param object       a user object
     */
    public void setObject(UserObject2 object) {
        userObject = object;
    }

    /**
     * Returns user object.
     */
    public UserObject2 getObject() {
        return userObject;
    }


    /**
     * Nothing.
     * 
     * @param cell      an new cell value
     * @param column    a column index
     */
    public void setCell(Object cell, int column) {
    }


    /**
     * Get cell information.
     *
     * @param   column	    a column index
     * @return  a cell value which a column is expressed by "column"
     */
    public Object getCell(int column) {
        // Column 0 shows the user ID and every other column shows the group, so LEVEL is covered
        // by the else branch. A null value becomes an empty string, and an object must already be
        // set.
        if (column == USER) {
            String item = getObject().getUserID();
            if(item == null){
                return new String("");
            } 
            return new String(item);
        } else {
            String item = getObject().getGroup();
            if(item == null){
                return new String("");
            } 
            return new String(item);
        }
    }

    /**
     * Nothing when selected from table.
     */
    public void selectedFromTable() {
    }

    /**
     * Nothing when removed from table.
     */
    public void removedFromTable() {
    }
    
    /**
     * Always false.
     *  
     * @return  A boolean indicating whether the cell is editable(true) or not(false).
     * @param   A column index.
     */
    public boolean isCellEditable(int column) {
        // Every column is read only, so edits go through SSMUserPanel.add and not through setCell.
        return false;
    }
}
