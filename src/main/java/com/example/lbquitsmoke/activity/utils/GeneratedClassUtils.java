package com.example.lbquitsmoke.activity.utils;

/**
 * 取 AndroidAnnotations 生成的 Foo_ 类
 */
public class GeneratedClassUtils {

	public static Class<?> get(Class<?> cls) {
		try {
			return Class.forName(cls.getName() + "_");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
