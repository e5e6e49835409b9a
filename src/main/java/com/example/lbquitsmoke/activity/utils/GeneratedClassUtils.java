/*
 * Finds the generated subclass of an annotated class by name; for example UpdatePlanActivity
 * resolves to UpdatePlanActivity_. Throws IllegalArgumentException when no such class exists.
 */
package com.example.lbquitsmoke.activity.utils;

/**
 * AndroidAnnotations 生成的类（类名后加 "_"）
 */
public class GeneratedClassUtils {

	public static Class<?> get(Class<?> clazz) {
		try {
			return Class.forName(clazz.getName() + "_");
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(clazz.getName() + " has no generated class", e);
		}
	}
}
