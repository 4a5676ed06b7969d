package nLogo.command;

import nLogo.nvm.Context;

public final class _observervariable extends Reporter
    implements iSettable {
    public int vn = 0;

    /**
     * The Observer class is looked up by name on first use and cached in a static field.
     */
    public final _reference makeReference() {
        return new _reference(observerClass != null ? observerClass :
                              (observerClass =
                               classForName("nLogo.agent.Observer")),
                              vn, this);
    }

    public final Command makeSetter() {
        return new _setobservervariable(this);
    }
    public final boolean takesArg() {
        return false;
    }

    public final Object report(Context context)
        throws LogoException {
        return context.agent.getObserverVariable(vn);
    }

    public final String toString() {
        if(world!=null) return super.toString() + "(" + world.observerOwnsNameAt(vn) + ")";
        else return super.toString() + "(" + vn + ")";
    }

    /// syntax
    public final Syntax getSyntax() {
        // Takes no arguments and reports the value held in observer variable vn.
        return Syntax.reporterSyntax(2047);
    }

    private static Class observerClass;
    /**
     * Turns a missing class into an Error, so callers need not catch a checked exception.
     */
    static Class classForName(String s) {
        try { return Class.forName(s); }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public _observervariable(int vn) {
        super("OTP");
        this.vn = vn;
    }
}
