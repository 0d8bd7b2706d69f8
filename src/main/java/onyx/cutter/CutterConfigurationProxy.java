/*
 * Builds a cutter's full configuration page the first time updateProxy is called and leaves it
 * unchanged on later calls. It stacks a bold title showing the cutter's description, then titled
 * sections for port setup, auto-forward and device UI, each holding a view the cutter creates for
 * that UI property. A roll-server section is added only when the cutter supports it. Cutter, job
 * and layer settings sections appear only when the cutter returns a non-null view for them.
 * getComponent returns the panel itself, so it can be placed in a window before it is filled.
 */
package onyx.cutter;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.UIType;

public class CutterConfigurationProxy extends JPanel implements IVisualProxy {
    private static final long serialVersionUID = -2505360366910889230L;
    /**
     * Guards updateProxy so the sections are built and added once; it is set only after every
     * section is in place.
     */
    boolean constructed = false;
	private final ICutter cutter;

    /**
     * Class constructor.
     *
     * @param cutter the cutter associated with this configuration proxy
     */
    public CutterConfigurationProxy(ICutter cutter) {
    	this.cutter = cutter;
    }

    /* (non-Javadoc)
     * @see onyx.framework.ui.IVisualProxy#getComponent()
     */
    public JComponent getComponent() {
        return this;
    }
    
    /* (non-Javadoc)
     * @see onyx.framework.ui.IVisualProxy#updateProxy(java.lang.Object)
     */
    public void updateProxy(Object data) {
        if (constructed==false) {
            JComponent proxy;
            JPanel panel;
            JPanel portPanel;
            JPanel autoforwardPanel;
            JPanel rollServerPanel;
            JPanel deviceUIPanel;
            setLayout(new StackedBorderLayout(0, 10));            
            Font labelFont = new JLabel().getFont();
            // OR-ing BOLD into the label font's style keeps any other style bits, such as italic,
            // and the same name and size.
            Font boldFont = new Font(labelFont.getName(), labelFont.getStyle()|Font.BOLD,labelFont.getSize());


            // titles
            panel = new JPanel();
            panel.setName("titlePanel");
            // An empty title string gives a plain framed border around the title label.
            panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder()));
            panel.setLayout(new StackedBorderLayout());  
            JLabel titleLabel  = new JLabel(cutter.getDescription());
            titleLabel.setName("titleLabel");
            titleLabel.setFont(boldFont);  
            panel.add(titleLabel, "CenterNonStretched");
            
            
            // PORT SETTINGS
            
            portPanel = new JPanel();
            portPanel.setName("portPanel");
            String portTitle = CutProvider.getString("port_settings_title");
            portPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(portTitle), BorderFactory.createEmptyBorder()));
            portPanel.setLayout(new StackedBorderLayout());            
            // The one proxy variable is reused for each fixed section's view.
            proxy = cutter.createProxy(ICutter.PORT_SETUP_UI, UIType.UI_NORMAL);
            portPanel.add(proxy);
            
            // AUTOFORWARD SETTINGS
            
            autoforwardPanel = new JPanel();
            autoforwardPanel.setName("autoforwardPanel");
            String autoforwardTitle = CutProvider.getString("auto_forward_title");
            autoforwardPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(autoforwardTitle), BorderFactory.createEmptyBorder()));
            autoforwardPanel.setLayout(new StackedBorderLayout());            
            proxy = cutter.createProxy(ICutter.AUTO_FORWARD_UI, UIType.UI_NORMAL);
            autoforwardPanel.add(proxy);

            // DEVICE UI SETTINGS
            
            deviceUIPanel = new JPanel();
            deviceUIPanel.setName("deviceUIPanel");
            String deviceUITitle = CutProvider.getString("device_ui_title");
            deviceUIPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(deviceUITitle), BorderFactory.createEmptyBorder()));
            deviceUIPanel.setLayout(new StackedBorderLayout());            
            proxy = cutter.createProxy(ICutter.DEVICE_UI, UIType.UI_NORMAL);
            deviceUIPanel.add(proxy);


            // ROLL SERVER
            
            rollServerPanel = new JPanel();
            rollServerPanel.setName("rollserverPanel");
            String rollServerTitle = CutProvider.getString("roll_server_title");
            rollServerPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(rollServerTitle), BorderFactory.createEmptyBorder()));
            rollServerPanel.setLayout(new StackedBorderLayout());            
            proxy = cutter.createProxy(ICutter.ROLL_SERVER_UI, UIType.UI_NORMAL);
            rollServerPanel.add(proxy);
            
            // Title, port, auto-forward and device UI sections are always added, in that order.
            add(panel, "North");                        
            add(portPanel, "North");
            add(autoforwardPanel, "North");
            add(deviceUIPanel, "North");
            // The roll-server panel is built in any case but added only when supportsRollServer
            // returns true.
            if (cutter.supportsRollServer()){
                add(rollServerPanel, "North");            	
            }
            
            
            
            // OPTIONAL SETTINGS
            
            JComponent cutterConfigComponent = cutter.createProxy(ICutter.CUTTER_SETTINGS_UI, UIType.UI_NORMAL);
            JComponent cutJobComponent = cutter.createProxy(ICutter.CUT_JOB_SETTINGS_UI, UIType.UI_NORMAL);
            JComponent cutLayerComponent = cutter.createProxy(ICutter.CUT_LAYER_SETTINGS_UI, UIType.UI_NORMAL);

            if (cutterConfigComponent!=null) {
            	JPanel devicePanel;
                // DEVICE SETTINGS
                
                devicePanel = new JPanel();
                devicePanel.setName("devicePanel");
                String devicePanelTitle = CutProvider.getString("device_settings_title");
                devicePanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(devicePanelTitle), BorderFactory.createEmptyBorder()));
                devicePanel.add(cutterConfigComponent);
                // The device settings section is added with the "NorthLeft" constraint, while
                // every other section uses "North".
                add(devicePanel, "NorthLeft");
            }
            if (cutJobComponent!=null) {
            	JPanel jobPanel;
                // JOB
                
                jobPanel = new JPanel();
                jobPanel.setName("jobPanel");
                String jobPanelTitle = CutProvider.getString("job_settings_title");
                jobPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(jobPanelTitle), BorderFactory.createEmptyBorder()));
                jobPanel.add(cutJobComponent);
                add(jobPanel, "North");
           }
            if (cutLayerComponent!=null) {
            	JPanel layerPanel;
                // LAYER
                
                layerPanel = new JPanel();
                layerPanel.setName("layerPanel");
                String layerPanelTitle = CutProvider.getString("layer_settings_title");
                layerPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(layerPanelTitle), BorderFactory.createEmptyBorder()));
                layerPanel.add(cutLayerComponent);
                add(layerPanel, "North");
            }
            
            
            // Set only at the end, so every section above is added before later calls skip the
            // build.
            constructed=true;
        }

    }
}
