/*
 * Stand-in for JFace's internal activator, which the JFace releases on Maven Central no longer
 * hold. Outside an OSGi framework nothing starts that activator, so there is no bundle context.
 */
package org.eclipse.jface.internal;

import org.osgi.framework.BundleContext;

public class JFaceActivator {
	public static BundleContext getBundleContext() {
		return null;
	}
}
