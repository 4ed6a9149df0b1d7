/*
 * Recall-specific RMI event listener type; declares nothing beyond RMIEventListener.
 */
package sysmanager.client.recall;

import sysmanager.client.clientcommon.RMIEventListener;

public interface RecallRMIEventListener extends RMIEventListener {
}
