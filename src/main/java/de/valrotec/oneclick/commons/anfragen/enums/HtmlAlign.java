/*
 * Three alignment constants; the enum carries no fields or methods.
 */
package de.valrotec.oneclick.commons.anfragen.enums;

@SuppressWarnings("javadoc")
public enum HtmlAlign
{
	LEFT,
	RIGHT,
	CENTER;
}
