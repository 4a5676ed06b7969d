package nLogo.hubnet.calculator.com.ti.cn.network;

/*
    Thrown when things start to go wrong.
*/
public class NetworkException extends Exception {
    
    /**
     * Base of every checked failure in this package, so one catch covers login failures too.
     */
    public NetworkException(String message) {
        super(message);
    }
}
