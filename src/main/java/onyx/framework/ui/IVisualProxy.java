package onyx.framework.ui;

import javax.swing.JComponent;

/**
 * A view of a model object that refreshes itself from the model on request.
 */
public interface IVisualProxy {

    /**
     * @return the component that shows this proxy
     */
    public JComponent getComponent();

    /**
     * Refreshes the view from the model. The first call builds a lazily constructed view.
     *
     * @param data extra information, ignored by most proxies
     */
    public void updateProxy(Object data);
}
