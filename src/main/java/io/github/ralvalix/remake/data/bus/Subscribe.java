package io.github.ralvalix.remake.data.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as an event listener.
 *
 * @see Priority
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    /**
     * The priority of this listener
     *
     * @return priority
     * @see Priority
     */
    Priority priority() default Priority.NORMAL;
}
