/*
 * Part of the device stand-in (see DeviceStandIn): one device, its files under <root>/<ip>/ and
 * its tally values. Not a rebuilt device; it does what the project's code asks of it.
 *
 * Files (FTP paths): /PROC/FTP.CNF, /PROC/STATUS; /CTRL/COMMAND -> /CTRL/RESULT; /GET (GET_DIR);
 * /PUT (PUT_DIR); /DATA holds what the device keeps (PFV-SP: /DATA/SLOT<n>/); a panel also has
 * /tmp/sysmgr and the PIE folders under /mnt/data/user/root; a MAV has /_SRAM_STUP2.
 * In DEV_0000.SFC the stand-in keeps a still's folder number in byte 10 of its record.
 */
package devicestub;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;

class Device {

	static final String XPT = "Engineering Setup@Panel@Xpt Assign@";
	static final String THUMB = "Frame Mem@Recall@Recall Thumbnail@FM";
	static final String SFC = "/DATA/DEV_0000.SFC";
	static final String[] BOARDS = {"HKSP-525","HKSP-1125","HKSP-008HD","HKSP-313","HKSP-105"};

	DeviceStandIn owner;
	String ip;
	int kind;
	int group;
	int unit;
	boolean mav;
	File dir;
	/** tally key -> line "path#values"; list entries are keyed "path#first value" */
	Map tallies = new LinkedHashMap();
	Vector sessions = new Vector();

	Device(DeviceStandIn owner,String ip,boolean mav) throws IOException {
		this.owner = owner;
		this.ip = ip;
		this.mav = mav;
		StringTokenizer st = new StringTokenizer(ip,".");
		st.nextToken();
		group = Integer.parseInt(st.nextToken())-128;
		kind = Integer.parseInt(st.nextToken());
		unit = Integer.parseInt(st.nextToken());
		dir = new File(owner.root,ip);
		boolean first = !dir.exists();
		if(first && kind == 10){
			// the FM data port reaches the frame memory of its switcher (a.b.2.d): one DATA folder
			dir.mkdirs();
			Files.createSymbolicLink(file("/DATA").toPath(),new File(owner.root,"127."+(group+128)+".2."+unit+"/DATA").getAbsoluteFile().toPath());
		}
		String[] dirs = {"/PROC","/CTRL","/GET","/PUT","/DATA"};
		for(int i=0;i<dirs.length;i++)
			file(dirs[i]).mkdirs();
		// a device is idle at start: no command is pending
		file("/CTRL/COMMAND").delete();
		file("/CTRL/RESULT").delete();
		if(first)
			seed();
		initTallies();
	}

	String name(){
		if(mav)
			return "MAV";
		switch(kind){
			case 1: return "panel";
			case 2: return "switcher";
			case 3: return "DME";
			case 4: return "PFV-SP";
			case 10: return "FM data port";
		}
		return "device";
	}

	// ---- files -------------------------------------------------------------------------------

