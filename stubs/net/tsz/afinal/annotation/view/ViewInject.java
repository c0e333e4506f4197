// Stand-in for the afinal library's ViewInject annotation: marks an Activity field to be filled with
// findViewById(id) by FinalActivity, optionally binding a tap to the public method named by click.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
