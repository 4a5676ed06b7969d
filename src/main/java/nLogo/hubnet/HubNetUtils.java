/*
 * Names the two node types, computer and TI-83+; knownNodeType accepts exactly those strings and
 * throws on a null argument.
 */
package nLogo.hubnet;

public final strictfp class HubNetUtils {
	public static final	String COMP_CONNECTION = "COMPUTER";
	public static final String CALC_CONNECTION = "TI-83+";
	public static final String GRAPHICS_WINDOW_STRING = "Graphics Window";
	public static final boolean knownNodeType(String interfaceType) {
		return 
		(interfaceType.equals(HubNetUtils.COMP_CONNECTION) || interfaceType.equals(HubNetUtils.CALC_CONNECTION));
	}
}
