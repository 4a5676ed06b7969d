package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

/**
 * Names a variable, in an input that wants the variable rather than its value. It is never
 * evaluated.
 */
public final class _reference extends Reporter {
    public final Class agentClass;
    public final int vn;

    public final Object report(Context context) {
        // The compiler replaces this node, so reaching report() is always an error.
        throw new IllegalStateException("_reference.report() called");
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(1024);
    }

    public final AssembledInstruction assemble(Vector assembledArgs) {
        // The inputs are dropped before assembling, so only the variable itself is assembled.
        args(new Reporter[0]);
        return super.assemble(assembledArgs);
    }

    public final String toString() {
        return super.toString() + "(" + vn + ")";
    }

    public _reference(Class agentClass, int vn, Instruction original) {
        super(original.agentClassString());
        token(original.token());
        this.agentClass = agentClass;
        this.vn = vn;
    }
}
