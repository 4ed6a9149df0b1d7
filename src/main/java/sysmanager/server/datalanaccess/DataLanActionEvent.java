/*
 * An ActionEvent that also carries a caller-supplied device list and OK vector, stored by
 * reference alongside the usual source, id and command.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.Vector;

public class DataLanActionEvent extends ActionEvent {

    private LinkedList deviceList;
    private Vector okArray;
    private String uploadFileName;

    public DataLanActionEvent(Object source, int id, String command, Vector vec,
                              LinkedList list) {
        super(source, id, command);
        this.deviceList = list;
        this.okArray = vec;
    }
}
