/*
 * Part of the device stand-in (see DeviceStandIn): one connection to port 10001 or a gateway
 * port. Lines are "add <path>", "read <path>" and "put <path>#<values>"; blank lines are ignored.
 */
package devicestub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

class LineSession {

	Device d;
	Socket s;
	Writer out;
	/** the paths this connection added or put: their changes are sent to it */
	Set subs = new HashSet();

	LineSession(Device d,Socket s){
		this.d = d;
		this.s = s;
	}

	void run() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(),"ISO-8859-1"));
		out = new OutputStreamWriter(s.getOutputStream(),"ISO-8859-1");
		d.sessions.add(this);
		try{
			String line;
			while((line = in.readLine()) != null){
				if(line.trim().length() > 0)
					d.line(this,line);
			}
		}finally{
			d.sessions.remove(this);
		}
	}

	synchronized void send(String line){
		DeviceStandIn.log(d.ip+" > "+line);
		try{
			out.write(line+"\n");
			out.flush();
		}catch(IOException e){
			try{
				s.close();
			}catch(IOException ex){
			}
		}
	}
}
