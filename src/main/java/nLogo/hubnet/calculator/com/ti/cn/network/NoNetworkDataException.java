package nLogo.hubnet.calculator.com.ti.cn.network;

/*
    Thrown when the server connection fails and no data is available.
*/
class NoNetworkDataException extends NetworkException {
    
    public NoNetworkDataException(String message) {
        super(message);
    }
}
