package sysmanager.common;

/**
 * Original Exception class.
 */
public class SysManagerException extends Exception {
    /**
     * Constructor.
     */
    public SysManagerException() {
        // This is a checked exception, so callers must catch or declare it. This form leaves
        // getMessage() null.
        super();
    }
    
    /** 
     * Constructor.
     * 
     * @param message
     *            message string accompanying an exception
     */
    public SysManagerException(String message) {
        super(message);
    }
}
/* End of SysManagerException.java */
