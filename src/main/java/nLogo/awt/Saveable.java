package nLogo.awt;

/**
 * A widget that is written to and read from a model file's interface section.
 */
public interface Saveable {
  String save();

  Object load(String[] strings);
}
