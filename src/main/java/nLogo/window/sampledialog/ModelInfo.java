/*
 * Holds one entry of the flat model list read by addFolders: nesting depth, display name, path,
 * URL and folder flag. children starts empty.
 */
package nLogo.window.sampledialog;

import java.net.URL;
import java.util.Vector;

class ModelInfo {
  	int depth;
  	String name;
	String path; // absolute url path or relative resource path
	URL url;
	boolean isFolder;
	Vector children;
	ModelInfo(int dep, String n, String p, URL u, boolean folder) {
		super();
		children=new Vector();
		depth=dep;
		name=n;
		path=p;
		url=u;
		isFolder=folder;
	}
	public String toString() {
		return super.toString()+
			": (" +depth+","+isFolder+","+url+")";
	}
}
