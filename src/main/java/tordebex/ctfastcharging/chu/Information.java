package tordebex.ctfastcharging.chu;

/**
 * Chu information
 */
public class Information
{
	/**
	 * The version of Chu
	 */
	public static final String VERSION = "0.3";
}
