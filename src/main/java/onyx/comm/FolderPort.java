package onyx.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import onyx.framework.ui.IVisualProxy;

/**
 * Writes each job into a file of its own, named by setFile, in the port's folder.
 */
public class FolderPort extends AbstractPort {

	File folder;
	String folderUri;	// shown instead of the folder when set
	/**
	 * Not stored, so after loading it is null and open fails until setFile is called.
	 */
	private transient String fileName;

	public FolderPort(File folder) {
		this.folder = folder;
	}

	/**
	 * @param name the name of the file the next job is written to
	 */
	public void setFile(String name) {
		fileName = name;
	}

	/**
	 * @return the file the job is written to, null before setFile
	 */
	public File getFile() {
		// For example, folder "/opt/onyx/cutter/ABC" and name "job.prn" give
		// "/opt/onyx/cutter/ABC/job.prn".
		return fileName == null ? null : new File(folder, fileName);
	}

	void setPath(String path) {
		folder = new File(path);
		folderUri = null;
	}

	public PortType type() {
		return PortType.Folder;
	}

	/**
	 * Creates the folder if needed and the job's file, replacing an older one of that name.
	 */
	public int open() throws IOException {
		// Closes the previous job's stream before the next file is opened.
		close();
		if (fileName == null) {
			throw new IOException("No file name set for the folder port");
		}
		// If the folder cannot be made, the FileOutputStream constructor below throws.
		folder.mkdirs();
		// An existing file of that name is truncated.
		out = new FileOutputStream(getFile());
		return 0;
	}

	protected IVisualProxy createUI() {
		return new FolderPort$ProxyUI(this);
	}
}
