package nLogo.shapes;

/**
 * Interface ShapesManager objects useed by ShapesEditor objects.
 */
public interface ShapesManagerInterface {

    /**
     * Callbacks the shapes editor makes on its manager.
     */
    void init();
    void update();
    void selectShapeName(String shape);
    
}
