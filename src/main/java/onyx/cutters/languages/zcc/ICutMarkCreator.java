package onyx.cutters.languages.zcc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.RenderedOp;
import javax.swing.JComboBox;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.media.jai.CacheManager;
import onyx.framework.media.jai.annotations.Annotation;
import onyx.framework.media.jai.annotations.ShapeAnnotation;
import onyx.framework.media.jai.operator.AnnotatorDescriptor;
import onyx.framework.utils.JAICreator;

/**
 * Describes one registration mark style and renders it as an image. Two instances are equal when
 * their mark types are equal.
 */
@LanguageResourceKey(value = "cutters/icut")
public class ICutMarkCreator 
{
	/**
	 * Stroke width used to define lines/circles (open circles)
	 */
	private static final float strokeWidth = 3.0f;
	
	/**
	 * The type of mark
	 */
	private MarkTypes markType;
	
	/**
	 * DEFAULT constructor, default to FILL_CIRCLE
	 */
	public ICutMarkCreator()
	{
		// With no argument, the mark type is FILL_CIRCLE.
		markType = MarkTypes.FILL_CIRCLE;
	}
	
	/**
	 * Constructor
	 * 
	 * @param markType
	 */
	public ICutMarkCreator(MarkTypes markType)
	{
		setType(markType);
	}

	/**
	 * Returns the current mark type.
	 * 
	 * @return
	 */
	public MarkTypes getType()
	{
		return markType;
	}

	/**
	 * Sets the mark type
	 * 
	 * @param markType
	 */
	public void setType(MarkTypes markType)
	{
		// Null is rejected, so markType is never null. toString, equals and hashCode depend on
		// that.
		if(markType == null)
			throw new IllegalArgumentException("Mark type cannot be null");
		
		this.markType = markType;
	}

	/**
	 * This method is used by JComboBox, and is overridden
	 * so that the combo box renders correctly.
	 * 
	 * @return string value of the mark.
	 */
	@Override
	public String toString() 
	{
		// The combo box shows this text for each entry.
		return markType.toString();
	}
	
	/**
	 * Generate a JComboBox containing all the mark types.
	 * 
	 * @param markType
	 * @return
	 */
	public static final JComboBox<ICutMarkCreator> getAllTypesCombo(ICutMarkCreator markType)
	{
		JComboBox<ICutMarkCreator> box = new JComboBox<ICutMarkCreator>();
		box.setName( "combo3" );
		box.setOpaque(false);
		box.setFocusable(false);
		box.setRenderer(new ICutMarksComboBoxRenderer());
		
		// Add each mark type to the combo box, as an ICutMarkCreator object.
		for(MarkTypes mt : MarkTypes.values())
		{
			ICutMarkCreator imc = new ICutMarkCreator(mt);
			box.addItem(imc);
			
			// markType must not be null. If its type matches none of the values, the box keeps its
			// default selection.
			if(mt == markType.getType())
			{
				box.setSelectedItem(imc);
			}
		}
		
		// Set the size of the combo box
		Dimension dim = box.getPreferredSize();
		// The box is never narrower than 80 pixels. Its width is then fixed by setting the same
		// preferred, minimum and maximum size.
		dim.width = (dim.width < 80) ? 80 : dim.width;
		box.setPreferredSize(dim);
		box.setMaximumSize(dim);
		box.setMinimumSize(dim);
		return box;			
	}

	/**
	 * Returns a BufferedImage of the mark, with a set width and height, and set mark colour
	 * 
	 * @param dim
	 * @param lightDots
	 * @param backgroundColour
	 * @return
	 */
	public BufferedImage getBufferedImage(Dimension dim, Color lightDots, Color backgroundColour)
	{
		return getBufferedImage(dim, lightDots, backgroundColour, 1.0);
	}
	
