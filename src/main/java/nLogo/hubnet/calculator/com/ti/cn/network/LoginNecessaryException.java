package nLogo.hubnet.calculator.com.ti.cn.network;

/*
    Thrown when an operation needs a logged-in session.
*/
public class LoginNecessaryException extends NetworkException {

    /**
     * Raised when there is no session, the ticket is still "-1", or a re-login fails.
     */
    public LoginNecessaryException(String message) {
        super(message);
    }
}
