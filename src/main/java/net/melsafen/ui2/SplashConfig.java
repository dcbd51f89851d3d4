/*
 * Configures SplashActivity. SplashTimer counts delayMs in 50 ms steps, so a value of 120 waits
 * 150 ms.
 */
package net.melsafen.ui2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SplashConfig {

	int layoutId();

	int delayMs();

	Class nextActivity();
}
