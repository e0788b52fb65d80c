/*
 * Loads JSON configuration files found through EnvironmentUtil, drops whole-line // comments and
 * parses the rest with Gson. bind and bindMethod attach the parsed value to a static or instance
 * field, or to a one-argument method. Each target is first checked for an earlier binding, then
 * loaded once at once, then re-read every 10 minutes on a shared five-thread scheduler.
 * BIND_CONFIG_CACHE keeps the last text per target key, so the value is parsed and set again only
 * when the file content changes.
 */
package com.eldanex.base.util;

import com.google.gson.Gson;
import com.eldanex.base.BusinessException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigUtil {

	static Logger logger = LoggerFactory.getLogger(ConfigUtil.class);

	static final ScheduledExecutorService scheduledExecutorService = Executors
			.newScheduledThreadPool(5);

	/**
	 * Any failure, such as a missing file or bad JSON, is rethrown as an unchecked
	 * RuntimeException that names the file.
	 */
	public static <T> T read(String fileName, Type typeOfT) {
		try {
			String json = readText(fileName);
			return getObjectByText(typeOfT, json);
		} catch (Exception e) {
			throw new RuntimeException("配置文件读取错误 " + fileName, e);
		}
	}

	private static <T> T getObjectByText(Type typeOfT, String json) {
		logger.debug("#read_config_content 配置文件内容：{}", json);
		return new Gson().fromJson(removeComments(json), typeOfT);
	}

	public static String readText(String fileName) throws IOException {
		URL resource = EnvironmentUtil.findConfig(fileName, null);

		logger.info("#read_config_name 读取配置文件 {} path: {}", fileName, resource);

		return EnvironmentUtil.getUrlContent(resource);
	}

	public static void bind(Class<?> clazz, String columnName, Type typeOfT,
			String fileName) {
		// Static binding: obj is null here, so the later Field.set or Method.invoke acts on the
		// static member.
		bind(new BindTarget(null, clazz, columnName, null), typeOfT, fileName);
	}

	public static void bind(Object obj, String columnName, Type typeOfT,
			String fileName) {
		// The field is looked up with getDeclaredField on obj's runtime class, so fields inherited
		// from a superclass are not found.
		bind(new BindTarget(obj, obj.getClass(), columnName, null), typeOfT,
				fileName);
	}

	public static void bindMethod(Class<?> clazz, String methodName,
			Type typeOfT, String fileName) {
		bind(new BindTarget(null, clazz, null, methodName), typeOfT, fileName);
	}

	public static void bindMethod(Object obj, String methodName, Type typeOfT,
			String fileName) {
		bind(new BindTarget(obj, obj.getClass(), null, methodName), typeOfT,
				fileName);
	}

	/**
	 * Last content seen per bind key; a key present here means that target is already bound. The
	 * scheduler threads also update it.
	 */
	private static Map<String, String> BIND_CONFIG_CACHE = new ConcurrentHashMap<String, String>();

	/**
	 * Combined with timeUnit, the first refresh runs 10 minutes after binding and then every 10
	 * minutes.
	 */
	static final int period = 10;
	static final TimeUnit timeUnit = TimeUnit.MINUTES;

	private static void bind(BindTarget bindTarget, Type typeOfT,
			final String fileName) {
		try {
			// verify must run before invokeBind, because invokeBind stores the key in the cache
			// and verify would then reject this same binding.
			verify(fileName, bindTarget);
			// The first load runs on the caller's thread. invokeBind logs its own errors, so the
			// refresh task is still scheduled even when this load fails.
			invokeBind(typeOfT, fileName, bindTarget);
			scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					invokeBind(typeOfT, fileName, bindTarget);
				}
			}, period, period, timeUnit);
		} catch (Exception e) {
			// A duplicate binding reported by verify ends up here: it is logged and no second
			// refresh task is scheduled.
			logger.error("配置文件绑定失败 " + fileName, e);
		}
	}

	private static void verify(String fileName, BindTarget bindTarget) {
		// The key combines class, object identity hash, field and method, so the same field on two
		// distinct instances can each be bound once.
		if (BIND_CONFIG_CACHE.containsKey(bindTarget.key)) {
			throw new RuntimeException("#config_bind_error 该字段已经绑定过了！ "
					+ bindTarget.key + " " + BIND_CONFIG_CACHE.get(bindTarget.key));
		}
	}

	private static void invokeBind(Type typeOfT, final String fileName,
			BindTarget bindTarget) {
		try {
			String oldContent = BIND_CONFIG_CACHE.get(bindTarget.key);
			String content = readText(fileName);
			// On the first load oldContent is null, so the comparison fails and the value is
			// always set once.
			if (content.equals(oldContent)) {
				logger.info("#config_bind 配置文件内容相等，不需要设置");
				return;
			} else {
				logger.info("#config_bind 配置文件内容更新，重新读取");
			}
			// The cache is updated before parsing, so text that fails to parse is skipped on later
			// runs until the file content changes.
			BIND_CONFIG_CACHE.put(bindTarget.key, content);
			Object result = getObjectByText(typeOfT, content);
			bindTarget.bind(result);
		} catch (Exception e) {
			logger.error(
					"#config_bind_error 配置文件绑定 定时读取错误！ " + fileName + " " + bindTarget.key,
					e);
		}
	}

	static final String LINE_BREAK = "\n";

	/**
	 * Only lines whose first non-blank characters are // are dropped, and a // comment after JSON
	 * on the same line stays. For example, "  // x\n{\"a\":1}" becomes "{\"a\":1}\n". Every kept
	 * line, including the last, ends with \n.
	 */
	private static String removeComments(String content) {
		StringBuilder result = new StringBuilder();
		for (String line : content.split(LINE_BREAK)) {
			if (line.trim().startsWith("//")) {
				continue;
			}
			result.append(line);
			result.append(LINE_BREAK);
		}
		return result.toString();
	}

	/**
	 * Resolves the reflective target once. Resolution failures are logged, not thrown, and leave
	 * both field and method null, so bind then throws BusinessException.
	 */
	static class BindTarget {
		final Object obj;
		final Field field;
		final Method method;
		final String key;

		BindTarget(Object obj, Class<?> clazz, String fieldName,
				String methodName) {
			Field _field = null;
			Method _method = null;
			try {
				// Exactly one of fieldName and methodName must be non-null; otherwise nothing is
				// resolved.
				if (fieldName != null && methodName == null) {
					_field = clazz.getDeclaredField(fieldName);
					_field.setAccessible(true);
				} else if (methodName != null && fieldName == null) {
					// The first declared one-argument method with a matching name is used;
					// getDeclaredMethods returns methods in no particular order, so overloads are
					// picked arbitrarily.
					for (Method _m : clazz.getDeclaredMethods()) {
						if (_m.getName().equals(methodName)
								&& _m.getParameterTypes().length == 1) {
							_method = _m;
							_method.setAccessible(true);
							break;
						}
					}
					if (_method == null) {
						logger.error("绑定目标初始化失败 ，方法名未找到:" + clazz + " "
								+ methodName);
					}
				} else {
					logger.error("绑定目标初始化失败 ， 字段 或 方法名 能且仅能绑定一个 fieldName:"
							+ fieldName + " methodName:" + methodName);
				}
			} catch (Throwable e) {
				logger.error(
						"绑定目标初始化失败 " + obj + " " + clazz + " " + fieldName + " "
								+ methodName, e);
			}
			this.obj = obj;
			field = _field;
			method = _method;

			// Example for a static field cfg on Foo: "Foo@null-" followed by Field.toString
			// (modifiers, type, declaring class and name), then "-null" for the method.
			key = clazz.getName()
					+ "@"
					+ (obj != null ? Integer.toHexString(System.identityHashCode(obj))
							: "null") + "-" + field + "-" + method;
		}

		void bind(Object bindValue) throws Exception {
			if (field != null) {
				// For static targets obj is null, which Field.set and Method.invoke accept for
				// static members.
				field.set(obj, bindValue);
			} else if (method != null) {
				method.invoke(obj, bindValue);
			} else {
				throw new BusinessException("未设置绑定对象" + this);
			}
		}

		@Override
		public String toString() {
			return obj + " " + field + " " + method + " " + key;
		}
	}
}
