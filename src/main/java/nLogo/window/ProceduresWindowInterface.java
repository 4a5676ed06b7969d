package nLogo.window;

/**
 * The holder of a model's procedures: its source is compiled as the model's code.
 */
public interface ProceduresWindowInterface {
}
