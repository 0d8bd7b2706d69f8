package onyx.cutfile;

/**
 * A shape of a cut drawing.
 */
public interface ICutShape
{
}
