package sysmanager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;

import sysmanager.common.SysManagerInterface;

/**
 * Starts what the tests run against, once per test JVM: the server as the README starts it
 * (its own process and working directory holding the shipped settings).
 */
public class TestEnv {
	public static final File BASE = new File(System.getProperty("basedir", ".")).getAbsoluteFile();
	public static File serverDir;
	private static Process server;

	public static synchronized SysManagerInterface startServer() throws Exception {
		if (server == null) {
			serverDir = Files.createTempDirectory("server").toFile();
			File[] conf = new File(BASE, "conf/server").listFiles();
			for (int i = 0; i < conf.length; i++)
				Files.copy(conf[i].toPath(), new File(serverDir, conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			ProcessBuilder pb = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java",
					"-Djava.security.manager=allow", "-Djava.security.policy=" + new File(BASE, "sysmanager.policy"),
					"-Djava.rmi.server.hostname=127.0.0.1", "-cp", System.getProperty("java.class.path"),
					"sysmanager.server.ServerApplication" });
			pb.directory(serverDir).redirectErrorStream(true).redirectOutput(new File(serverDir, "console.log"));
			pb.environment().put("PATH", new File(BASE, "stubs/bin") + File.pathSeparator + System.getenv("PATH"));
			server = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					server.destroy();
				}
			});
		}
		for (int i = 0; ; i++) {
			try {
				return (SysManagerInterface) LocateRegistry.getRegistry("127.0.0.1", 1099).lookup("/SysManagerServer");
			} catch (Exception e) {
				if (i == 300 || !server.isAlive())
					throw e;
				Thread.sleep(100);
			}
		}
	}
}
