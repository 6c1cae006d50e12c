// Stand-in for AndroidEventBus's org.simple.eventbus.Subcriber (the library's own spelling):
// marks a one-parameter method that EventBus.register hands matching events to.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AndroidEventBus's annotation also has mode(); here every subscriber runs on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    /** Events posted under this tag reach the method; posts without a tag use the default tag. */
    String tag() default EventBus.DEFAULT_TAG;
}
