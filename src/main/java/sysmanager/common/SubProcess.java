package sysmanager.common;

/**
 * The class causes a sub-process.
 * 
 */
public class SubProcess {

	private String exeCommand = "";
	private Process subProcess = null;
	private int errCode = 0;

	/**
	 * Constructor.
	 * 
	 * @param command
	 *            EXE command and arguments execute by JRE 
	 */
	public SubProcess(String command) {
		exeCommand = new String(command);
	}

	public boolean execute() {
		errCode = 0;
		try {
			// The command is split on whitespace, and quotes do not group arguments. It does not
			// wait for the process to end. The output goes to this program's own streams, so a
			// full pipe never stops the process.
			subProcess = new ProcessBuilder(exeCommand.trim().split("\\s+")).inheritIO().start();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		subProcess = null;			
		return false;
	}

	/**
	 * Start the sub-process and wait for ending.
	 * 
	 * @param command
	 *            Command[s] that you want to execute by sub-process.
	 */
	public static int execute(String command) throws Exception {
			// Split on whitespace as Runtime.exec(String) does, then run as the array form.
			return execute(command.trim().split("\\s+"));
	}

	/**
	 * Start the sub-process and wait for ending.
	 * 
	 * @param commands
	 *            Command[s] that you want to execute by sub-process.
	 */
	public static int execute(String[] commands) throws Exception{
			// Each array element is passed unsplit as one argument. This blocks until the process
			// exits and returns its exit code. Its output goes to this program's own streams, so a
			// full pipe never stops it.
			Process process = new ProcessBuilder(commands).inheritIO().start();
			return process.waitFor();

	}

	public void quit() {
		if (subProcess != null) {
			subProcess.destroy();
			subProcess = null;
		}
	}

	public boolean waitFor() {
		int result = 0;
		errCode = 0;

		try {
			// Needs a successful execute() first; otherwise subProcess is null and this throws
			// NullPointerException.
			result = subProcess.waitFor();
			return true;
		} catch (InterruptedException x) {
			errCode = result;
			return false;
		}

	}
	/**
	 * Get return code.
	 */
	public int getErrCode() {
		int result = 0;

		if (errCode != 0) {
			return errCode;
		}

		if (subProcess != null) {
			// Throws IllegalThreadStateException if the process has not exited yet.
			result = subProcess.exitValue();
			if (result != 0) {
				errCode = result;
				return result;
			}
		}
		return 0;
	}

}
/* End of SubProcess */
