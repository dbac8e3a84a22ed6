/*
 * Reports whether obj's runtime class carries the given annotation, which needs runtime retention
 * to be visible.
 */
package com.melsatra.honor360.util;

import java.lang.annotation.Annotation;

public class AnnotationKit {
	
	public static boolean hasAnnotation(Object obj, Class<? extends Annotation> annoCls) {
		return obj.getClass().getAnnotation(annoCls) != null; 
	}
	
}
