package onyx.framework.ui;

/**
 * The style in which a proxy is shown.
 */
public enum UIType {
    /**
     * The only style defined for proxies.
     */
    UI_NORMAL
}
