package unnamed;

/**
 * The full-screen size, filled by Game before the canvas is built.
 */
public final class ScreenSize {
	public static int width = 0;
	public static int height = 0;
}//class ScreenSize
