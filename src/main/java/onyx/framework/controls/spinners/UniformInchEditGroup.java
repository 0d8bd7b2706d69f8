package onyx.framework.controls.spinners;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Length spinners that hold the same length while a lock check box is selected.
 */
public class UniformInchEditGroup {

    private final JCheckBox lock;
    private final List<InchEdit> edits = new ArrayList<InchEdit>();
    /**
     * Setting the other spinners fires their change listeners, which may call update() again; this
     * flag stops that re-entry.
     */
    private boolean updating;

    /**
     * @param lock the check box that locks the lengths together
     */
    public UniformInchEditGroup(JCheckBox lock) {
        this.lock = lock;
    }

    public void add(InchEdit edit) {
        edits.add(edit);
    }

    /**
     * While locked, gives every spinner the length of the one that changed; when the source is
     * not one of the spinners (e.g. the lock itself), the first spinner's length.
     *
     * @param source the spinner or check box that changed
     */
    public void update(Object source) {
        if (updating || !lock.isSelected() || edits.isEmpty()) {
            return;
        }
        // A source that is not a member, such as the lock box, copies from the first spinner.
        InchEdit from = edits.contains(source) ? (InchEdit) source : edits.get(0);
        updating = true;
        try {
            for (InchEdit edit : edits) {
                if (edit != from) {
                    // Copied in hundredths of a millimetre, so spinners shown in different units
                    // still hold the same length.
                    edit.setmmValue(from.getmmValue());
                }
            }
        } finally {
            updating = false;
        }
    }
}
