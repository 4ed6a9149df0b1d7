/*
 * Device stand-in: a plain stand-in for the switcher devices (control panel, MVS switcher, DME,
 * PFV-SP, FM data port, MAV) so that the project's code runs. It is not a rebuilt device. One
 * process listens on port 21 (FTP) and 10001 (daemon and tally lines) of each device's own
 * address, so that any other address refuses the connection like a missing device, and on the
 * gateway ports the client code computes. A device's address gives its kind and group: third
 * octet = device kind, second octet - 128 = group. Each device keeps its files
 * under <root>/<ip>/ (its FTP root); its replies are computed from those files and the commands
 * it gets.
 *
 * Usage: java -cp <classes> devicestub.DeviceStandIn <root-dir> [SysmgServer.xml]   (root: port 21)
 */
package devicestub;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceStandIn {

	/** the devices that are always there: panel, switcher, DME, PFV-SP, FM data port of group 1 */
	static final String[] ADDRESSES = {"127.129.1.1","127.129.2.1","127.129.3.1","127.129.4.1","127.129.10.1"};

	static boolean verbose = false;

	File root;
	/** ip -> Device */
	Map devices = new HashMap();
	Vector servers = new Vector();
	Vector sockets = new Vector();

	public static void main(String[] args) throws Exception {
		if(args.length < 1){
			System.err.println("usage: java devicestub.DeviceStandIn <root-dir> [SysmgServer.xml]");
			System.exit(1);
		}
		verbose = true;
		DeviceStandIn st = start(new File(args[0]),args.length > 1 ? new File(args[1]) : null);
		for(Iterator it = st.devices.values().iterator();it.hasNext();){
			Device d = (Device)it.next();
			System.out.println(d.ip+" "+d.name()+" -> "+d.dir.getAbsolutePath());
		}
		Thread.sleep(Long.MAX_VALUE);
	}

	/**
	 * Creates (and seeds on first start) the devices under root and starts listening.
	 * @param xml SysmgServer.xml whose addresses flagged <MAV>true</MAV> are MAVs; may be null
	 */
	public static DeviceStandIn start(File root,File xml) throws IOException {
		DeviceStandIn st = new DeviceStandIn();
		st.root = root;
		root.mkdirs();
		for(int i=0;i<ADDRESSES.length;i++)
			st.devices.put(ADDRESSES[i],new Device(st,ADDRESSES[i],false));
		Vector mav = mavAddresses(xml);
		for(int i=0;i<mav.size();i++)
			st.devices.put(mav.get(i),new Device(st,(String)mav.get(i),true));
		try{
			for(Iterator it = st.devices.keySet().iterator();it.hasNext();){
				String ip = (String)it.next();
				st.listen(21,ip,ip,true);
				st.listen(10001,ip,ip,true);
			}
			// gateway ports of every address, as common/Util.getGatewayPort numbers them
			for(Iterator it = st.devices.values().iterator();it.hasNext();){
				Device d = (Device)it.next();
				if(d.group < 1 || d.group > 4)
					continue;
				if(d.kind == 1 && !d.mav && d.unit >= 1 && d.unit <= 4){
					int port = 10000+2*(4*(d.group-1)+d.unit-1);
					st.listen(port,null,d.ip,false);
					if(port+1 != 10001)
						st.listen(port+1,null,d.ip,false);
				}else if(d.kind == 4 && d.unit >= 1 && d.unit <= 16){
					st.listen(10100+100*(d.group-1)+d.unit-1,null,d.ip,false);
				}
			}
		}catch(IOException e){
			st.stop();
			throw e;
		}
		return st;
	}

	/** closes every listener and connection */
	public void stop(){
		for(int i=0;i<servers.size();i++)
			close(servers.get(i));
		Object[] s = sockets.toArray();
		for(int i=0;i<s.length;i++)
			close(s[i]);
	}

	/** the device of an address, null if there is none there */
	Device getDevice(String ip){
		return (Device)devices.get(ip);
	}

	/** listens on port of address bind (null: every address) for the device at ip */
	private void listen(final int port,String bind,final String ip,boolean needed) throws IOException {
		final ServerSocket ss = new ServerSocket();
		try{
			ss.bind(bind == null ? new InetSocketAddress(port) : new InetSocketAddress(bind,port));
		}catch(IOException e){
			ss.close();
			if(needed)
				throw e;
			System.err.println("device stand-in: port "+port+" ("+ip+") not available: "+e.getMessage());
			return;
		}
		servers.add(ss);
		Thread t = new Thread("devicestub-"+port){
			public void run(){
				while(true){
					final Socket s;
					try{
						s = ss.accept();
					}catch(IOException e){
						return;
					}
					Thread h = new Thread("devicestub-"+port+"-conn"){
						public void run(){
							serve(s,port,ip);
						}
					};
					h.setDaemon(true);
					h.start();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s,int port,String ip){
		sockets.add(s);
		Device d = getDevice(ip);
		try{
			if(port == 21)
				new FtpSession(d,s).run();
			else
				new LineSession(d,s).run();
		}catch(Exception e){
			log(d.ip+" "+e);
		}
		close(s);
		sockets.remove(s);
	}

	private static void close(Object o){
		try{
			if(o instanceof Socket)
				((Socket)o).close();
			else
				((ServerSocket)o).close();
		}catch(IOException e){
		}
	}

	/** addresses flagged <MAV>true</MAV> in a SysmgServer.xml */
	static Vector mavAddresses(File xml) throws IOException {
		Vector v = new Vector();
		if(xml == null || !xml.isFile())
			return v;
		String text = new String(Device.read(xml),"UTF-8");
		Matcher m = Pattern.compile("<IP_ADDRESS>\\s*([0-9.]+)(.*?)</IP_ADDRESS>",Pattern.DOTALL).matcher(text);
		while(m.find()){
			if(Pattern.compile("<MAV>\\s*true\\s*</MAV>").matcher(m.group(2)).find())
				v.add(m.group(1));
		}
		return v;
	}

	static void log(String s){
		if(verbose)
			System.out.println(s);
	}
}
