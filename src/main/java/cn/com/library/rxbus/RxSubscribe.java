/*
 * Runtime retention lets RxBus.register read the annotation by reflection; -1 in either element
 * means unset.
 */
package cn.com.library.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method as a handler of RxBus events posted with this code.
 * {@code tag} is another name for {@code code}; code wins when both are set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxSubscribe {
    int code() default -1;

    int tag() default -1;
}
