/*
 * Checks that createContext returns the very instance the extension holds in its static context
 * field, and that its function map is empty.
 */
package com.lorrodex.libs.ane.attachment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;

import org.junit.Test;

public class AirAttachmentExtensionTest {

	@Test
	public void createContextGivesTheAttachmentContext() {
		FREContext context = new AirAttachmentExtension().createContext("Attachment");
		assertSame(AirAttachmentExtension.context, context);
		assertTrue(context.getFunctions().isEmpty());
	}
}
