/*
 * Annotation kept at run time so reflection can read its encoded flag, which is false unless set.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedFlag {
  boolean encoded() default false;
}
