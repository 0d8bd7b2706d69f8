package onyx.comm;

/**
 * Sets the transfer mode of the parallel port.
 */
class LPTPort$ModeChangeMessage extends PortMessage<Integer> {

	LPTPort$ModeChangeMessage(LPTPort port, int mode) {
		// mode is -1 when the selected label matches no mode.
		super(port, mode, v -> port.mode = v);
	}
}
