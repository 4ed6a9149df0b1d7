package sysmanager.client.setupsystem;

import java.rmi.RemoteException;
import java.util.ArrayList;

import sysmanager.client.ClientDocument;
import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;
import sysmanager.common.UserObject2;
import sysmanager.common.Util;

/**
 * This class executes several operations during viewing items in the panel.
 *
 * @see SSMMainFrame
 * @see ClientDocument
 */
public class SSMDocument {

    /** DEBUG mode */
    private final boolean DEBUG = Util.DEBUG;

    /** current user level */
    private String userLevel;

    /** list of users */
    private ArrayList userList = new ArrayList();

    /** client document */
    private ClientDocument clDoc;

    /** true once the user file has been read from the server */
    private boolean userFileRead = false;

    /**
     * Constructor. 
     */
    public SSMDocument(ClientDocument d) {
        super();
        clDoc = d;

        // Level 0 maps to Administrator, 1 to Operator and any other value to Operator-R.
        // SSMMainFrame and SSMUserPanel compare these exact strings, so the spelling must stay in
        // step.
        if(d.getUserLevel() == 0){
            setUserLevel("Administrator");
            
        } else if(d.getUserLevel() == 1){
            setUserLevel("Operator");
 
        } else {
            setUserLevel("Operator-R");
        }

        // A remote failure is logged, and the constructor still completes with an empty user list.
        try {
            ArrayList users = clDoc.getSysManagerInterface().readUserFile();
            // Create list of users
            for( int i = 0; i < users.size(); i++) {
                SSMUserListItem item = new SSMUserListItem();
                UserObject2 obj = (UserObject2)users.get(i);
                // Each loaded object gets its deletable flag here, as new users do in
                // SSMUserPanel.add, before canDelete is consulted on delete.
                obj.setDeletableFlag();
                item.setObject(obj);
                userList.add(item);
                clDoc.getLogWriter().write(this,"User name:" + obj.getUserID(),2);
            }
            userFileRead = true;
        } catch(RemoteException e) {
            clDoc.getErrorWriter().write(e);
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A searching of user
     *
     * @param item a user object
     * @return always -1
     */
    public int searchUser(SSMUserListItem item) {
        // Get object
        UserObject2 target = item.getObject();
        // Despite its name, this removes every listed user whose ID matches the target's ID, so
        // that add replaces a user rather than listing it twice. A missing object, ID or list
        // removes nothing, and the result is always -1.
        if (target == null) {
            return -1;
        }

        // Get user name
        String userName = target.getUserID();
        if (userName == null) {
            return -1;
        }

        // Get user list
        ArrayList list = getUserList();
        if (list == null) {
            return -1;
        }

        // Remove user
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof SSMUserListItem) {
                SSMUserListItem user = (SSMUserListItem)object;
                UserObject2 userObject = user.getObject();
                if (userObject == null) {
                    continue;
                }
                String name = userObject.getUserID();
                if (name == null) {
                    continue;
                }
                // The match ignores case, so adding "bob" removes an existing "Bob".
                if (name.equalsIgnoreCase(userName)) {
                    list.remove(user);
                }
            }
        }
        return -1;
    }

    /**
     * Saves user list using user file.
     *
     * @return  true for success , else false
     */
    public boolean save() {
        boolean resultUser;
        clDoc.getLogWriter().write(this,"save",0);   
        resultUser = false;

        // The user file is not written when it could not be read, so the server copy is kept.
        if (!userFileRead) {
            return resultUser;
        }

        // Only SSMUserListItem entries holding a non-null object are written, in list order. A
        // null list counts as success without calling the server.
        if (userList != null) {
            ArrayList users = new ArrayList();
            for(int i=0;i<userList.size();i++){
                if(userList.get(i) instanceof SSMUserListItem) {
                    UserObject2 userObject = ((SSMUserListItem)userList.get(i)).getObject();
                    if (userObject != null) {
                        users.add(userObject);
                    }
                }
            }
            // A remote failure is logged and reported as false. The in-memory list is kept as it
            // was.
            try {
                // Write to userFile
                resultUser = clDoc.getSysManagerInterface().writeUserFile(users);
            } catch(RemoteException e){
                clDoc.getErrorWriter().write(e);
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            resultUser = true;
        }
        return resultUser;
    }


    /**
     * Get user level.
     * 
     * @return user level
     */
    public String getUserLevel() {
        return userLevel;
    }

    /**
     * Set user level.
     * 
     * @param level user level to set
     */
    public void setUserLevel(String level) {
        userLevel = level;
    }

    /**
     * Get user list.
     * 
     * @return user list
     */
    public ArrayList getUserList() {
        return userList;
    }

    /**
     * Set user list.
     * 
     * @param list user list to set
     */
    public void setUserList(ArrayList list) {
        userList = list;
    }

    /**
     * Get LogWriter object.
     *
     * @return 	LogWriter object
     */
    public LogWriter getLogWriter() {
        return clDoc.getLogWriter();
    }

    /**
     * Get ErrorWriter object.
     *
     * @return 	ErrorWriter object
     */
    public ErrorWriter getErrorWriter() {
        return clDoc.getErrorWriter();
    }

}
