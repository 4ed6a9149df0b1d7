package sysmanager.client.deviceoperation;

import java.util.ArrayList;

public class DOPanelControlObject {

	private ArrayList list = new ArrayList();		// Panel Button ArrayList
	private int		page = -1;
	private String name;

	
	public void addPanel(DOPanelButton obj) {	
		page = 0x7311;
		list.add(obj);	 
	}
	
	/**
	 * Get Functions
	 */
	public String getName()		{ return name; }		// Name
	public int    getPage() 	{ return page; }
	/**
	 * Set Functions
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPage(int page) {
		this.name = new String();
		for (int i=0;i<list.size();i++) {
			DOPanelButton obj = (DOPanelButton)list.get(i);
			// buttons are matched by the upper byte of the page
			if ( (obj.getPage() & 0xFF00) == (page & 0xFF00)) {
				obj.setPressed();
				this.name = obj.getCommand();
			} else {
				obj.setUnPressed();
			}
		}
		this.page = page;
	}

}
