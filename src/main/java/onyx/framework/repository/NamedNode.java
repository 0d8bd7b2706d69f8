package onyx.framework.repository;

/**
 * A named node of a settings repository, such as a mode's printer settings. Modes and their
 * copies share it.
 */
public class NamedNode {
}
