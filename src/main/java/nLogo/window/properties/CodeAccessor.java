package nLogo.window.properties;

/**
 * The accessor of a property whose value is code, a String.
 */
class CodeAccessor extends PropertyAccessor {
  /**
   * It reads and writes just as PropertyAccessor does; only its type differs.
   */
  CodeAccessor(Object target, String name) {
    super(target, name);
  }
}
