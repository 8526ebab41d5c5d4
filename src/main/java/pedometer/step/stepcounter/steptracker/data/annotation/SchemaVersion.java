/*
 * Tags a method as the schema step for one version; runtime retention lets reflection find it
 * during create or upgrade.
 */
package pedometer.step.stepcounter.steptracker.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SchemaVersion {
    int version();
}
