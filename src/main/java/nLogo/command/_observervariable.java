/*
 * Reports observer variable vn as read from the running agent, and can also be assigned.
 * makeReference wraps it together with Observer.class, and makeSetter builds a
 * _setobservervariable around this reporter. toString shows the variable name once a world exists,
 * and the bare number before that.
 */
package nLogo.command;

import nLogo.agent.Observer;
import nLogo.nvm.Context;

public final class _observervariable extends Reporter
    implements iSettable {
    public int vn = 0;

    public final _reference makeReference() {
        return new _reference(Observer.class, vn, this);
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
        return Syntax.reporterSyntax(2047);
    }

    public _observervariable(int vn) {
        super("OTP");
        this.vn = vn;
    }
}
