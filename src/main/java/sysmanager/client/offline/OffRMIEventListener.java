/*
 * Callback contract that extends RMIEventListener with a status-bar message, an error-mode status
 * message and a close request.
 */
package sysmanager.client.offline;

import sysmanager.client.clientcommon.RMIEventListener;

public interface OffRMIEventListener extends RMIEventListener{
    void setStatusBar_ErrorMode(String mes);
    void setStatusBar(String mes);
    void close();
}
