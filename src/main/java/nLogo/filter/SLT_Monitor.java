/*
 * Subclass of SLT_Top that declares no members of its own.
 */
package nLogo.filter;

class SLT_Monitor extends SLT_Top {

}
