/*
 * Mouse handler for the file table. Clicks sync the selection and then recall or add a preset, as
 * the file list does. Release clears the frame's drag flag. Press switches the table between
 * whole-row selection and single-cell selection, depending on the clicked column and on whether
 * the video button is selected.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class FileTableMouseListener extends MouseAdapter {
    final RecallMainFrame frame;
    FileTableMouseListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }
    
    public void mouseClicked(MouseEvent e) {
        // The selection sync comes first so the action that follows sees the clicked row.
        frame.listFile_valueChanged();
        if (frame.comboMode.getSelectedIndex() == frame.MODE_DIRECT)
            frame.buttonRecall_actionPerformed();
        else if (e.getClickCount() >= 2) {
            if (frame.isPresetEditable())
                frame.addPreset_actionPerformed();
            else
                frame.buttonRecall_actionPerformed();
        }
    }

    public void mouseReleased(MouseEvent event) {
        // isDragged is cleared on every release, whatever the press started.
        frame.isDragged = false;
    }

    public void mousePressed(MouseEvent event) {
        JTable table = (JTable)event.getSource();
         // Get the column index
        int column = table.columnAtPoint(event.getPoint());
        // columnAtPoint and rowAtPoint return -1 outside the table's cells; a column of -1 matches
        // neither branch, so nothing changes.
        int row = table.rowAtPoint(event.getPoint());

        // vk changes the column layout: when it is true, row-mode columns are 0, 1 and 4 and
        // cell-mode columns are 2 and 3; when it is false, row-mode columns are 0, 1 and 3 and
        // only column 2 is a cell column.
        boolean vk = frame.buttonVideo.isSelected();

        // Example: with vk false and cell selection on, a press in column 3 turns row selection
        // back on; with row selection on, a press in column 2 turns cell selection on instead.
        if (table.getCellSelectionEnabled() &&
        ((vk && (column == 0 || column == 1 || column == 4)) ||
        (!vk && (column == 0 || column == 1 || column == 3)))) {
            table.setRowSelectionAllowed(true);
            table.setColumnSelectionAllowed(false);
        } else if (!table.getCellSelectionEnabled() &&
        (column == 2 || (vk && column == 3))) {
            table.setCellSelectionEnabled(true);
            table.repaint();
            // Selects the pressed cell straight after the mode switch; toggle and extend are both
            // false, so it replaces any earlier selection.
            table.changeSelection(row,column,false,false);
        }
    }
};
