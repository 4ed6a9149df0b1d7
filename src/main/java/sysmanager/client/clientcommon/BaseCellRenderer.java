/*
 * Table cell renderer that paints editable cells light gray with black text and outlines the
 * focused cell, with separate rules for row selection mode and cell selection mode.
 */
package sysmanager.client.clientcommon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import sysmanager.common.Util;

public class BaseCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {


        // One renderer instance draws every cell, and DefaultTableCellRenderer keeps colors set
        // here as its unselected colors. Clearing them first stops one cell's gray from carrying
        // over to the next.
        this.setBackground(null);
        this.setForeground(null);
        Component comp = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

        //行選択
        if(table.getRowSelectionAllowed()) {
            // In row mode an editable cell is gray unless it is selected without focus, so the
            // focused editable cell stays gray inside a selected row.
            if(table.isCellEditable(row,column) && (!isSelected || hasFocus)) {
                this.setOpaque(true);
                this.setBackground(Color.lightGray);
                this.setForeground(Color.black);
            }//end of if

            //選択したセル
            if(hasFocus) {
                if(comp instanceof JLabel) {
                    ((JLabel)comp).setBorder(BorderFactory.createLineBorder(Util.selectCelBorderColor));
                }//end of if
            }//end of if
        }//end of if
        //セル選択
        else {
            // In cell mode editable cells stay gray even when selected; only selected cells that
            // can't be edited take the selection color.
            if(table.isCellEditable(row,column)) {
                this.setOpaque(true);
                this.setBackground(Color.lightGray);
                this.setForeground(Color.black);
            }//end of if
            else if(isSelected) {
                this.setOpaque(true);
                this.setBackground(Util.selectedCelBorderColor);
                this.setForeground(Color.black);
            }//end of if
            //選択したセル
            int x = table.getSelectedColumn();
            int y = table.getSelectedRow();
            if(hasFocus) {
                if(comp instanceof JLabel) {
                    ((JLabel)comp).setBorder(BorderFactory.createLineBorder(Util.selectCelBorderColor,2));
                }//end of if
            }//end of if
            else if(x == column && y == row) {
                if(comp instanceof JLabel) {
                    ((JLabel)comp).setBorder(BorderFactory.createLineBorder(Util.selectedCelBorderColor,2));
                }//end of if
            }//end of if
        }//end of else
        return comp;
    }//end of getTableCellRendererComponent(JTable,Object,boolean,boolean,int,int)
}//end of class BaseCellRenderer
