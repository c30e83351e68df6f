package org.eclipse.jface.resource;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.internal.JFaceActivator;
import org.eclipse.jface.util.Policy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * The FileImageDescriptor is an ImageDescriptor that can
 * retrieve image data from a file.
 */
class FileImageDescriptor extends ImageDescriptor {
	private Class location;

	private String name;

	/**
	 * Create a new descriptor.
	 * 
	 * @param clazz
	 *            this class is associated with any name used
	 * @param filename
	 *            the name of the file to open
	 */
	FileImageDescriptor(Class clazz, String filename) {
		location = clazz;
		name = filename;
	}

	public boolean equals(Object o) {
		if (!(o instanceof FileImageDescriptor)) {
			return false;
		}

		FileImageDescriptor other = (FileImageDescriptor) o;

		// Two descriptors are equal only if both have the same class or both have none, and the
		// names match. name must not be null.
		if (location != null) {
			if (!location.equals(other.location)) { // also catches
													// other.location ==
													// null
				return false;
			}
		} else if (other.location != null) {
			return false;
		}

		return name.equals(other.name);
	}

	/*
	 * Overrides ImageDescriptor.getImageData.
	 * 
	 * @see ImageDescriptor.getImageData()
	 */
	public ImageData getImageData() {
		InputStream in = getStream();

		ImageData result = null;

		if (in != null) {
			try {
				result = new ImageData(in);
			} catch (SWTException exception) {
				// Only undecodable image data turns into a null result; any other SWT error
				// propagates. The stream is closed either way.
				if (exception.code != SWT.ERROR_INVALID_IMAGE) {
					throw exception;
				}
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// do nothing if can't close
				}
			}
		}
		return result;
	}

	/**
	 * Return an SWT Image created using this descriptor.
	 * 
	 * @param returnMissingImageOnError
	 *            if true then the MissingImage will be returned if an error
	 *            occurs rather than null
	 * @param device
	 *            the device to come up with the default image if the receiver's
	 *            name is <code>null</code>.
	 * @return the SWT Image created, or null if there was an error
	 */
	public Image createImage(boolean returnMissingImageOnError, Device device) {
		// A null path means the resource was not found or could not be located, so the default or
		// null is returned.
		String path = getFilePath();

		if (path == null) {
			return createDefaultImage(returnMissingImageOnError, device);
		}

		try {
			// A failing load is logged and falls back like a missing path.
			return new Image(device, path);
		} catch (SWTException exception) {
			Policy.logException(exception);
			return createDefaultImage(returnMissingImageOnError, device);
		}
	}

	/**
	 * Creates and returns the default image.
	 * 
	 * @param returnMissingImageOnError
	 *            if false then null is returned instead of the default image
	 * @param device
	 *            the device to come up with the default image.
	 * @return the default image
	 */
	private Image createDefaultImage(boolean returnMissingImageOnError,
			Device device) {
		try {
			if (!returnMissingImageOnError) {
				return null;
			}
			return new Image(device, DEFAULT_IMAGE_DATA);
		} catch (SWTException exc) {
			return null;
		}
	}

	/**
	 * Return an InputStream to the image represented by this descriptor.
	 * 
	 * @return the InputStream, or null if there was an error
	 */
	private InputStream getStream() {
		InputStream is = null;

		// With a class the name is looked up as a resource next to it; without one it is opened as
		// a file path.
		if (location != null) {
			is = location.getResourceAsStream(name);
		} else {
			try {
				is = new FileInputStream(name);
			} catch (FileNotFoundException e) {
				return null;
			}
		}

		if (is == null) {
			return null;
		}

		return new BufferedInputStream(is);
	}

	/**
	 * Answer the filesystem path to the specified image.
	 * 
	 * @return the file system path, or null if invalid
	 */
	private String getFilePath() {
		if (location == null) {
			return name;
		}

		URL url = location.getResource(name);

		if (url == null) {
			return null;
		}

		try {
			// Without a bundle context the URL's file part is used as is; otherwise FileLocator
			// turns the bundle URL into a file: URL first.
			if (JFaceActivator.getBundleContext() == null) {
				return url.getFile();
			} else {
				return FileLocator.toFileURL(url).getPath();
			}
		} catch (IOException e) {
			Policy.logException(e);
			return null;
		}
	}

	public int hashCode() {
		// Sums the same fields equals compares, so equal descriptors hash alike.
		int code = name.hashCode();
		if (location != null) {
			code += location.hashCode();
		}
		return code;
	}

	public String toString() {
		return "FileImageDescriptor(location=" + location + ", name=" + name + ")"; //$NON-NLS-2$//$NON-NLS-1$
	}
}
