package onyx.core.cutfile.xml;

/**
 * The core's cut-list XML utilities. The language writers (CutFileMultiCamXMLUtils,
 * CutFileJingweiXMLUtils) name this class in their log messages; it has no members of its own.
 */
public final class CutFileXMLUtils
{
	/**
	 * The constructor is private, so the class is never instantiated.
	 */
	private CutFileXMLUtils()
	{
	}
}
