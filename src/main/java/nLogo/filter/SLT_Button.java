/*
 * Subclass of SLT_Top that declares no members of its own.
 */
package nLogo.filter;

class SLT_Button extends SLT_Top {

}
