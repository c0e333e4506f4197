// Stand-in for the afinal library's FinalActivity: an Activity that, after each setContentView(int),
// fills the @ViewInject fields of its class and superclasses (static ones too) with findViewById(id)
// and binds click="name" to the public method name(View) of the activity (no such method: tap does nothing).
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		for (Class<?> c = getClass(); c != null && c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null)
					continue;
				View view = findViewById(vi.id());
				try {
					f.setAccessible(true);
					f.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view != null && vi.click().length() > 0)
					view.setOnClickListener(new ClickToMethod(vi.click()));
			}
		}
	}

	private class ClickToMethod implements View.OnClickListener {
		private final String name;

		ClickToMethod(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			Method m;
			try {
				m = FinalActivity.this.getClass().getMethod(name, View.class);
			} catch (NoSuchMethodException e) {
				return;
			}
			try {
				m.invoke(FinalActivity.this, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				if (cause instanceof Error)
					throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
