/*
 * Landscape variant that inherits all preview behaviour; launch selects it for landscape
 * activities.
 */
package co.welvelia.multi.space.stub;

public class WindowPreviewActivity_Land extends WindowPreviewActivity {

}
