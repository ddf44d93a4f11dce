/*
 * Called once the startup gate lets the app carry on.
 */
package startup;

public interface ReadyCallback {
    void onReady();
}
