package onyx.framework.ui;

import javax.swing.JComponent;

/**
 * A model object that creates views of itself.
 */
public interface IVisualProxyProvider {

    /**
     * Creates a view of this object.
     *
     * @param property which view
     * @param type the style of the view
     * @return the view's component
     */
    public JComponent createProxy(UIProperty property, UIType type);
}
