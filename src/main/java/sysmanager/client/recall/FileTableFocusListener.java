/*
 * When the file table gains focus, syncs the frame to the file selection and sets both preset
 * tables' grid colour to the background colour, so their grid lines no longer stand out.
 */
package sysmanager.client.recall;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import sysmanager.common.Util;

final class FileTableFocusListener extends FocusAdapter {
    final RecallMainFrame frame;
    FileTableFocusListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }
    
    public void focusGained(FocusEvent e) {
        frame.listFile_valueChanged();
        // Both indexes are used unconditionally, so listPreset must hold at least two tables
        // before focus can reach the file table.
        frame.listPreset[0].setGridColor(Util.backGroundColor);
        frame.listPreset[1].setGridColor(Util.backGroundColor);
    }
    
    public void focusLost(FocusEvent e) {
        RecallMainFrame.RecallDnDTable c = (RecallMainFrame.RecallDnDTable) e.getSource();
    }
};
