/*
 * Holds a user string in a field; setTeacherUser stores "Teacher" there.
 */
package nLogo.hubnet.calculator.com.ti.cn.network;

public class User {
    protected String m_user;

    public void setUser()
    throws NetworkException {
        throw new NetworkException("Not yet implemented");
    }

    public String getUser()
    throws NetworkException {
        throw new NetworkException("Not yet implemented");
    }

    public void setTeacherUser() {
        m_user = "Teacher";
    }
}
