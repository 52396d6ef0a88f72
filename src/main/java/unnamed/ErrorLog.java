package unnamed;

/**
 * Reports errors on the standard error stream.
 */
public final class ErrorLog {
	public static void report () {
		System.err.println("ErrorLog: an error was reported");
	}//report
}//class ErrorLog
