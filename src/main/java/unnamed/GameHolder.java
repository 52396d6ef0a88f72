package unnamed;

/**
 * Holds the running game, which the canvas and the media helper read.
 */
public final class GameHolder {
	public static Game game = null;
}//class GameHolder
