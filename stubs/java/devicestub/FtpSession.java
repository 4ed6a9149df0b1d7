/*
 * Part of the device stand-in (see DeviceStandIn): one FTP control connection to port 21. Any
 * user and password log in; the device's folder is the root. Data connections in active (PORT)
 * or passive (PASV, EPSV) mode.
 */
package devicestub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

class FtpSession {

	Device d;
	Socket s;
	InputStream in;
	OutputStream out;
	String cwd = "/";
	InetSocketAddress port;
	ServerSocket pasv;

	FtpSession(Device d,Socket s) throws IOException {
		this.d = d;
		this.s = s;
		in = s.getInputStream();
		out = s.getOutputStream();
	}

	void run() throws IOException {
		try{
			reply("220 "+d.ip+" "+d.name()+" FTP server ready");
			String line;
			while((line = readLine()) != null){
				DeviceStandIn.log(d.ip+" ftp < "+line);
				String verb = line.trim(), arg = "";
				int sp = verb.indexOf(' ');
				if(sp > 0){
					arg = verb.substring(sp+1).trim();
					verb = verb.substring(0,sp);
				}
				verb = verb.toUpperCase();
				if(verb.equals("QUIT")){
					reply("221 Goodbye");
					return;
				}
				command(verb,arg);
			}
		}finally{
			if(pasv != null)
				pasv.close();
		}
	}

	private void command(String verb,String arg) throws IOException {
		String path = Device.resolve(cwd,arg);
		File f = d.file(path);
		if(verb.equals("USER")){
			reply("331 Password required");
		}else if(verb.equals("PASS")){
			reply("230 Logged in");
		}else if(verb.equals("TYPE") || verb.equals("NOOP") || verb.equals("MODE") || verb.equals("STRU")){
			// TYPE, MODE and STRU get 200 whatever their argument, but every transfer copies the
			// file's bytes unchanged, so TYPE A does not convert line ends to CRLF as FTP's ASCII
			// type does.
			reply("200 OK");
		}else if(verb.equals("SYST")){
			reply("215 UNIX Type: L8");
		}else if(verb.equals("PWD")){
			reply("257 \""+cwd+"\"");
		}else if(verb.equals("CWD") || verb.equals("CDUP")){
			if(verb.equals("CDUP"))
				path = Device.resolve(cwd,"..");
			if(d.file(path).isDirectory()){
				cwd = path;
				reply("250 CWD command successful");
			}else{
				reply("550 "+path+": No such directory");
			}
		}else if(verb.equals("MKD")){
			reply(f.mkdir() ? "257 \""+path+"\" created" : "550 "+path+": cannot create");
		}else if(verb.equals("RMD") || verb.equals("DELE")){
			// RMD and DELE behave alike here: either one removes a file or an empty directory,
			// whereas in FTP DELE is for files and RMD is for directories.
			reply(f.exists() && f.delete() ? "250 "+verb+" command successful" : "550 "+path+": No such file");
		}else if(verb.equals("SIZE")){
			d.retrieving(path);
			reply(f.isFile() ? "213 "+f.length() : "550 "+path+": No such file");
		}else if(verb.equals("PORT")){
			String[] a = arg.split(",");
			if(a.length != 6){
				reply("501 Syntax error");
				return;
			}
			port = new InetSocketAddress(a[0]+"."+a[1]+"."+a[2]+"."+a[3],
				Integer.parseInt(a[4].trim())*256+Integer.parseInt(a[5].trim()));
			reply("200 PORT command successful");
		}else if(verb.equals("PASV") || verb.equals("EPSV")){
			if(pasv != null)
				pasv.close();
			pasv = new ServerSocket(0,1,s.getLocalAddress());
			int p = pasv.getLocalPort();
			if(verb.equals("EPSV"))
				reply("229 Entering Extended Passive Mode (|||"+p+"|)");
			else
				reply("227 Entering Passive Mode ("+s.getLocalAddress().getHostAddress().replace('.',',')+","+(p>>8)+","+(p&255)+")");
		}else if(verb.equals("RETR")){
			d.retrieving(path);
			if(!f.isFile()){
				reply("550 "+path+": No such file");
				return;
			}
			Socket ds = open();
			if(ds == null)
				return;
			InputStream fin = new FileInputStream(f);
			try{
				copy(fin,ds.getOutputStream());
			}finally{
				fin.close();
				ds.close();
			}
			reply("226 Transfer complete");
		}else if(verb.equals("STOR")){
			if(!f.getParentFile().isDirectory()){
				reply("553 "+path+": No such directory");
				return;
			}
			Socket ds = open();
			if(ds == null)
				return;
			OutputStream fout = new FileOutputStream(f);
			try{
				copy(ds.getInputStream(),fout);
			}finally{
				fout.close();
				ds.close();
			}
			d.stored(path);
			reply("226 Transfer complete");
		}else if(verb.equals("NLST") || verb.equals("LIST")){
			// options such as -F (directories marked with '/') come first
			boolean mark = false;
			while(arg.startsWith("-")){
				mark |= arg.startsWith("-F");
				int sp = arg.indexOf(' ');
				arg = sp < 0 ? "" : arg.substring(sp+1).trim();
			}
			path = Device.resolve(cwd,arg);
			String[] names = d.file(path).list();
			if(names == null){
				reply("550 "+path+": No such directory");
				return;
			}
			Arrays.sort(names);
			SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm",Locale.US);
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<names.length;i++){
				File e = new File(d.file(path),names[i]);
				if(verb.equals("LIST"))
					sb.append(e.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--").append(" 1 root root ")
						.append(e.length()).append(" ").append(fmt.format(new Date(e.lastModified()))).append(" ");
				sb.append(names[i]).append(mark && e.isDirectory() ? "/" : "").append("\r\n");
			}
			Socket ds = open();
			if(ds == null)
				return;
			try{
				ds.getOutputStream().write(sb.toString().getBytes("ISO-8859-1"));
			}finally{
				ds.close();
			}
			reply("226 Transfer complete");
		}else if(verb.equals("SITE") && arg.equalsIgnoreCase("reboot")){
			d.reboot();
			reply("200 SITE REBOOT command successful");
		}else{
			reply("502 "+verb+" not implemented");
		}
	}

	/** 150, then the data connection (null after 425) */
	private Socket open() throws IOException {
		reply("150 Opening BINARY mode data connection");
		Socket ds = null;
		try{
			if(pasv != null){
				pasv.setSoTimeout(10000);
				ds = pasv.accept();
				pasv.close();
				pasv = null;
			}else{
				ds = new Socket();
				ds.connect(port,10000);
			}
			ds.setSoTimeout(30000);
		}catch(Exception e){
			reply("425 Cannot open data connection");
			return null;
		}
		return ds;
	}

	private static void copy(InputStream from,OutputStream to) throws IOException {
		byte[] b = new byte[8192];
		int n;
		while((n = from.read(b)) >= 0)
			to.write(b,0,n);
		to.flush();
	}

	private void reply(String r) throws IOException {
		DeviceStandIn.log(d.ip+" ftp > "+r);
		out.write((r+"\r\n").getBytes("ISO-8859-1"));
		out.flush();
	}

	private String readLine() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while((c = in.read()) != '\n'){
			if(c < 0)
				return b.size() > 0 ? b.toString("ISO-8859-1") : null;
			if(c != '\r')
				b.write(c);
		}
		return b.toString("ISO-8859-1");
	}
}
