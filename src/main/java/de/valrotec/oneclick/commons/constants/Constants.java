package de.valrotec.oneclick.commons.constants;

import javax.swing.ImageIcon;

/**
 * This class contains the common constants used by Oneclick
 */
public class Constants
{

	/**
	 * Name of the application icon resource
	 */
	public static final String ICON_NAME = "favicon.png";
	/**
	 * Default application icon, scaled to 32x32
	 */
	public static final ImageIcon eosIcon = new ImageIcon((new ImageIcon(ClassLoader.getSystemResource(ICON_NAME))
			.getImage().getScaledInstance(32, 32, java.awt.Image.SCALE_DEFAULT)));

	/**
	 * The default encoding the application should use: ISO-8859-15
	 */
	public static final String ENCODING = "ISO-8859-15";

	/**
	 * The scanner delimiter used in Oneclick to read the content of a stream or file
	 */
	public static final String SCANNER_DELIMITER = "\\Z";
}
