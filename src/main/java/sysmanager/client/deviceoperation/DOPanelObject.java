/*
 * Record for one GUI connection: socket, name, address, port, a number and a state that starts at
 * NONE. It only stores values.
 */
package sysmanager.client.deviceoperation;

import java.net.Socket;

public class DOPanelObject {

	/**
	 * Values held in stat; setStat is the only way to change it.
	 */
	static final int NONE = -1;
	static final int READY = 0;
	static final int WAIT = 1;
	static final int DEAD = 2;

	private String name;
	private Socket sock;
	private String addr;
	private int	port;
	private int	no;
	private int	stat = NONE;	// NONE, READY, WAIT or DEAD
	
	/**
	 *	コンストラクタ
	 */
	public DOPanelObject(Socket sock,String name,String addr,int port,int no) {
		this.sock = sock;this.name = name;	this.addr = addr; this.port = port;	this.no = no;
	}
	/**
	 *	サービス
	 */
	public Socket 	getSocket() 	{ return sock;}
	public String 	getAddress() 	{ return addr;}
	public int		getNo()			{ return no;}
	public void		setNo(int no)	{ this.no = no;}
	public int		getStat()		{ return stat;}
	public void		setStat(int st)	{ stat = st;}
	public String	getName()		{ return name;}
}