	/** an absolute FTP path with "." and ".." resolved against cwd */
	static String resolve(String cwd,String arg){
		String p = arg.startsWith("/") ? arg : cwd+"/"+arg;
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(p,"/");
		while(st.hasMoreTokens()){
			String s = st.nextToken();
			if(s.equals("..")){
				if(!v.isEmpty())
					v.remove(v.size()-1);
			}else if(!s.equals(".")){
				v.add(s);
			}
		}
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<v.size();i++)
			sb.append("/").append(v.get(i));
		return sb.length() == 0 ? "/" : sb.toString();
	}

	File file(String path){
		return new File(dir,path.substring(1));
	}

	private void seed() throws IOException {
		write("/PROC/FTP.CNF","COMMAND:/CTRL/COMMAND\nRESULT:/CTRL/RESULT\nSTATUS:/PROC/STATUS\n"
			+"PUT_DIR:/PUT\nPUT_RESULT:YES\nGET_DIR:/GET\n");
		if(mav){
			byte[] b = new byte[256];
			for(int i=0;i<b.length;i++)
				b[i] = (byte)(i*7+unit);
			write("/_SRAM_STUP2",b);
			return;
		}
		if(kind == 4){
			write("/DATA/SLOT0/SP300_ERROR.DAT","PFV-SP "+ip+" error log\nHKSP-300\n[Error Log]\n");
			StringBuffer sb = new StringBuffer("[Unit Info]\n1:PFV-SP "+ip+":0:HKSP-300:0:SP"+group+unit+":0:100\n");
			for(int n=1;n<=BOARDS.length;n++)
				sb.append(n+1).append(":SLOT ").append(n).append(":0:").append(BOARDS[n-1]).append(":0:SP")
					.append(group).append(unit).append(n).append(":0:100\n");
			sb.append("[Module Info]\n1:0:0:CPU:100\n");
			write("/DATA/SLOT0/SP300_ID.DAT",sb.toString());
			return;
		}
		String model = kind == 1 ? "MKS8010A" : kind == 3 ? "DME7000" : "MVS8000A";
		write("/DATA/STATUS.DAT","System:Model:"+model+"\nPower1:Exist:OK\nPower1:Status:OK\nFan:Status:OK\nCPU:Status:OK\n");
		write("/DATA/VERSION.DAT","7.20 (2009.10.22)\nCPU:V7.20\nIO:V7.20\n");
		if(kind == 1){
			write("/DATA/PNL_0000.PST","PANEL SETUP "+ip+"\n");
			file("/tmp/sysmgr").mkdirs();
			write("/mnt/data/user/root/USER1/PIE/DEMO.EST","EST DEMO\n");
			write("/mnt/data/user/root/MFSFILES/USER1/PIE/DEMO.EST","EST DEMO\n");
		}
		if(kind == 2 || kind == 10){
			// frame memory table of 100 registers: stills, a 4-frame clip and a 2-frame pair clip
			byte[] t = new byte[52+100*13];
			register(t,1,'M',"STILL001",0);
			register(t,2,'M',"STILL002",1);
			register(t,3,'S',"STILL002",1);
			register(t,4,'M',"STILL003",1);
			for(int i=0;i<4;i++)
				register(t,11+i,'M',"CLIP000"+i,2);
			for(int i=0;i<2;i++){
				register(t,21+i,'M',"RACE000"+i,2);
				register(t,23+i,'S',"RACE000"+i,2);
			}
			for(int i=48;i<t.length;i++)
				t[36+i%4] ^= t[i];
			write(SFC,t);
		}
	}

	/** a used record of the frame memory table and its FMEM thumbnail */
	private void register(byte[] t,int reg,char mst,String name,int folder) throws IOException {
		int o = 52+(reg-1)*13;
		t[o] = (byte)mst;
		for(int i=0;i<name.length();i++)
			t[o+1+i] = (byte)name.charAt(i);
		t[o+10] = (byte)folder;
		t[o+12] = 1;
		// thumbnail: 64-byte header, then an 84x63 24-bit BMP
		int w = 84, h = 63, size = 54+w*3*h;
		byte[] b = new byte[64+size];
		for(int i=0;i<name.length();i++)
			b[i] = (byte)name.charAt(i);
		b[64] = 'B';
		b[65] = 'M';
		int[] head = {2,size, 10,54, 14,40, 18,w, 22,h, 26,1, 28,24, 34,w*3*h};
		for(int i=0;i<head.length;i+=2)
			for(int k=0;k<4;k++)
				b[64+head[i]+k] = (byte)(head[i+1]>>(8*k));
		for(int y=0;y<h;y++)
			for(int x=0;x<w;x++){
				int p = 64+54+(y*w+x)*3;
				b[p] = (byte)(x*3);
				b[p+1] = (byte)(y*4);
				b[p+2] = (byte)(reg*40+(mst == 'S' ? 128 : 0));
			}
		write("/DATA/"+fmem(reg),b);
		// register file, compressed as an SF2: the 0x30-byte header, then the deflated frame, here
		// this BMP (what the converter stand-ins in stubs/bin read after an SFM's header)
		ByteArrayOutputStream sf2 = new ByteArrayOutputStream();
		sf2.write(b,0,0x30);
		DeflaterOutputStream z = new DeflaterOutputStream(sf2);
		z.write(b,64,size);
		z.close();
		write("/DATA/"+fmem(reg).replaceFirst("SFT$","SF2"),sf2.toByteArray());
	}

	/** run after a file came in by STOR */
	synchronized void stored(String path) throws IOException {
		if(path.equals("/CTRL/COMMAND")){
			command();
		}else if(path.startsWith("/PUT/")){
			String rel = path.substring(5);
			if(move(file(path),file("/DATA/"+rel))){
				append("/CTRL/RESULT",path+":OK\n");
				// a still stored in a register: the device makes its thumbnail
				if(rel.matches("FME[MX].{4}\\.SF[M2]"))
					thumbnail(rel);
			}
		}
	}

	/** FMEM_nnn.SFT of a register file: its frame (a BMP after the 0x30-byte header, deflated in an SF2) at 84x63 */
	private void thumbnail(String reg) throws IOException {
		byte[] b = read(file("/DATA/"+reg));
		InputStream in = new ByteArrayInputStream(b,0x30,b.length-0x30);
		if(reg.endsWith("2"))
			in = new InflaterInputStream(in);
		BufferedImage frame = ImageIO.read(in);
		if(frame == null)
			return;
		BufferedImage t = new BufferedImage(84,63,BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = t.createGraphics();
		g.drawImage(frame,0,0,84,63,null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[64]);
		ImageIO.write(t,"bmp",out);
		write("/DATA/"+reg.substring(0,reg.length()-4)+".SFT",out.toByteArray());
	}

	/** refreshes the files that are computed when they are read */
	synchronized void retrieving(String path) throws IOException {
		if(path.equals("/PROC/STATUS")){
			write(path,"FREE_SPACE:"+dir.getUsableSpace()+"\n");
		}else if(path.equals("/CTRL/CONFIG") && kind == 4){
			// one line per slot holding files: <slot> : <board> : <file> : ...
			StringBuffer sb = new StringBuffer();
			for(int n=0;n<=16;n++){
				String[] f = file("/DATA/SLOT"+n).list();
				if(f == null || f.length == 0)
					continue;
				Arrays.sort(f);
				sb.append((1000+n+"").substring(1)).append(" : ").append(n == 0 ? "HKSP-300" : value("SLOT0@CPU@Model Name@Slot"+n));
				for(int i=0;i<f.length;i++)
					sb.append(" : ").append(f[i]);
				sb.append("\n");
			}
			write(path,sb.toString());
		}
	}

	/** the lines "GET <name>" of /CTRL/COMMAND: copies each kept file to GET_DIR and writes /CTRL/RESULT */
	private void command() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file("/CTRL/COMMAND")),"ISO-8859-1"));
		StringBuffer res = new StringBuffer();
		String line;
		while((line = in.readLine()) != null){
			line = line.trim();
			if(!line.startsWith("GET "))
				continue;
			String name = line.substring(4).trim();
			String from, to;
			if(kind == 4){
				// PFV-SP: GET <slot>:<file>
				int c = name.indexOf(':');
				String t0 = c < 0 ? "" : name.substring(0,c).trim();
				String item = name.substring(c+1).trim();
				int n = -1;
				try{
					n = Integer.parseInt(t0);
				}catch(NumberFormatException e){
				}
				from = "/DATA/SLOT"+n+"/"+item;
				to = "/GET/"+t0+"/"+item;
			}else{
				from = "/DATA/"+name;
				// frame memories are kept compressed
				if(!file(from).isFile() && name.endsWith(".SFM"))
					from = from.substring(0,from.length()-4)+".SF2";
				else if(!file(from).isFile() && name.endsWith(".SFA"))
					from = from.substring(0,from.length()-4)+".SF4";
				to = "/GET/"+from.substring(6);
			}
			res.append(to).append(copy(file(from),file(to)) ? ":OK\n" : ":NG\n");
		}
		in.close();
		write("/CTRL/RESULT",res.toString());
		file("/CTRL/COMMAND").delete();
	}

	void reboot(){
		DeviceStandIn.log(ip+" reboot");
	}

	// ---- daemon and tally lines ---------------------------------------------------------------

	private void initTallies(){
		if(kind == 4){
			for(int n=1;n<=16;n++)
				set("SLOT0@CPU@Model Name@Slot"+n,n <= BOARDS.length ? BOARDS[n-1] : "None");
			for(int n=1;n<=16;n++)
				set("SLOT0@CPU@Slot Name@Slot"+n,"SLOT"+n);
			return;
		}
		if(kind != 1 || mav)
			return;
		set("Misc@Enable@Port Enable@System Manager","true");
		for(int k=0;k<8;k++)
			set("Engineering Setup@Panel@Prefs/Utility@Set@"+k,"0,0");
		set("Info@Status Report","false");
		set("Panel@Panel GPI IN Status","false");
		for(int n=1;n<8;n+=2)
			set("Frame Mem@Clip@Pair@FM"+n+"&"+(n+1),"false");
		set(THUMB.substring(0,THUMB.length()-2)+"Pair","false");
		for(int n=1;n<=8;n++){
			set(THUMB+n,"Black");
			set("Frame Mem@Clip@Play@FM"+n,"0,0");
			set("Frame Mem@Clip@Loop@FM"+n,"0,0");
			set("Frame Mem@Clip@Out Time@FM"+n,"0,0");
		}
		String[] me = {"P/P","M/E-1","M/E-2","M/E-3"};
		for(int i=0;i<me.length;i++)
			for(int k=1;k<=4;k++)
				set(me[i]+"@Key"+k+"@Transition@KeyON","false");
		set("16@Frame Mem@Status@Folder Name Sense","0,Default,1,STILLS,2,CLIPS,3,,4,,5,,6,,7,,8,,9,,10,,11,");
		// crosspoint assignment (Offline Setup)
		String[] col = {"Orange","Green","Yellow"};
		for(int n=1;n<=128;n++){
			set(XPT+"Source@List",n+",IN"+n+",IN"+n+","+col[(n-1)%3]);
			set(XPT+"Assign",n+","+n+","+n);
			set(XPT+"Inhibit",n+",false");
		}
		set(XPT+"Xpt Shift Mode","Main,Off");
		for(int n=1;n<=14;n++)
			set(XPT+"Xpt Shift Mode","Sub "+n+",Off");
		String[] banks = {"PP","ME1","ME2","ME3"};
		for(int i=0;i<banks.length;i++)
			set(XPT+"Table Assign",banks[i]+",Main");
		for(int t=1;t<=14;t++)
			for(int b=1;b<=128;b++){
				set(XPT+"Table"+t+" Button Assign@Assign",b+","+b);
				set(XPT+"Table"+t+" Button Assign@Inhibit",b+",false");
			}
	}

	/** one line from port 10001 or a gateway port */
	synchronized void line(LineSession ls,String text){
		DeviceStandIn.log(ip+" < "+text);
		int sp = text.indexOf(' ');
		if(sp < 0)
			return;
		String verb = text.substring(0,sp);
		String arg = text.substring(sp+1);
		int h = arg.indexOf('#');
		if(verb.equals("put") && h > 0){
			put(ls,arg.substring(0,h),arg.substring(h+1));
		}else if(verb.equals("add") || verb.equals("read")){
			if(verb.equals("add"))
				ls.subs.add(arg);
			Vector v = lookup(arg);
			for(int i=0;i<v.size();i++)
				ls.send((String)v.get(i));
		}
	}

	/** the current lines of a path: the path itself, its list entries or the paths below it */
	private Vector lookup(String p){
		Vector v = new Vector();
		int fs = p.indexOf("Frame Mem@Status@Folder Status@");
		if(fs >= 0){
			v.add(p+"#"+folderStatus(Integer.parseInt(p.substring(p.lastIndexOf('@')+1).trim())));
			return v;
		}
		for(Iterator it = tallies.entrySet().iterator();it.hasNext();){
			Map.Entry e = (Map.Entry)it.next();
			String key = (String)e.getKey();
			if(key.equals(p) || key.startsWith(p+"#") || key.startsWith(p+"@"))
				v.add(e.getValue());
		}
		if(v.isEmpty() && kind == 4)
			v.add(p+(p.endsWith("@Error") || p.endsWith("@Warning") ? "#None" : "#***"));
		return v;
	}

	private void put(LineSession ls,String path,String val){
		if(kind == 4){
			// PFV-SP: kept, not answered
			tallies.put(path,path+"#"+val);
			return;
		}
		ls.subs.add(path);
		String[] f = val.split(",",-1);
		if(path.startsWith("File@")){
			transfer(ls,path,f[f.length-1].trim());
		}else if(path.endsWith("Frame Mem@Clip@Internal Table")){
			ls.send(path+"#"+clip(Integer.parseInt(val.trim())));
		}else if(path.startsWith("Frame Mem@Store@FM")){
			set(path,store(path.substring(path.lastIndexOf("FM")+2),f));
		}else if(path.equals(XPT+"Source@Name") || path.equals(XPT+"Source@LCD Color")){
			String line = (String)tallies.get(XPT+"Source@List#"+f[0]);
			if(line != null && f.length > 1){
				String[] s = line.substring(line.indexOf('#')+1).split(",",-1);
				s[path.endsWith("Name") ? 2 : 3] = f[1];
				set(XPT+"Source@List",s[0]+","+s[1]+","+s[2]+","+s[3]);
			}
		}else{
			if(path.startsWith("Frame Mem@Clip@Recall@FM") && f.length > 1 && f[1].length() > 0){
				// the output now shows the clip: 205 (main) or 211 (sub), name, 4 characters
				char c = f[1].charAt(0) == 'S' ? (char)211 : (char)205;
				set(THUMB+path.substring(path.lastIndexOf("FM")+2),c+f[1].substring(1)+"0000");
			}
			set(path,val);
		}
	}

	/** keeps a value and sends it to every session that added or put its path */
	private void set(String path,String val){
		String key = path.startsWith(XPT) ? path+"#"+val.split(",",-1)[0] : path;
		String line = path+"#"+val;
		tallies.put(key,line);
		Object[] s = sessions.toArray();
		for(int i=0;i<s.length;i++){
			if(((LineSession)s[i]).subs.contains(path))
				((LineSession)s[i]).send(line);
		}
	}

	private String value(String key){
		String line = (String)tallies.get(key);
		return line == null ? "" : line.substring(line.indexOf('#')+1);
	}

	/** put File@Upload|Download@ControlPanel#<code>,<reg>,/tmp/sysmgr/<file> */
	private void transfer(LineSession ls,String path,String staged){
		String name = staged.substring(staged.lastIndexOf('/')+1);
		File s = file(resolve("/",staged));
		File kept = file("/DATA/"+name);
		boolean ok = false;
		try{
			// Upload: the panel gives the file; Download: the panel takes it
			ok = path.indexOf("@Upload@") > 0 ? copy(kept,s) : move(s,kept);
		}catch(IOException e){
			DeviceStandIn.log(ip+" "+e);
		}
		ls.send("FILEXFER@Result#"+staged+","+(ok ? "OK" : "File Not Found"));
	}

	/** the frame memory table of this panel's switcher (a.b.2.d), null if none */
	private byte[] table(){
		Device sw = owner.getDevice("127."+(group+128)+".2."+unit);
		try{
			return sw == null || !sw.file(SFC).isFile() ? null : read(sw.file(SFC));
		}catch(IOException e){
			return null;
		}
	}

	/** 2 hex digits per register of a bank of 128: the folder of each register */
	private String folderStatus(int bank){
		byte[] t = table();
		StringBuffer sb = new StringBuffer();
		for(int r=0;r<128;r++){
			int o = 52+(bank*128+r)*13;
			int f = t != null && o+13 <= t.length && t[o+12] == 1 ? t[o+10]&0xff : 0;
			sb.append(Integer.toHexString(0x100+f).substring(1).toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * put Frame Mem@Store@FM<n>#<reg>,M<name>: register reg of the switcher's table becomes the
	 * still <name>, pictured as the still output n shows (a computed picture when it shows none).
	 * Answers "<reg>,M<name>" once the files are written, else "Error".
	 */
	private String store(String out,String[] f){
		Device sw = owner.getDevice("127."+(group+128)+".2."+unit);
		byte[] t = table();
		try{
			int reg = Integer.parseInt(f[0].trim());
			int o = 52+(reg-1)*13;
			String name = f.length > 1 && f[1].startsWith("M") ? f[1].substring(1) : "";
			if(t == null || reg < 1 || o+13 > t.length || name.length() == 0 || name.length() > 8)
				return "Error";
			byte[] pic = null;
			for(int p=52;p+13 <= t.length;p+=13)
				if(t[p+12] == 1 && new String(t,p,9,"ISO-8859-1").trim().equals(value(THUMB+out)))
					pic = read(sw.file("/DATA/"+fmem((p-52)/13+1)));
			// the register keeps its folder
			byte folder = t[o+10];
			Arrays.fill(t,o,o+13,(byte)0);
			sw.register(t,reg,'M',name,folder);
			if(pic != null)
				sw.write("/DATA/"+fmem(reg),pic);
			Arrays.fill(t,36,40,(byte)0);
			for(int i=48;i<t.length;i++)
				t[36+i%4] ^= t[i];
			sw.write(SFC,t);
			return reg+",M"+name;
		}catch(Exception e){
			DeviceStandIn.log(ip+" "+e);
			return "Error";
		}
	}

	static String fmem(int reg){
		return (reg < 1000 ? "FMEM_"+(1000+reg+"").substring(1) : "FMEM"+reg)+".SFT";
	}

	/**
	 * Entry id of the clip table: <id>,<total>,<M|S><name>,<frames>,<pair>. A clip is the run of
	 * used records named <name><4 digits>.
	 */
	private String clip(int id){
		byte[] t = table();
		Map clips = new LinkedHashMap();
		for(int o=52;t != null && o+13 <= t.length;o+=13){
			if(t[o+12] != 1)
				continue;
			StringBuffer sb = new StringBuffer();
			for(int i=1;i<9;i++)
				if(t[o+i] != 0) sb.append((char)t[o+i]);
			String name = sb.toString();
			if(name.length() <= 4 || !name.substring(name.length()-4).matches("[0-9]{4}"))
				continue;
			String key = (char)t[o]+name.substring(0,name.length()-4);
			Integer n = (Integer)clips.get(key);
			clips.put(key,new Integer(n == null ? 1 : n.intValue()+1));
		}
		Object[] keys = clips.keySet().toArray();
		if(id >= keys.length)
			return id+","+keys.length+",,0,0";
		String key = (String)keys[id];
		String other = (key.charAt(0) == 'M' ? "S" : "M")+key.substring(1);
		return id+","+keys.length+","+key+","+clips.get(key)+","+(clips.containsKey(other) ? "1" : "0");
	}

	// ---- helpers ------------------------------------------------------------------------------

	static byte[] read(File f) throws IOException {
		byte[] b = new byte[(int)f.length()];
		InputStream in = new FileInputStream(f);
		int n = 0;
		while(n < b.length)
			n += in.read(b,n,b.length-n);
		in.close();
		return b;
	}

	private void write(String path,byte[] b) throws IOException {
		File f = file(path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(b);
		out.close();
	}

	private void write(String path,String s) throws IOException {
		write(path,s.getBytes("ISO-8859-1"));
	}

	private void append(String path,String s) throws IOException {
		FileOutputStream out = new FileOutputStream(file(path),true);
		out.write(s.getBytes("ISO-8859-1"));
		out.close();
	}

	private static boolean copy(File from,File to) throws IOException {
		if(!from.isFile())
			return false;
		to.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(to);
		out.write(read(from));
		out.close();
		return true;
	}

	private static boolean move(File from,File to) throws IOException {
		if(!copy(from,to))
			return false;
		from.delete();
		return true;
	}
}
