package nLogo.util;

/**
 * Signals that the user canceled an operation, so that this case
 * can be told apart from other failures.
 */

public class UserCancelException extends Exception {

    /**
     * Carries no message; catching this type is how cancellation is recognised.
     */
    public UserCancelException() { super(); }

}
