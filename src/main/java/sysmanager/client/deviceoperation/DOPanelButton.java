/*
 * Custom-painted panel selection button. Its label is split at the first space into two centred
 * lines, and the background image depends on the enabled, pressed and hover states. On a mouse
 * press it sends an ActionEvent carrying its command to the listener given at construction. A
 * right-button press uses event id 1003 instead of ACTION_PERFORMED, so the listener can tell the
 * two apart.
 */
package sysmanager.client.deviceoperation;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import sysmanager.common.Util;

public class DOPanelButton extends JButton {

	private String 				label1,label2;			// Label1+label2
	private String				command = null;			// Command to Control Object Panel
	private String				label = null;	
	/**
	 * DOPanelControlObject compares only the upper byte (page & 0xFF00) of this value to decide
	 * which button shows as pressed.
	 */
	private int 				page = 0;		// Page Number + Panel Type
	/**
	 * Set from the same flg as setEnabled, but paint and press handling read only this field.
	 */
	private boolean				enable = true;			// Enable or Disenable
	private boolean				pressed = false;		// true-selected, false-not selected
	/**
	 * Toggled by mouse enter and exit; while true the label is drawn in bold.
	 */
	private boolean				enter = false;			// true-target on button, false-target out of button
	private int					x = 0;					// x axis
	private int					y = 0;					// y axis
	private ActionListener		l;
	private Font 				baseFont;				
	private Font 				boldFont;

	// Constructor
	public DOPanelButton(ActionListener l, String label, String command,int page,int x,int y,boolean flg) {
		this.l = l;		this.command = command;		this.label = label;
		this.page = page;	this.x = x;		this.y = y;
		this.enable = flg;

		// Plain and bold 12-point versions of the current font's face, built once so paint does
		// not create fonts.
		baseFont = new Font(getFont().getName(),getFont().PLAIN,12);
   		boldFont = new Font(getFont().getName(),getFont().BOLD,12);
   		
		setMargin(new Insets(10,10,10,10));		// Margin

		// Only the first space splits the label, so "Video Router Setup" gives "Video" and "Router
		// Setup". With no space, label2 is empty and paint draws a single line.
		if (label.indexOf(" ")!= -1){
			label1 = label.substring(0,label.indexOf(" "));							//label1 = 0
			label2 = label.substring(label.indexOf(" ")+1,label.length());			//label2 = label - label1
		}else{
			label1 = label;	label2 = "";
		}
		setEnabled(flg);

		// The action fires on mousePressed, not on click or release, so it happens on button-down;
		// JButton's own action firing is not used.
		addMouseListener(new MouseListener() {
			public void mouseClicked( MouseEvent e ) {}			 
			public void mousePressed( MouseEvent e ) {
				pressed_actionPerformed(e);
			}
			public void mouseReleased( MouseEvent e ) {}
			public void mouseEntered( MouseEvent e ) { enter = true; repaint();}
			public void mouseExited( MouseEvent e ) {enter = false;repaint();}
		});
	}

	/**
	 *	Get Functions
	 */
	public boolean getEnable() 	{ return this.enable; }
	/**
	 * Returns the part of the command after the first '#', not the label given to the constructor:
	 * "A#Main" gives "Main". With no '#' it returns an empty string.
	 */
	public String getLabel() {
		int num = command.indexOf('#');
		
		if(num != -1)  return command.substring(num+1,command.length());
		else				return new String();
	}
	public int getPage() 
								{ return page; }		// Page Number + Panel Type
	public String getCommand() 	
								{ return command; }		// Command sent to socket

	/**
	 * These only change the drawn background and never fire an action.
	 */
	public void setPressed() 	{pressed = true;repaint(); }
	public void setUnPressed() 	{pressed = false;repaint(); }
	/**
	 * Action Event of Button.
	 */
	public void pressed_actionPerformed(MouseEvent e) {
		// Presses on a button whose enable is false are dropped.
		if (enable) {
			// A non-zero mask means the right button; any other button sends a plain
			// ACTION_PERFORMED.
			int mask =  e.getModifiers() & e.BUTTON3_MASK;
			if (mask == 0) 	l.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,command));
			else  			l.actionPerformed(new ActionEvent(this,1003,command));	// right button
		}
	}

	/**
	 *	Button Paint Override
	 */
	public void update(Graphics g) {
		// Goes straight to paint, without clearing the background first.
		paint(g);										// To avoid Flickring
	}
	/**
	 * Replaces all of JButton's painting; the background image is scaled to the button's current
	 * size.
	 */
	public void paint(Graphics g) {
		Rectangle rect = getBounds();
		FontMetrics	fm;
		if (enable) {									// if ON
			if (enter) {
				g.setFont(boldFont);
				fm = getFontMetrics(boldFont);
			}  else {
				g.setFont(baseFont);
				fm = getFontMetrics(baseFont);
			}
			if (pressed) g.drawImage(Util.btn_orangeIcon.getImage(),0,0,getSize().width,getSize().height,this);
			else  		 g.drawImage(Util.btn_lightgreyIcon.getImage(),0,0,getSize().width,getSize().height,this);
		} else {
			g.setFont(baseFont);
			fm = getFontMetrics(baseFont);
			g.drawImage(Util.btn_darkgreyIcon.getImage(),0,0,getSize().width,getSize().height,this);
		}
		g.setColor(Color.black);
		// Baseline for vertical centring: with height 60, ascent 12 and descent 3 it is
		// (60+12-3)/2 = 34. Two-line labels sit 7 pixels above and below it, and each line is
		// centred by (width - stringWidth)/2.
		int font_y = (rect.height + fm.getAscent() - fm.getDescent())/2;
		if (label2.length() > 0 ) {
			g.drawString(label1, (rect.width-fm.stringWidth(label1))/2,font_y-7);
			g.drawString(label2, (rect.width-fm.stringWidth(label2))/2,font_y+7);
		} else {
			g.drawString(label1, (rect.width-fm.stringWidth(label1))/2,font_y);
		}
	}
}
