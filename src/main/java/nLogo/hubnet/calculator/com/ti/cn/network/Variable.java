package nLogo.hubnet.calculator.com.ti.cn.network;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.tools.codec.Base64Encoder;

public class Variable {
    /** Data Type <code>REAL</code> */
    public static final int REAL                = 0;
    /** Data Type <code>REAL_LIST</code> */
    public static final int REAL_LIST           = 1;
    /** Data Type <code>REAL_MATRIX</code> */
    public static final int REAL_MATRIX         = 2;
    /** Data Type <code>STRING</code> */
    public static final int STRING              = 5;

    protected static String encode(Object data, int dataType) {
        String stringRep = null;
        boolean flag = false;
        switch(dataType) {
        case REAL:
            stringRep = b64encode(tokenize(data.toString()));
            break;
        case REAL_LIST:
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            flag = false;
            Enumeration e = ((Vector)data).elements();
            while (e.hasMoreElements()) {
                if (flag) {
                    sb.append(",");
                }
                sb.append(e.nextElement().toString());
                flag = true;
            }
            sb.append("}");
            stringRep = b64encode(tokenize(sb.toString()));
            break;
        case REAL_MATRIX:
            sb = new StringBuffer();
            sb.append("[");
            
            e = ((Vector)data).elements();
            while (e.hasMoreElements()) {
                Vector v = (Vector) e.nextElement();
                sb.append("[");
                flag = false;
                Enumeration e1 = v.elements();
                while (e1.hasMoreElements()) {
                    if (flag) {
                        sb.append(",");
                    }
                    sb.append(e1.nextElement().toString());
                    flag = true;
                }
                sb.append("]");
            }
            sb.append("]");
            stringRep = b64encode(tokenize(sb.toString()));
            break;
        case STRING:
            stringRep = b64encode(tokenize(data.toString()));
            break;
        default:
        }

        return stringRep;
    }
    
    protected static String tokenize(String data) {
        data = data.replace('-', '\u00b0');
        data = data.replace('.', ':');
        data = data.replace('{', '\b');
        data = data.replace('}', '\t');
        data = data.replace('[', '\u0006');
        data = data.replace(']', '\u0007');
        data = data.replace(',', '+');
        return data;
    }
    
    protected static int getType(Object obj)
    throws NetworkException {
        if (obj instanceof Double) {
            return 0;
        } else if (obj instanceof Vector && !((Vector)obj).isEmpty()) {
            if (((Vector)obj).elementAt(0) instanceof Double) {
                return 1;
            } else if (((Vector)obj).elementAt(0) instanceof Vector) {
                return 2;
            }
        } else if (obj instanceof String) {
            return 5;
        }

        throw new NetworkException("Unknown Data Type");
    }
    
    protected static String b64encode(String data) {
        Base64Encoder b = new Base64Encoder(data);
        return b.processString();
    }

    protected static Object decode(String data, int dataType, String command)
    throws NetworkException {
        Object returnValue = null;
        if (Command.COLLATE.equals(command)) {
            switch(dataType) {
            case REAL:
                dataType = REAL_LIST;
                break;
            case REAL_LIST:
                dataType = REAL_MATRIX;
                break;
            case STRING:
                break;
            default:
                throw new NetworkException("Invalid collation data type");
            }
        }
        
        if (dataType == REAL) {
            returnValue = Double.valueOf(data);
        } else if (dataType == REAL_LIST) {
            returnValue = new Vector();
            StringTokenizer st = new StringTokenizer(data.substring(1, data.length() - 2), ",");
            while (st.hasMoreTokens()) {
                ((Vector)returnValue).addElement(Double.valueOf(st.nextToken()));
            }
            return returnValue;
        } else if (dataType == REAL_MATRIX) {
            returnValue = new Vector();
            StringTokenizer st = new StringTokenizer(data.substring(1, data.length() - 2), "][");
            while (st.hasMoreTokens()) {
                Vector v = new Vector();
                String tok = st.nextToken();
                StringTokenizer st1 = new StringTokenizer(tok, ",");
                while (st1.hasMoreTokens()) {
                    v.addElement(Double.valueOf(st1.nextToken()));
                }
                ((Vector)returnValue).addElement(v);
            }
            return returnValue;
        } else {
            returnValue = data;
        }

        return returnValue;
    }
}
