/*
 * Answers media capability queries: canPlay returns true whether or not media is blocked, and
 * reset does nothing.
 */
package unnamed;

public final class MediaSupport {
	private static final String[] mimeTypes = new String[] {
			"audio/midi", "audio/x-wav"};
	
	public final boolean canPlay (int feature, int detected) {
		if (!GameHolder.game.mediaBlocked) {
			return true;
		}//if
		return true;
	}//canplay
	
	public final void reset () {
	}//reset
}//class MediaSupport
