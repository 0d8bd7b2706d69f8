package onyx.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import onyx.framework.ui.IVisualProxy;

/**
 * Writes all output to one file, which each job replaces.
 */
public class FilePort extends AbstractPort {

	File file;
	String fileUri;	// shown instead of the file when set

	public FilePort(File file) {
		this.file = file;
	}

	void setPath(String path) {
		file = new File(path);
		// From now on the field shows the typed path instead of the URI.
		fileUri = null;
	}

	public PortType type() {
		return PortType.File;
	}

	public int open() throws IOException {
		close();
		// Takes the absolute file first, because a bare name such as "output.prn" has a null
		// parent.
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null) {
			folder.mkdirs();
		}
		// FileOutputStream truncates an existing file, so each open replaces the earlier output.
		out = new FileOutputStream(file);
		return 0;
	}

	protected IVisualProxy createUI() {
		return new FilePort$ProxyUI(this);
	}
}
