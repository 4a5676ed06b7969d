/*
 * Names two command strings; Variable.decode checks for Collate and then reads the data as one
 * level deeper.
 */
package nLogo.hubnet.calculator.com.ti.cn.network;

public interface Command {
    public static final String COLLATE = "Collate";
    public static final String APPEND = "Append";
}
