// Stand-in for androidx.annotation.RecentlyNonNull, an annotation of the Android SDK's stub jars
// that no androidx artifact ships: marks a value that is never null.
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface RecentlyNonNull {
}