	public BufferedImage getBufferedImage(Dimension dim, Color lightDots, Color backgroundColour, double scale)
	{
		// Get the annotations
		Collection<Annotation> annotations = getAnnotations(this, dim, lightDots, backgroundColour, scale);
		
		// Determine the placement rectangle
		Rectangle placement = new Rectangle(0, 0, 0, 0);
		// Starting from an empty rectangle at (0,0) means the union always includes the origin.
		for(Iterator<Annotation> itr = annotations.iterator(); itr.hasNext();) 
		{
			Annotation annot = itr.next();
			placement.add(annot.getPlacement());
		}
		
		// Create a BufferedImage and fill it in with the background colour
		BufferedImage bi = new BufferedImage(placement.width, placement.height, BufferedImage.TYPE_4BYTE_ABGR);
		// The image is filled with the background colour first, so the mark is drawn over it.
		Graphics2D graphics = bi.createGraphics();
		graphics.setColor(backgroundColour);
		graphics.fillRect(0, 0, placement.width, placement.height);
		graphics.dispose();
		
		// Convert the BufferedImage to a JAI RenderedOp
		RenderedOp src = JAICreator.convertToRGB(bi, null);
		
		// The Annotator operation is registered before JAI.create looks it up by name.
		AnnotatorDescriptor.initialize();
		
		// Set up the parameters to the Annotator operator.
		ParameterBlockJAI pb = new ParameterBlockJAI("Annotator");
		pb.setSource(src, 0);
		pb.setParameter("annotations", annotations);
		// The source is placed at the placement origin, so the annotations line up with the filled
		// image.
		pb.setParameter("sourcePlacements", new Point[] { new Point(placement.x, placement.y) });

		// Do the annotation and get a RenderedOp.
		RenderedOp res = JAI.create("Annotator", pb, CacheManager.getCacheHint("DEFAULT_CACHE"));
		return res.getAsBufferedImage();
	}
	
	/**
	 * Returns a collection of annotations used to draw the mark.
	 * 
	 * @param mark
	 * @param size
	 * @param lightDots
	 * @param lightLines
	 * @param scale
	 * @return
	 */
	private Collection<Annotation> getAnnotations(ICutMarkCreator mark, Dimension size, Color lightDots, Color lightLines, double scale)
	{		
		// Create annotation collection
		Collection<Annotation> annotations = new LinkedList<Annotation>();
		
		// Adjust for scale
		int scaleStroke = (scale * strokeWidth < 1.0) ? 1 : (int)(scale * strokeWidth);

		// Set the stroke
		BasicStroke stroke = new BasicStroke(scaleStroke);
		
		// Set anti-aliasing  
		RenderingHints hint = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		
		// Create the annotated mark
		switch(mark.getType())
		{
			case OPEN_CIRCLE:
			{
				// The ellipse is shrunk by 1.25 stroke widths so the outline fits inside the
				// image. The stroke is scale × 3, truncated, with a minimum of 1. For example,
				// 20×20 at scale 1 gives stroke 3 and a 16.25 ellipse, while scale 0.2 still gives
				// stroke 1.
				java.awt.geom.Ellipse2D.Double ellipse = new java.awt.geom.Ellipse2D.Double(0, 0, size.width - 1.25 * scaleStroke, size.height - 1.25 * scaleStroke);
				
				annotations.add(new ShapeAnnotation(ellipse, null, lightDots, stroke, false, hint));
				break;
			}
			default:
			{
				// Every other mark type is drawn as a filled ellipse the full size of the image.
				java.awt.geom.Ellipse2D.Double ellipse = new java.awt.geom.Ellipse2D.Double(0, 0, size.width, size.height);
				
				annotations.add(new ShapeAnnotation(ellipse, null, lightDots, stroke, true, hint));
				break;
			}
		}
		
		return annotations;
	}
	
	
	@Override
	public boolean equals(Object obj) 
	{
		// Only the mark type is compared, which keeps this consistent with hashCode.
		if(obj == null || !(obj instanceof ICutMarkCreator))
			return false;
		
		if(this == obj)
			return true;
		
		ICutMarkCreator imc = (ICutMarkCreator)obj;
		
		if(!markType.equals(imc.markType))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() 
	{
		return markType.hashCode();
	}	

	/**
	 * Fetches the localized resource string for the specified key.
	 * 
	 * @param key
	 * @return
	 */
	protected static String getString(String key)
	{
		// The lookup uses this class's resource key, "cutters/icut".
		return ResourceProvider.Factory.getInstance().getString(ICutMarkCreator.class,key);			
	}
}
